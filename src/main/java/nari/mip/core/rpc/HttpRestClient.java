/*
 * Sends REST calls over Apache HttpClient and turns every outcome into a RestResult instead of an
 * exception. GET, DELETE and the JSON-body variants of POST and PUT put their name/value list into
 * the query string, while the plain POST and PUT send it as a form body. execute then adds the
 * headers stored in _headers, runs the request on a client built for that one call, and reads the
 * reply as bytes or text. Network failures become 408 or 605 results; only the ForObject methods
 * throw, through toObject.
 */
package nari.mip.core.rpc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.util.JsonUtil;
import nari.mip.core.util.StringUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 基于 Apache HttpClient 的 Rest 客户端
 * <p>GET/DELETE 的参数追加在查询串中，POST/PUT 的参数作为表单字段，请求体以 JSON 发送。</p>
 */
public class HttpRestClient extends RestClient {
	
	/**
	 * Used to encode query and form values, and as the fallback charset when a text response
	 * declares none.
	 */
	private static final String ENCODING = "UTF-8";
	
	/** 客户端未知异常 */
	private static final int STATUS_CLIENT_ERROR = 605;
	
	/** 请求超时 */
	private static final int STATUS_TIMEOUT = 408;
	
	/**
	 * 连接方式：Android 框架中带有旧版 HttpClient 的 org.apache.http.conn.ssl 类，
	 * 因此 https 不使用 HttpClient 的 SSLConnectionSocketFactory，而使用系统的 SSL 套接字
	 */
	private static final Registry<ConnectionSocketFactory> SOCKET_FACTORIES = RegistryBuilder.<ConnectionSocketFactory>create()
			.register("http", PlainConnectionSocketFactory.getSocketFactory())
			.register("https", new SystemSSLSocketFactory())
			.build();
	
	/**
	 * Headers kept across calls; every request sent by this client carries all of them.
	 */
	private BasicHeaderCollection _headers = new BasicHeaderCollection();

	public HttpRestClient(String baseUri) throws URISyntaxException {
		super(baseUri);
	}
	
	@Override
	public void addHeader(String key, String value) {
		// A null or empty key is ignored.
		if (StringUtil.isNullOrEmpty(key)) {
			return;
		}
		// Removing first keeps one header per key, so the last value wins: adding Accept a and
		// then Accept b leaves only Accept b.
		_headers.removeByKey(key);
		_headers.add(new BasicHeader(key, value));
	}
	
	@Override
	public void addHeaders(List<BasicHeader> headers) {
		if (headers != null) {
			for (BasicHeader header : headers) {
				// Each entry goes through addHeader, so duplicate keys within the list also
				// collapse to the last one.
				addHeader(header.getName(), header.getValue());
			}
		}
	}
	
	@Override
	public void clearHeaders() {
		_headers.clear();
	}

	@Override
	public RestResult get(String resourceUri, List<NameValuePair> nameValuePairs) {
		return execute(new HttpGet(getQueryUrl(resourceUri, nameValuePairs)));
	}

	@Override
	public <T> T getForObject(String resourceUri, Class<T> bodyType, List<NameValuePair> headers) {
		// The list passed as headers goes to get, which appends it to the query string.
		return toObject(get(resourceUri, headers), bodyType);
	}

	@Override
	public RestResult postForEntity(String resourceUri, List<NameValuePair> headers) {
		return post(resourceUri, headers);
	}

	@Override
	public RestResult post(String resourceUri, List<NameValuePair> paramPairs) {
		// The pairs become a form body, not query parameters.
		return executeForm(new HttpPost(getAbsoluteUrl(resourceUri)), paramPairs);
	}

	@Override
	public <T> T postForObject(String resourceUri, Object requestBody, Class<T> bodyType, List<NameValuePair> headers) {
		// The request body is sent as JSON while the pairs go into the query string.
		return toObject(executeJson(new HttpPost(getQueryUrl(resourceUri, headers)), requestBody), bodyType);
	}

	@Override
	@Deprecated
	public RestResult post(String resourceUri, String svcName, List<Object> objects) {
		// Packs the service name and the JSON text of the arguments into two form fields, service
		// and params.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
		pairs.add(new BasicNameValuePair("service", svcName));
		pairs.add(new BasicNameValuePair("params", JsonUtil.toJSONString(objects)));
		return post(resourceUri, pairs);
	}

	@Override
	public RestResult putForEntity(String resourceUri, Object requestBody, List<NameValuePair> headers) {
		// The same split as postForObject: JSON body, pairs in the query string.
		return executeJson(new HttpPut(getQueryUrl(resourceUri, headers)), requestBody);
	}

	@Override
	public RestResult putForEntity(String resourceUri, List<NameValuePair> headers) {
		return put(resourceUri, headers);
	}

	@Override
	public RestResult put(String resourceUri, List<NameValuePair> headers) {
		return executeForm(new HttpPut(getAbsoluteUrl(resourceUri)), headers);
	}

	@Override
	public RestResult delete(String resourceUri, List<NameValuePair> headers) {
		return execute(new HttpDelete(getQueryUrl(resourceUri, headers)));
	}
	
