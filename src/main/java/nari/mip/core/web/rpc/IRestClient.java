package nari.mip.core.web.rpc;

import java.net.URI;
import java.util.Map;

/**
 * Client for REST calls against one base URI. In the shown implementations, the ...ForObject
 * methods throw RuntimeException with the result message when a call does not succeed.
 */
public interface IRestClient {

    /**
     * Headers stay on the client and are sent with every later request until cleared.
     */
    void addHeader(String p_name, String p_value);

    /**
     * Same-name entries replace earlier ones. A null map is ignored.
     */
    void addHeaders(Map<String, String> p_headers);

    /**
     * Removes every header, including those added in bulk.
     */
    void clearHeaders();

    /**
     * The base path parsed as a URI. A malformed base fails here, not at construction.
     */
    URI getUrl();

    /**
     * 调用REST服务。
     * 
     * @param p_path
     *            服务路径。
     * @return REST响应结果。
     */
    RestResult get(String p_path);

    /**
     * 调用REST服务。
     * 
     * @param p_path
     *            服务路径。
     * @param p_params
     *            路径参数。
     * @return REST响应结果。
     */
    RestResult get(String p_path, Map<String, String> p_params);

    /**
     * 调用REST服务。
     * 
     * @param p_path
     *            服务路径。
     * @param p_params
     *            路径参数。
     * @return REST响应结果。
     */
    RestResult get(String p_path, NameValueParameter... p_params);
    
    /**
     * 调用REST服务，并需要返回指定类型的对象。
     * 
     * @param <T>
     *            指定的返回类型。
     * @param p_path
     *            服务路径。
     * @param p_responseType
     *            返回类型。
     * @param p_params
     *            路径参数。
     * @return 指定返回类型的对象。
     */
    <T> T getForObject(String p_path, Class<T> p_responseType, Map<String, String> p_params);

    /**
     * 调用REST服务，并需要返回指定类型的对象。
     * 
     * @param <T>
     *            指定的返回类型。
     * @param p_path
     *            服务路径。
     * @param p_responseType
     *            返回类型。
     * @param p_params
     *            路径参数。
     * @return 指定返回类型的对象。
     */
    <T> T getForObject(String p_path, Class<T> p_responseType, NameValueParameter... p_params);
    
    /**
     * 调用REST服务，获取响应结果。
     * 
     * @param p_path
     *            服务路径。
     * @param p_request
     *            请求实体。
     * @param p_params
     *            路径参数。
     * @return REST响应结果。
     */
    RestResult postForEntity(String p_path, Object p_request, Map<String, String> p_params);

    /**
     * 调用REST服务，获取响应结果。
     * 
     * @param p_path
     *            服务路径。
     * @param p_request
     *            请求实体。
     * @param p_params
     *            路径参数。
     * @return REST响应结果。
     */
    RestResult postForEntity(String p_path, Object p_request, NameValueParameter... p_params);
    
    /**
     * 调用REST服务。
     * 
     * @param p_path
     *            服务路径。
     * @param p_params
     *            路径参数。
     * @return REST响应结果。
     * @see RestClient#post(String, Map)
     */
    public RestResult post(String p_path, Map<String, String> p_params);

    /**
     * 调用REST服务。
     * 
     * @param p_path
     *            服务路径。
     * @param p_params
     *            路径参数。
     * @return REST响应结果。
     * @see RestClient#post(String, Map)
     */
    public RestResult post(String p_path, NameValueParameter... p_params);
    
    /**
     * 调用REST服务，并需要返回指定类型的对象。
     * 
     * @param <T>
     *            指定的返回类型。
     * @param p_path
     *            服务路径。
     * @param p_request
     *            请求对象。
     * @param p_responseType
     *            返回类型。
     * @param p_params
     *            路径参数。
     * @return 指定返回类型的对象。
     */
    <T> T postForObject(String p_path, Object p_request, Class<T> p_responseType, Map<String, String> p_params);
    
    /**
     * 调用REST服务，并需要返回指定类型的对象。
     * 
     * @param <T>
     *            指定的返回类型。
     * @param p_path
     *            服务路径。
     * @param p_request
     *            请求对象。
     * @param p_responseType
     *            返回类型。
     * @param p_params
     *            路径参数。
     * @return 指定返回类型的对象。
     */
    <T> T postForObject(String p_path, Object p_request, Class<T> p_responseType, NameValueParameter... p_params);
    
    /**
     * 调用主站扩展接口。
     * 
     * @param <T>
     *            指定的返回类型。
     * @param p_responseType
     *            返回类型。
     * @param p_serviceID
     *            服务标识。
     * @param p_methodName
     *            方法名称。
     * @param p_params
     *            方法参数。
     * @return 指定返回类型的对象。
     */
    <T> T postForObject(Class<T> p_responseType, String p_serviceID, String p_methodName, Object... p_params);
    
    /**
     * 设置超时（1/1000秒）。
     * <p><strong>提示：</strong>默认超时6秒。</p>
     * 
     * @param p_timeout
     *        设置的超时。
     */
    void setTimeout( int p_timeout );

}
