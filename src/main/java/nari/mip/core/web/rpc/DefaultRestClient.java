/*
 * Runs REST calls with Apache HttpClient on top of the path handling in RestClient. Each call
 * builds a GET or POST against the resolved absolute URL, attaches this instance's header map and
 * passes the request to execute. execute creates a client per request, applies the inherited
 * timeout and wraps the outcome in a RestResult. Transport failures come back as results with
 * status 408 or 605 rather than as exceptions. The ForObject methods turn unsuccessful results
 * into RuntimeException. Headers added to the instance are sent with every later request until
 * clearHeaders is called.
 */
package nari.mip.core.web.rpc;

import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nari.mip.core.util.JsonUtil;
import nari.mip.core.util.UrlUtil;
import nari.mip.core.web.HttpStatusCodeInterpreter;

import nariis.pi3000.framework.utility.StringUtil;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class DefaultRestClient extends RestClient {
    
    /**
     * Used both to encode request bodies and as the fallback charset when decoding text responses.
     */
    private static final String ENCODING = "UTF-8";

    /**
     * Keyed by name, so adding a name again replaces its value. Being a HashMap, the send order is
     * not the insertion order.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    
    /**
     * 非法的REST服务调用。
     */
    public DefaultRestClient() {
    }

    /**
     * 调用的REST服务基础路径。
     * 
     * @param p_baseUrl
     *        指定的REST服务基础路径。
     */
    public DefaultRestClient( String p_baseUrl ) throws URISyntaxException {
        // The superclass only stores the string. A malformed base surfaces as
        // MobileRuntimeException at the first request, not here.
        super(p_baseUrl);
    }

    /**
     * 添加一个HTTP头。
     * 
     * @param p_name
     *        HTTP头名称。
     * @param p_value
     *        HTTP头值。
     */
    public void addHeader( String p_name, String p_value ) {
        // Null or empty names are ignored silently; null values are stored as given.
        if ( StringUtil.isNullOrEmpty(p_name) == false ) {
            this.headers.put(p_name, p_value);
        }
    }

    /**
     * 添加一组HTTP头。
     * 
     * @param p_headers
     *        要添加的HTTP头。
     */
    public void addHeaders( Map<String, String> p_headers ) {
        if ( p_headers != null ) {
            // putAll overwrites existing names; a null map is ignored.
            this.headers.putAll(p_headers);
        }
    }

    /**
     * 清空HTTP头。
     */
    public void clearHeaders( ) {
        this.headers.clear();
    }

    /**
     * 获取当前设置的所有HTTP头的数组形式。
     * 
     * @return HTTP头数组。
     */
    public Header[] getHeaderArray( ) {
        // The array is sized from the map and filled in iteration order, so i ends exactly at the
        // map size.
        BasicHeader[] headers = new BasicHeader[this.headers.size()];
        Iterator<Map.Entry<String, String>> iterMap = this.headers.entrySet().iterator();
        int i = 0;
        while( iterMap.hasNext() ) {
            Map.Entry<String, String> entry = iterMap.next();
            headers[i++] = new BasicHeader(entry.getKey(), entry.getValue());
        }
        return headers;
    }
    
    public RestResult get( String p_path, Map<String, String> p_params ) {
        // The same p_params map is passed through UrlUtil.mapUrl and is then also used to build
        // the query string.
        p_path = UrlUtil.mapUrl(p_path, p_params);
        
        // 当方法为GET时，必须将参数追加至URL中。
        String queryString = UrlUtil.getQueryString(p_params);
        // "?" is added only when there is a query string, so a call without parameters leaves the
        // path unchanged.
        if ( StringUtil.isNullOrEmpty(queryString) == false ) {
            p_path += ( "?" + queryString );
        }
        HttpGet httpGet = new HttpGet( getAbsoluteUrl(p_path) );
        if ( this.headers.size() > 0 ) {
            // setHeaders replaces any headers on the request; this is skipped when none are
            // configured.
            httpGet.setHeaders(getHeaderArray());
        }
        return execute(httpGet);
    }
    
    public <T> T getForObject( String p_path, Class<T> p_responseType, Map<String, String> p_params) {
        RestResult result = get(p_path, p_params);
        // Transport failures also arrive here as unsuccessful results, because execute does not
        // throw, so they too become RuntimeException.
        if ( result.isSuccessful() ) {
            return result.getObject(p_responseType);
        }
        else {
            throw new RuntimeException(result.getMessage());
        }
    }
    
    public RestResult post( String p_path, Map<String, String> p_params ) {
        p_path = UrlUtil.mapUrl(p_path, p_params);
        HttpPost httpPost = new HttpPost( getAbsoluteUrl(p_path) );
        if ( this.headers.size() > 0 ) {
            httpPost.setHeaders(getHeaderArray());
        }
        try {
            // UrlEncodedFormEntity sends the parameters as an application/x-www-form-urlencoded
            // body in UTF-8. A null map gives an empty body through toList.
            HttpEntity httpEntity = new UrlEncodedFormEntity(toList(p_params), ENCODING);
            httpPost.setEntity(httpEntity);
        }
        catch ( Exception e ) {
            // An encoding failure becomes a status-605 result without setMessage, rather than an
            // exception.
            return new RestResult(null, 605, "text/plain");
        }
        
        return execute(httpPost);
    }
    
    public <T> T postForObject( String p_path, Object p_request, Class<T> p_responseType, Map<String, String> p_params ) {
        p_path = UrlUtil.mapUrl(p_path, p_params);
        HttpPost httpPost = new HttpPost( getAbsoluteUrl(p_path) );
        if ( this.headers.size() > 0 ) {
            httpPost.setHeaders(getHeaderArray());
        }
        try {
            // Here the map only shapes the path; the body is p_request as JSON. A serialization
            // failure throws with the 605 description, unlike post, which returns a result.
            StringEntity stringEntity = new StringEntity(JsonUtil.toJSONString(p_request), ENCODING);
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);
        }
        catch ( Exception e ) {
            throw new RuntimeException(HttpStatusCodeInterpreter.getMessage(605), e);
        }
        
        RestResult result = execute(httpPost);
        if ( result.isSuccessful() ) {
            return result.getObject(p_responseType);
        }
        else {
            throw new RuntimeException(result.getMessage());
        }
    }
    
    public RestResult postForEntity( String p_path, Object p_request, Map<String, String> p_params ) {
        p_path = UrlUtil.mapUrl(p_path, p_params);
        HttpPost httpPost = new HttpPost( getAbsoluteUrl(p_path) );
        if ( this.headers.size() > 0 ) {
            httpPost.setHeaders(getHeaderArray());
        }
        try {
            StringEntity stringEntity = new StringEntity(JsonUtil.toJSONString(p_request), ENCODING);
            stringEntity.setContentType("application/json");
            httpPost.setEntity(stringEntity);
        }
        catch ( Exception e ) {
            throw new RuntimeException(HttpStatusCodeInterpreter.getMessage(605), e);
        }
        
        // The result is returned without checking success, so callers must inspect it themselves.
        return execute(httpPost);
    }
    
    private RestResult execute( HttpUriRequest p_request ) {
        // A new client is created per call, so connections are not reused. The timeout field is
        // read at call time, so setTimeout affects later requests.
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);// 设置连接超时
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);// 设置socket超时
        // A null default proxy makes the request connect directly.
        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);// 不使用代理访问
        
        RestResult result = null;
        try {
            HttpResponse response = httpClient.execute(p_request);
            HttpEntity entity = response.getEntity();
            if ( entity != null ) {
                Header contentTypeHeader = entity.getContentType();
                String contentType = null;
                if ( contentTypeHeader != null ) {
                    contentType = contentTypeHeader.getValue();
                }
                
                if ( StringUtil.equal(contentType, "application/octet-stream", true) ) {
                    // Octet-stream responses keep the open entity stream and its length instead of
                    // reading them, and the caller must consume and close the stream.
                    result = new RestResult(entity.getContent(), response.getStatusLine().getStatusCode(), contentType, entity.getContentLength());
                }
                else {
                    // The body is read fully and decoded with the charset declared by the
                    // response, or UTF-8 when none is declared.
                    result = new RestResult(EntityUtils.toString(entity, ENCODING), response.getStatusLine().getStatusCode(), contentType);
                }
            }
            else {
                // A response without an entity, such as a 204, keeps its status with a null body
                // and content type.
                result = new RestResult(null, response.getStatusLine().getStatusCode(), null);
            }
        }
        catch ( SocketTimeoutException e ) {
            // Only SocketTimeoutException maps to 408. Every other failure falls to the 605 branch
            // below.
            result = new RestResult(null, HttpStatus.SC_REQUEST_TIMEOUT, "text/plain");
        }
        catch ( Exception e ) {
            result = new RestResult(null, 605, "text/plain");
            // The cause's message is preferred because wrapped exceptions often carry the more
            // specific text.
            result.setMessage(e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
        }
        finally {
            // 字节流结果由调用方读取，其余结果已读完，关闭连接
            if ( !(result.getRaw() instanceof InputStream) ) {
                // Each call owns its client, so shutting down its connection manager affects no
                // other request.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return result;
    }
    
    private List<NameValuePair> toList( Map<String, String> p_params ) {
        if ( p_params != null ) {
            // A null map yields an empty list; for duplicate keys in a map nothing special is
            // needed, since keys are unique.
            List<NameValuePair> result = new ArrayList<NameValuePair>(p_params.size());
            for ( String key : p_params.keySet() ) {
                result.add( new BasicNameValuePair(key, p_params.get(key)) );
            }
            return result;
        }
        return new ArrayList<NameValuePair>(0);
    }
}
