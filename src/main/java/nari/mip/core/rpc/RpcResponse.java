/*
 * Turns service method results into JAX-RS Responses. Strings, arrays, JSON objects, serializable
 * objects, files, byte arrays and streams become 200 responses with a matching content type, and
 * errors become plain-text responses with a status code. Most overloads end in success(String,
 * String) or in the full stream overload, which sets the length and range headers.
 * error(Exception, int) logs the exception and takes the message and status from framework
 * exceptions; other exceptions fall back to their class name.
 */
package nari.mip.core.rpc;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.Response.Status;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.support.InputStreamWrapper;
import nari.mip.core.util.JsonUtil;
import nari.mip.core.util.MobileUtil;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.json.IJSONSerializable;
import nariis.pi3000.framework.json.JSONArray;
import nariis.pi3000.framework.json.JSONException;
import nariis.pi3000.framework.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 普通Rest响应类
 * 
 * 将服务方法的返回值转换为Response，通常是JSON、普通消息和异常对象
 * 
 */
public class RpcResponse {
	
	private static final Log logger = LogFactory.getLog(RpcResponse.class);
	
	public final static Response redirect(String p_url) {
		try {
			// A malformed URL does not throw; it becomes a 500 error response instead.
			return Response.temporaryRedirect(new URI(p_url)).build();
		} catch (URISyntaxException e) {
			return error(e);
		}
	}

	public final static Response success() {
		return Response.ok().build();
	}
	
	public final static Response success(String p_message) {
		return success(p_message, "text/plain");
	}

	public final static Response success(String p_message, String p_type) {
		ResponseBuilder builder = Response.status(Status.OK);
		builder.entity(p_message);
		builder.type(p_type);
		
		return builder.build();
	}

	public final static Response success(String[] p_array) {
		String jsonString;
		try {
			// If JSON conversion fails, the client still receives a valid empty array.
			jsonString = new JSONArray(p_array).toString();
		} catch (JSONException e) {
			jsonString = "[]";
		}
		
		return success(jsonString, MediaType.APPLICATION_JSON);
	}

	public final static Response success(int p_value) {
		return success(Integer.toString(p_value), MediaType.APPLICATION_JSON);
	}

	public final static Response success(byte[] p_value) {
		//二进制数组
		ResponseBuilder builder = Response.status(Status.OK);
		builder.entity(p_value);
		builder.type("application/octet-stream");
		
		return builder.build();
	}

	public final static Response success(IJSONSerializable p_object) {
		String jsonString = null;
		if(p_object == null) {
			// A null object is sent with status 200 as the JSON literal null, not as an error.
			jsonString = "null";
		} else {
			jsonString = p_object.toJSON(null).toString();
		}
		
		return success(jsonString, MediaType.APPLICATION_JSON);
	}

	public final static Response success(JSONObject p_object) {
		return success(p_object.toString(), MediaType.APPLICATION_JSON);
	}

	public final static Response success(JSONArray p_array) {
		return success(p_array.toString(), MediaType.APPLICATION_JSON);
	}

	public final static Response success(File p_file) {
		ResponseBuilder builder = Response.status(Status.OK);
		builder.entity(p_file);
		builder.type("application/octet-stream");
		// The length comes from File.length(), which is 0 for a file that does not exist.
		builder.header("Content-Length", Long.toString(p_file.length()));
		
		return builder.build();
	}
	
	public final static Response success(InputStream p_inputStream) throws IOException{
		// available() 只是可不阻塞读取的字节数，读出全部内容才能得到流的长度
		byte[] content = MobileUtil.inputStream2Byte(p_inputStream);
		p_inputStream = new ByteArrayInputStream(content);
		long fSize = content.length;
		// The range covers the whole body, so 1000 bytes gives "bytes 0-999/1000".
		String contentRange = new StringBuffer("bytes ")
			.append("0-")
			.append(Long.toString(fSize-1).toString())
			.append("/")
			.append(Long.toString(fSize))
			.toString();
		return success(p_inputStream, fSize, 200, contentRange, "none");
	}
	
