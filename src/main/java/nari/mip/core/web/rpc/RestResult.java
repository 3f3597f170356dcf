/*
 * Wraps the outcome of a REST call: the raw body as an Object plus its HTTP status, content type,
 * length, success flag and message. The status-based constructors set success for the 2xx range
 * and take the message from HttpStatusCodeInterpreter. The two-argument constructor and the static
 * factories set success directly and keep the field defaults. Getters convert the body on demand,
 * either by parsing its toString text or by casting it to InputStream; getBytes reads that stream
 * to the end and closes it.
 */
package nari.mip.core.web.rpc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import nari.mip.core.util.JsonUtil;
import nari.mip.core.web.HttpStatusCodeInterpreter;

import nariis.pi3000.framework.json.JSONArray;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;

/**
 * 表示restful服务的响应结果. 
 */
public class RestResult{
	/**
	 * 初始化响应的结果. 
	 * @param statusCode 参考{@link org.apache.http.StatusLine#getStatusCode()}
	 * @param contentType 参考{@link org.apache.http.HttpEntity#getContentType()}
	 */
	public RestResult(Object raw,
			int statusCode, String contentType){
		// Length is the character count of the text, not bytes; for example, a raw value of
		// "hello" gives 5, and null gives -1.
		this(raw, statusCode, contentType, raw == null ?
				-1 : raw.toString().length());
	}
	
	/**
	 * Leaves statusCode and contentLength at -1 and contentType and message at null.
	 */
	public RestResult(Object raw, boolean isSuccessful){
		this.raw = raw;
		this.isSuccessful = isSuccessful;
	}
	
	/**
	 * 初始化响应的结果. 
	 * @param statusCode 参考{@link org.apache.http.StatusLine#getStatusCode()}
	 * @param contentType 参考{@link org.apache.http.HttpEntity#getContentType()}
	 * @param contentLength 参考{@link org.apache.http.HttpEntity#getContentLength()}
	 */
	public RestResult(Object raw,
			int statusCode, String contentType, long contentLength) {
		this.raw = raw;
		this. statusCode = statusCode;
		this.contentType = contentType;
		this.contentLength = contentLength;
		this.message = HttpStatusCodeInterpreter.getMessage(statusCode);
		// For example, 204 gives true, while 199 and 301 both give false.
		this.isSuccessful = statusCode >= 200 && statusCode < 300;
	}
	
// ======================================== 原始对象 ========================================
	
	private Object raw = null;
	
	/**
	 * 获取原始的内容.
	 */
	public Object getRaw() {
		return raw;
	}
	
	/**
	 * 将结果按照int类型返回.
	 * 如果内容为空则返回-1.
	 */
	public int getInt() {
		// Null content parses "-1" and returns -1; text that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(raw == null ? "-1" : raw.toString());
	}
	
	/**
	 * 将结果按照long类型返回.
	 * 如果内容为空则返回-1.
	 */
	public long getLong() {
		return Long.parseLong(raw == null ? "-1" : raw.toString());
	}
	
	/**
	 * 将结果按照boolean类型返回.
	 * 如果内容无法转为boolean则返回false.
	 */
	public boolean getBoolean() {
		// Null content yields false, and only "true" (in any case) yields true, so the method
		// never throws.
		return Boolean.parseBoolean(raw == null ? null : raw.toString());
	}
	
	/**
	 * 将结果按照double类型返回.
	 * 如果内容为空则返回-1.
	 */
	public double getDouble() {
		return Double.parseDouble(raw == null ? "-1" : raw.toString());
	}
	
	/**
	 * 将结果按照float类型返回.
	 * 如果内容为空则返回-1.
	 */
	public float getFloat() {
		return Float.parseFloat(raw == null ? "-1" : raw.toString());
	}
	
	/**
	 * 按照纯文本内容返回.
	 */
	public String getText() {
		return raw == null ? null : raw.toString();
	}
	