	/**
	 * 参数追加到查询串中的绝对地址
	 */
	private String getQueryUrl(String resourceUri, List<NameValuePair> pairs) {
		String url = getAbsoluteUrl(resourceUri);
		if (pairs == null || pairs.isEmpty()) {
			return url;
		}
		// Appends with & when the URL already has a query, otherwise with ?; values are
		// form-encoded in UTF-8. Example: for a URL ending ?a=1 and pairs b=2 and c="d e", the
		// result ends ?a=1&b=2&c=d+e.
		return url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, ENCODING);
	}
	
	private <T> T toObject(RestResult result, Class<T> bodyType) {
		// A failed result becomes a MobileRuntimeException carrying the status code. Its text is
		// the response body, or the stored message when the body is empty, as in the 605 results
		// from failed.
		if (result.isSuccessful()) {
			return result.getObject(bodyType);
		}
		throw new MobileRuntimeException(StringUtil.isNullOrEmpty(result.getText()) ? result.getMessage() : result.getText(), result.getStatusCode());
	}
	
	private RestResult executeForm(HttpEntityEnclosingRequestBase request, List<NameValuePair> pairs) {
		try {
			// A null list sends an empty form; an encoding error returns a 605 result without
			// sending anything.
			request.setEntity(new UrlEncodedFormEntity(pairs == null ? new ArrayList<NameValuePair>(0) : pairs, ENCODING));
		} catch (Exception e) {
			return failed(e);
		}
		return execute(request);
	}
	
	private RestResult executeJson(HttpEntityEnclosingRequestBase request, Object requestBody) {
		// The content type is set to application/json.
		request.setEntity(new StringEntity(JsonUtil.toJSONString(requestBody), ContentType.APPLICATION_JSON));
		return execute(request);
	}
	
	private RestResult execute(HttpRequestBase request) {
		// Every verb passes through here, so all of them carry the stored headers.
		for (BasicHeader header : _headers) {
			request.addHeader(header);
		}
		// The inherited _timeout drives the connect, pool-wait and read timeouts alike.
		RequestConfig config = RequestConfig.custom().setConnectTimeout(_timeout).setConnectionRequestTimeout(_timeout).setSocketTimeout(_timeout).build();
		// A new client with a single-connection manager is made for each call and closed in
		// finally, so no connection is reused between calls.
		CloseableHttpClient httpClient = HttpClients.custom().setDefaultRequestConfig(config)
				.setConnectionManager(new BasicHttpClientConnectionManager(SOCKET_FACTORIES)).build();
		CloseableHttpResponse response = null;
		// Connect or read timeouts surface as InterruptedIOException and are mapped to a 408
		// result with no body. That catch must come before the general one, which turns any other
		// error into a 605 result.
		try {
			response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A reply without a body gives a result with only the status code.
			if (entity == null) {
				return new RestResult(null, statusCode, null);
			}
			String contentType = entity.getContentType() == null ? null : entity.getContentType().getValue();
			// Binary replies are read fully into memory and returned as a stream with their
			// length; the match ignores case and any parameters after the type.
			if (contentType != null && contentType.toLowerCase().startsWith("application/octet-stream")) {
				byte[] bytes = EntityUtils.toByteArray(entity);
				return new RestResult(new ByteArrayInputStream(bytes), statusCode, contentType, bytes.length);
			}
			// Other replies are decoded as text, using the charset the response declares, or UTF-8
			// if it declares none.
			return new RestResult(EntityUtils.toString(entity, ENCODING), statusCode, contentType);
		} catch (InterruptedIOException e) {
			// 连接或读取超时
			return new RestResult(null, STATUS_TIMEOUT, "text/plain");
		} catch (Exception e) {
			return failed(e);
		} finally {
			try {
				// Errors while closing are ignored so they cannot replace the result already
				// chosen.
				if (response != null) {
					response.close();
				}
				httpClient.close();
			} catch (Exception e) {
				// 忽略
			}
		}
	}
	
	private RestResult failed(Exception e) {
		// Example: an exception wrapping an IOException reports the IOException's message, and one
		// with no cause reports its own.
		RestResult result = new RestResult(null, STATUS_CLIENT_ERROR, "text/plain");
		result.setMessage(e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
		return result;
	}
	
	/**
	 * 使用系统 SSL 套接字的 https 连接，校验服务器证书和主机名
	 */
	private static final class SystemSSLSocketFactory implements LayeredConnectionSocketFactory {
		
		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			// An unconnected plain socket; TLS is layered on only after the TCP connect.
			return new Socket();
		}
		
		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
				InetSocketAddress localAddress, HttpContext context) throws IOException {
			// Binds to a local address if one is requested and connects within connectTimeout. It
			// then starts TLS with the host name rather than the resolved address, so the
			// certificate is checked against the name.
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			sock.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}
		
		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			// With autoClose true, closing the TLS socket also closes the underlying one; the
			// default factory uses the platform's default trust settings.
			SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
			SSLParameters parameters = sslSocket.getSSLParameters();
			// With the HTTPS endpoint identification algorithm, the handshake itself checks that
			// the certificate matches the host name.
			parameters.setEndpointIdentificationAlgorithm("HTTPS");
			sslSocket.setSSLParameters(parameters);
			// Handshaking here makes certificate or host-name failures show up during connect
			// rather than on the first read or write.
			sslSocket.startHandshake();
			return sslSocket;
		}
	}
	
}
