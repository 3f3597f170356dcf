/*
 * Holds the base URI and the timeout shared by concrete REST clients. The base is parsed lazily
 * into a cached URI, and relative paths are resolved against it. The get(path) overload and the
 * NameValueParameter overloads build a Map and delegate to abstract Map-based methods, which a
 * subclass such as DefaultRestClient implements. The extension call posts serviceID, methodName
 * and JSON-encoded params to the relative path "extension".
 */
package nari.mip.core.web.rpc;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.util.JsonUtil;

import org.apache.http.client.utils.URIUtils;

public abstract class RestClient implements IRestClient {
    
    /**
     * 基础路径。
     */
    protected String baseUri = null;
    /**
     * 超时（1/1000秒）。
     */
    protected int timeout = 6000;
    
    /**
     * Caches the parsed base; null means it has not been parsed yet or was reset by setBaseUri.
     */
    private URI uri = null;
    
    /**
     * 非法的REST服务调用。
     */
    protected RestClient() {
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
        // Clearing the cache forces getUrl to parse the new base on its next call.
        this.uri = null;
    }

    /**
     * 构造一个RestClient类。
     * 
     * @param p_baseUrl
     *        指定的REST服务基础路径。
     */
    protected RestClient( String p_baseUrl ) {
        // Only stores the string without parsing, so an invalid base fails later in getUrl.
        this.baseUri = p_baseUrl;
    }
    
    /**
     * 获得基础路径。
     * 
     * @return 基础路径。
     */
    public String getBaseUri( ) {
        return this.baseUri;
    }
    
    /**
     * 新建一个REST服务调用者。
     * 
     * @param p_baseUrl
     *        指定的REST服务基础路径。
     */
    public static IRestClient createDefault(String p_baseUrl) throws URISyntaxException{
        // Always returns a DefaultRestClient.
        return new DefaultRestClient(p_baseUrl);
    }
    
    /**
     * 创建一个默认的REST服务调用者。
     * 
     * @return REST服务调用者
     * @throws URISyntaxException
     */
    public IRestClient createDefault() throws URISyntaxException{
    	// The new client shares only the base string. It starts with the 6000 ms default timeout
    	// and no headers, since both belong to each instance.
    	return new DefaultRestClient(baseUri);
    }

    /**
     * 获得服务基础路径的URI格式。
     * 
     * @return 服务基础路径的URI格式。
     */
    public URI getUrl( ) {
        if ( this.uri == null) {
            try {
                this.uri = new URI(baseUri);
            }
            catch ( URISyntaxException e ) {
                // The checked URISyntaxException is wrapped so that getUrl and getAbsoluteUrl need
                // no throws clause.
                throw new MobileRuntimeException(e);
            }
        }
        return this.uri;
    }
    
    /**
     * 根据基础路径与指定了路径生成绝对URL。
     * 
     * @param p_path
     *        指定的路径。
     * @return 绝对URL。
     * @see URIUtils#resolve(URI, String)
     */
    public String getAbsoluteUrl( String p_path ) {
        return URIUtils.resolve(getUrl(), p_path).toString();
    }
    
    // ===========================================================================================================================================================
    /** 发起请求 */
    // ===========================================================================================================================================================

    @Override
    public RestResult get( String p_path ) {
        // An empty map is passed so implementations receive no parameters, not null.
        return get(p_path, new HashMap<String, String>(0));
    }
    
    @Override
    public abstract RestResult get(String p_path, Map<String, String> p_params);
    
    @Override
    public RestResult get( String p_path, NameValueParameter... p_params ) {
        return get(p_path, toMap(p_params));
    }
    
    @Override
    public abstract <T> T getForObject( String p_path, Class<T> p_responseType, Map<String, String> p_params);
    
    @Override
    public <T> T getForObject( String p_path, Class<T> p_responseType, NameValueParameter... p_params) {
        return getForObject(p_path, p_responseType, toMap(p_params));
    }
    
    @Override
    public abstract RestResult postForEntity( String p_path, Object p_request, Map<String, String> p_params );
    
    @Override
    public RestResult postForEntity( String p_path, Object p_request, NameValueParameter... p_params ) {
        return postForEntity(p_path, p_request, toMap(p_params));
    }
    
    @Override
    public abstract RestResult post( String p_path, Map<String, String> p_params );
    
    @Override
    public RestResult post( String p_path, NameValueParameter... p_params ) {
        return post(p_path, toMap(p_params));
    }

    @Override
    public <T> T postForObject( String p_path, Object p_request, Class<T> p_responseType,
            NameValueParameter... p_params ) {
        return postForObject(p_path, p_request, p_responseType, toMap(p_params));
    }
    
    @Override
    public abstract <T> T postForObject( String p_path, Object p_request, Class<T> p_responseType, Map<String, String> p_params);
    
    @Override
    public <T> T postForObject( Class<T> p_responseType, String p_serviceID, String p_methodName, Object... p_params ) {
        RestResult result = post("extension", new NameValueParameter("serviceID", p_serviceID),
                new NameValueParameter("methodName", p_methodName), new NameValueParameter("params", JsonUtil.toJSONString(p_params)));
        if ( result.isSuccessful() ) {
            return result.getObject(p_responseType);
        }
        // An unsuccessful result is thrown as RuntimeException carrying the result's message.
        throw new RuntimeException(result.getMessage());
    }
    
    @Override
    public void setTimeout( int p_timeout ) {
        // The value is not validated. For Apache HttpClient, 0 means no timeout, and the new value
        // applies from the next request.
        this.timeout = p_timeout;
    }
    
    /**
     * 获得当前超时设置（1/1000秒）。
     * 
     * @return 当前超时设置。
     */
    public int getTimeout( ) {
        return this.timeout;
    }

    private Map<String, String> toMap( NameValueParameter... p_params ) {
        // The array is null only when a caller passes null explicitly; a call with no arguments
        // gives an empty array.
        if ( p_params != null ) {
            HashMap<String, String> result = new HashMap<String, String>(p_params.length);
            for ( NameValueParameter param : p_params ) {
                // When names repeat, the later parameter's value overwrites the earlier one.
                result.put(param.getName(), param.getValue());
            }
            return result;
        }
        
        return new HashMap<String, String>(0);
    }
}
