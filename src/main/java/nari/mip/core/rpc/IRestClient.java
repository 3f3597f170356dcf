/*
 * Contract for a REST client bound to a base URL. GET, POST, PUT and DELETE calls are addressed by
 * a resource URI and each comes in a varargs form and a List form of name/value pairs. Calls
 * return either a RestResult wrapper or the body converted to a requested class. The deprecated
 * overloads send a service name and argument objects instead of pairs. A timeout and client-level
 * headers are set through separate methods rather than per call.
 */
package nari.mip.core.rpc;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

/**
 * Rest客户端接口
 *
 */
public interface IRestClient {
	
	/**
	 * RestClient provides getAbsoluteUrl, which resolves a relative resource URI against this
	 * base.
	 */
	public URI getBaseUrl();

	public RestResult get(String resourceUri);

	public RestResult get(String resourceUri, NameValuePair... nameValuePairs);
	
	public RestResult get(String resourceUri, List<NameValuePair> nameValuePairs);
	
	/**
	 * The ForObject variants return the converted body instead of a RestResult; bodyType names the
	 * target class.
	 */
	public <T> T getForObject(String resourceUri, Class<T> bodyType, NameValuePair... headers);
	
	public <T> T getForObject(String resourceUri, Class<T> bodyType, List<NameValuePair> headers);
	
	public RestResult postForEntity(String resourceUri, NameValuePair... paramPairs);

	public RestResult postForEntity(String resourceUri, List<NameValuePair> headers);
	
	public RestResult post(String resourceUri, NameValuePair... paramPairs);
	
	public RestResult post(String resourceUri, List<NameValuePair> paramPairs);
	
	/**
	 * Takes an explicit request body object in addition to the target class and name/value pairs.
	 */
	public <T> T postForObject(String resourceUri, Object requestBody, Class<T> bodyType, NameValuePair... headers);
	
	public <T> T postForObject(String resourceUri, Object requestBody, Class<T> bodyType, List<NameValuePair> headers);
	
	/**
	 * @deprecated 使用webservice接口, 此方法已过时
	 * @param returnType
	 * @param svcName
	 * @param methodName
	 * @param objects
	 */
	@Deprecated
	public <T> T postForObject(Class<T> returnType, String svcName, String methodName, Object... objects);
	
	/**
	 * @deprecated 使用webservice接口, 此方法已过时
	 * @param resourceUri
	 * @param svcName
	 * @param objects
	 */
	@Deprecated
	public RestResult post(String resourceUri, String svcName, Object... objects);
	
	/**
	 * @deprecated 使用webservice接口, 此方法已过时
	 * @param resourceUri
	 * @param svcName
	 * @param objects
	 */
	@Deprecated
	public RestResult post(String resourceUri, String svcName, List<Object> objects);
	
	public RestResult putForEntity(String resourceUri, Object requestBody, NameValuePair... headers);
	
	public RestResult putForEntity(String resourceUri, Object requestBody, List<NameValuePair> headers);
	
	public RestResult putForEntity(String resourceUri, NameValuePair... paramPairs);
	
	public RestResult putForEntity(String resourceUri, List<NameValuePair> headers);
	
	public RestResult put(String resourceUri, NameValuePair... headers);
	
	public RestResult put(String resourceUri, List<NameValuePair> headers);
	
	public RestResult delete(String resourceUri, NameValuePair... headers);
	
	public RestResult delete(String resourceUri, List<NameValuePair> headers);
	
	/**
	 * RestClient stores this value in _timeout, whose default is 15000.
	 */
	public void setTimeout(int timeout);
	
	public void addHeader(String key, String value);
	
	/**
	 * Headers can be added one key/value pair at a time or as a list of BasicHeader objects;
	 * clearHeaders removes the accumulated ones.
	 */
	public void addHeaders(List<BasicHeader> headers);
	
	public void clearHeaders();

}