	public final static Response success(InputStreamWrapper p_isWrapper) {
		// The length comes from the wrapper, so its stream is passed on without being read.
		String contentRange = new StringBuffer("bytes ")
			.append("0-")
			.append(p_isWrapper.getContentLength()-1)
			.append("/")
			.append(p_isWrapper.getContentLength())
			.toString();
		return success(p_isWrapper.getInputStream(), p_isWrapper.getContentLength(), 200, contentRange, "none");
	}
	
	public final static Response success(InputStream p_inputStream, long p_contentLength, int p_statusCode, String p_contentRange, String p_acceptRanges) {
		//二进制流
		ResponseBuilder builder = Response.status(p_statusCode);
		builder.entity(p_inputStream);
		builder.type(MediaType.APPLICATION_OCTET_STREAM);
		builder.header("Content-Length", Long.toString(p_contentLength));
		// Accept-Ranges is whatever the caller passes; the convenience overloads send "none".
		builder.header("Accept-Ranges", p_acceptRanges);
		builder.header("Content-Range", p_contentRange);
		return builder.build();
	}

	public final static Response successObject(Object p_object){
		ResponseBuilder builder = Response.status(Status.OK);
		// Any object is serialized through JsonUtil instead of IJSONSerializable.toJSON.
		builder.entity(JsonUtil.toJSONString(p_object));
		builder.type(MediaType.APPLICATION_JSON);
		
		return builder.build();
	}
	
	public final static Response error(String p_message) {
		return error(p_message, 500);
	}
	
	public final static Response error(String p_message, int p_statusCode) {
		ResponseBuilder responseBuilder = Response.status(p_statusCode);
		responseBuilder.entity(p_message);
		responseBuilder.type(MediaType.TEXT_PLAIN);
		
		return responseBuilder.build();
	}
	
	public final static Response error(Exception p_exception) {
		return error(p_exception, 500);
	}
	
	public final static Response error(Exception p_exception, int p_statusCode) {
		// A status of 0 is treated as unset and replaced with 500.
		if (p_statusCode == 0)
			p_statusCode = 500;
		if(logger.isErrorEnabled()) {
			logger.error("REST 服务异常，状态码：" + p_statusCode, p_exception);
		}
		if (p_exception instanceof MobileRuntimeException) {
			String message = null;
			// The cause's message is preferred, so a wrapped framework exception reports the
			// underlying error text.
			Throwable ex = p_exception.getCause();
			if (ex != null) {
				message = ex.getMessage();
			} else {
				message = p_exception.getMessage();
			}
			int code = ((MobileRuntimeException) p_exception).getErrorCode();
			// Codes below 500 are replaced by the caller's status. For example, code 0 with status
			// 500 sends 500, while code 503 is sent as it is.
			if(code<500){
				code = p_statusCode;
			}
			return error(message,code);
		}else if(p_exception instanceof MWRuntimeException){
			String message = null;
			Throwable ex = p_exception.getCause();
			if (ex != null) {
				message = ex.getMessage();
			} else {
				message = p_exception.getMessage();
			}
			int code = ((MWRuntimeException) p_exception).getErrorCode();
			if(code<500){
				code = p_statusCode;
			}
			return error(message,code);
		}
		
		// Other exceptions show their class name, for example "java.io.IOException: disk full", or
		// only the class name when the message is null.
		if(p_exception.getMessage() != null) {
			return error(p_exception.getClass().getName() + ": " + p_exception.getMessage(), p_statusCode);
		} else {
			return error(p_exception.getClass().getName(), p_statusCode);
		}
	}
	
	public final static Response notFound() {
		// Sends an empty 404 with no body, unlike notFound(String), which sends a plain-text
		// message.
		return Response.status(404).build();
	}
	
	public final static Response notFound(String p_message) {
		return error(p_message, 404);
	}
}
