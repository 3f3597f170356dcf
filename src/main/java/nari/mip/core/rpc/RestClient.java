/*
 * Abstract base for REST clients, with static factories that all build an HttpRestClient. Every
 * varargs overload converts its arguments with Arrays.asList and forwards to the matching List
 * overload, which is left abstract. The factories differ in how they get the base URL.
 * createDefault(String) validates the URL and may route it through the secure gateway. The
 * platform and plugin factories fill fixed URL templates. createDefault() reads the configured
 * service URL and attaches a Token header. The deprecated webservice postForObject is built on top
 * of post.
 */
package nari.mip.core.rpc;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nari.mip.core.Platform;
import nari.mip.core.PlatformConfig;
import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.util.JsonUtil;
import nari.mip.core.util.StringUtil;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * RestClient
 *
 */
public abstract class RestClient implements IRestClient {

	private URI _baseUrl = null;
	
	/**
	 * Protected so implementations can read it. setTimeout replaces it without any range check.
	 */
	protected int _timeout = 15000;

	/**
	 * The base string is parsed here, so a malformed URL fails at construction with
	 * URISyntaxException.
	 */
	protected RestClient(String baseUri) throws URISyntaxException {
		this._baseUrl = new URI(baseUri);
	}
	
	/**
	 * 默认地址
	 * 
	 * @param baseUri
	 * @throws URISyntaxException
	 */
	public static IRestClient createDefault(String baseUri) throws URISyntaxException {
		if (baseUri == null || "".equals(baseUri) || !baseUri.contains("http")) {			
			throw new URISyntaxException(String.valueOf(baseUri), "URI格式不正确");
		}
		// When the platform uses the secure gateway, the URL is replaced by whatever the gateway's
		// getLocalUrl returns for it.
		if (Platform.getCurrent().useSecureGate()) {
			baseUri = Platform.getCurrent().getSecureGate().getLocalUrl(baseUri);	
		}
		
		return new HttpRestClient(baseUri);
	}
	
	/**
	 * 创建平台Rest客户端
	 * 
	 * @param ips
	 * @param ports
	 * @param isHttps
	 * @throws URISyntaxException
	 */
	public static IRestClient createPlatformClient(String ips, String ports, boolean isHttps) throws URISyntaxException {
		if (isHttps) {
			return new HttpRestClient(String.format("https://%s:%s/MIPService/rest/1/", ips, ports));
		} else {
			return new HttpRestClient(String.format("http://%s:%s/MIPService/rest/1/", ips, ports));
		}
	}
	
	public static IRestClient createPluginRestClient(String ips, String ports, String pluginId, boolean isHttps) throws URISyntaxException {
		if (isHttps) {
			return new HttpRestClient(String.format("https://%s:%s/MIPService/plugins/%s/rest/", ips, ports, pluginId));	
		} else {
			return new HttpRestClient(String.format("http://%s:%s/MIPService/plugins/%s/rest/", ips, ports, pluginId));	
		}
	}
	
	/**
	 * 创建默认的RestClient
	 * @throws URISyntaxException
	 */
	public static IRestClient createDefault() throws URISyntaxException {
		// The base URL comes from PlatformConfig and gets the same gateway rewrite. This is the
		// only factory here that adds the membership token as a "Token" header.
		String baseUri = PlatformConfig.getSingleton().getBaseServiceUrl();
		if (Platform.getCurrent().useSecureGate()) {
		    baseUri = Platform.getCurrent().getSecureGate().getLocalUrl(baseUri);
		}
		
		IRestClient client = new HttpRestClient(baseUri);
		client.addHeader("Token", Platform.getCurrent().getMembership().getToken());
		
		return client;
	}

	@Override
	public URI getBaseUrl() {
		return this._baseUrl;
	}
	
	/**
	 * URIUtils.resolve applies standard relative resolution, so the trailing slash matters: base
	 * ".../rest/1/" plus "users" gives ".../rest/1/users". Without the trailing slash, "1" would
	 * be replaced instead.
	 */
	public String getAbsoluteUrl(String relativeUrl) {
		return URIUtils.resolve(this.getBaseUrl(), relativeUrl).toString();
	}
	