	/**
	 * 如果本响应是一个字节流,则使用此方法可以获取对应的字节数组.
	 */
	public byte[] getBytes() throws IOException {
		if (raw == null) {
			return null;
		}
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int count;
			// Raw must be an InputStream or this cast throws ClassCastException; the stream is
			// read in 1024-byte chunks until read returns -1.
			while (-1 != (count = ((InputStream) raw).read(buffer))) {
				os.write(buffer, 0, count);
			}
			os.flush();
			return os.toByteArray();
		} catch (IOException e) {
			// Read failures surface as an unchecked RuntimeException, not as the declared
			// IOException.
			throw new RuntimeException(e);
		}finally {
			// Close failures are swallowed so they cannot mask the result or the wrapped
			// exception.
			try{ os.close(); } catch(Exception e){ }
			// The source stream is closed after one read, so later calls to getBytes or
			// getInputStream get an already-consumed stream.
			try{ ((InputStream) raw).close(); } catch(Exception e){ }
		}
	}
	
	/**
	 * 将返回的结果转换为一个java对象,主要用于内容是JSON而期望返回一个Java对象的情况.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getObject(Class<T> clazz) {
		if (raw == null) {
			return null;
		}
		if (clazz == null) {
			// With no target class, raw is returned unchanged through an unchecked cast.
			return (T)raw;
		}
		// This matches String and its supertypes such as Object and CharSequence, so asking for
		// Object.class returns the text rather than the raw object.
		if (clazz.isAssignableFrom(String.class)) {
			return (T)raw.toString();
		}
		return JsonUtil.parseObject(raw.toString(), clazz);
	}
	
	/**
	 * 将返回的结果按照内容为JSON对象的方式解析.
	 * @throws JSONException 如果无法按照json的方式解析
	 */
	public JSONObject getJSONObject() throws JSONException {
		return new JSONObject(raw == null ? null : raw.toString());
	}
	
	/**
	 * 将返回的结果按照内容为JSON数组的方式解析.
	 * @throws JSONException 如果无法按照json的方式解析
	 */
	public JSONArray getJSONArray() throws JSONException {
		return new JSONArray(raw == null ? null : raw.toString());
	}
	
	/**
	 * 将字节流按照流的方式进行操作.
	 */
	public InputStream getInputStream() {
		// Throws ClassCastException when the body was stored as text or any other non-stream
		// object.
		return (InputStream) raw;
	}
	
// ======================================== 其他状态 ========================================
	
	/**
	 * 返回http的响应代码，参考{@link org.apache.http.StatusLine#getStatusCode()}.
	 * default : -1
	 */
	private int statusCode = -1;	
	public int getStatusCode() {
		return statusCode;
	}
	
	/**
	 * 本次响应的类型，参考{@link org.apache.http.HttpEntity#getContentType()}.
	 */
	private String contentType = null;
	public String getContentType() {
		return contentType;
	}
	/**
	 * 本次响应的长度，参考{@link org.apache.http.HttpEntity#getContentLength()}.
	 */
	private long contentLength = -1;
	public long getContentLength() {
		return contentLength;
	}
	
	/**
	 * 本次调用返回的数据是否成功(即状态码是否为2xx).
	 */
	private boolean isSuccessful = false;
	public boolean isSuccessful() {
		return isSuccessful;
	}
	
	/**
	 * 状态描述信息.
	 */
	private String message = null;
	public String getMessage() {
		return message;
	}
	
	/**
	 * Overrides the message derived from the status code.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

// ======================================== 快捷构造方法 ========================================
	
	public static RestResult successRestResult(Object resultValue) {
		return new RestResult(resultValue, true);
	}
	
	public static RestResult failRestResult(String resultValue) {
		return new RestResult(resultValue, false);
	}

// ======================================== 工具方法 ========================================
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		// Output lists message, status, type, length and text on separate lines, with absent
		// values printed as "null".
		result.append(getMessage()).append("\n");
		
		result.append(statusCode).append("\n");
		result.append(contentType).append("\n");
		result.append(contentLength).append("\n");
		
		result.append(getText());
		
		return result.toString();
	}
	
}