	@Override
	public RestResult get(String resourceUri) {
		// The single-argument form forwards an empty list rather than null.
		return get(resourceUri, new ArrayList<NameValuePair>(0));
	}

	@Override
	public abstract RestResult get(String resourceUri, List<NameValuePair> nameValuePairs);

	@Override
	public RestResult get(String resourceUri, NameValuePair... nameValuePairs) {
		// Arrays.asList returns a fixed-size list backed by the varargs array, so implementations
		// cannot add to it.
		return get(resourceUri, Arrays.asList(nameValuePairs));
	}
	
	@Override
	public abstract <T> T getForObject(String resourceUri, Class<T> bodyType, List<NameValuePair> headers);
			
	@Override
	public <T> T getForObject(String resourceUri, Class<T> bodyType, NameValuePair... headers) {
		return getForObject(resourceUri, bodyType, Arrays.asList(headers));
	}
	
	@Override
	public abstract RestResult postForEntity(String resourceUri, List<NameValuePair> headers);
	
	@Override
	public RestResult postForEntity(String resourceUri, NameValuePair... headers) {
		return postForEntity(resourceUri, Arrays.asList(headers));
	}
	
	@Override
	public abstract RestResult post(String resourceUri, List<NameValuePair> paramPairs);
	
	@Override
	public RestResult post(String resourceUri, NameValuePair... paramPairs) {
		return post(resourceUri, Arrays.asList(paramPairs));
	}
	
	@Override
	public abstract <T> T postForObject(String resourceUri, Object requestBody, Class<T> bodyType, List<NameValuePair> headers);

	@Override
	public <T> T postForObject(String resourceUri, Object requestBody,
			Class<T> bodyType, NameValuePair... headers) {
		return postForObject(resourceUri, requestBody, bodyType, Arrays.asList(headers));
	}

	@Override
	@Deprecated
	public <T> T postForObject(Class<T> returnType, String svcName,
			String methodName, Object... objects) {
		// Posts to "rpc/webservice" with three pairs: the service name, the method name and the
		// arguments array serialized to JSON under "params".
		RestResult result = post("rpc/webservice", 
				new BasicNameValuePair("service", svcName), 
				new BasicNameValuePair("methodName", methodName), 
				new BasicNameValuePair("params", JsonUtil.toJSONString(objects)));
		
		// When the caller asks for RestResult, the raw result is returned whatever its status
		// code.
		if (RestResult.class.equals(returnType)) {
			return (T)result;
		}
		
		
		if (result.isSuccessful()){
			return result.getObject(returnType);
		} else {
			// On a non-2xx status, the error text is the response body, or the status message when
			// the body is empty.
			throw new MobileRuntimeException(StringUtil.isNullOrEmpty(result.getText()) ? result.getMessage() : result.getText());
		}
	}
	
	@Override
	public abstract RestResult post(String resourceUri, String svcName, List<Object> objects);

	@Override
	public RestResult post(String resourceUri, String svcName, Object... objects) {
		// The argument objects are wrapped into a list and passed to the abstract List form.
		return post(resourceUri, svcName, Arrays.asList(objects));
	}
	
	@Override
	public abstract RestResult putForEntity(String resourceUri, Object requestBody, List<NameValuePair> headers);

	@Override
	public RestResult putForEntity(String resourceUri, Object requestBody,
			NameValuePair... headers) {
		return putForEntity(resourceUri, requestBody, Arrays.asList(headers));
	}

	@Override
	public abstract RestResult putForEntity(String resourceUri, List<NameValuePair> headers);
	
	@Override
	public RestResult putForEntity(String resourceUri, NameValuePair... headers) {
		return putForEntity(resourceUri, Arrays.asList(headers));
	}
	
	@Override
	public abstract RestResult put(String resourceUri, List<NameValuePair> headers);
	
	@Override
	public RestResult put(String resourceUri, NameValuePair... headers) {
		return put(resourceUri, Arrays.asList(headers));
	}
	
	@Override
	public abstract RestResult delete(String resourceUri, List<NameValuePair> headers);
	
	@Override
	public RestResult delete(String resourceUri, NameValuePair... headers) {
		return delete(resourceUri, Arrays.asList(headers));
	}
	
	@Override
	public void setTimeout(int timeout) {
		this._timeout = timeout;
	}
	
}
