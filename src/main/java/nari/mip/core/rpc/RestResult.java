/*
 * Holds one HTTP response: a raw body object, status code, content type and length. Success means
 * a 2xx status, and the message is derived from the status code unless setMessage replaces it. The
 * typed getters parse the body's string form, returning -1 for a null body in the numeric getters,
 * while getObject picks between passthrough, string and JSON conversion.
 */
package nari.mip.core.rpc;

import java.io.InputStream;

import nari.mip.core.util.JsonUtil;
import nari.mip.core.web.HttpStatusCodeInterpreter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestResult {

	private Object _raw = null;
	private int _statusCode = -1;
	private String _contentType = null;
	private long _contentLength = -1;
	private boolean _isSuccessful = false;
	private String _message = null;
	
	public RestResult(Object raw, int statusCode, String contentType) {
		// The default length is the body's character count, not its byte count: "abc" gives 3 and
		// a null body gives -1.
		this(raw, statusCode, contentType, raw == null ? -1 : raw.toString().length());
	}
	
	public RestResult(Object raw, int statusCode, String contentType, long contentLength) {
		this._raw = raw;
		this._statusCode = statusCode;
		this._contentType = contentType;
		this._contentLength = contentLength;
		this._message = HttpStatusCodeInterpreter.getMessage(this._statusCode);
		// For example, 204 counts as success, while 304 and the unset -1 do not.
		this._isSuccessful = this._statusCode >= 200 && this._statusCode < 300;
	}
	
	public int getInt(){
		// A non-numeric body throws NumberFormatException.
		return Integer.parseInt(this._raw == null ? "-1" : this._raw.toString());
	}
	
	public long getLong() {
		return Long.parseLong(this._raw == null ? "-1" : this._raw.toString());
	}
	
	public boolean getBoolean() {
		// Boolean.parseBoolean returns true only for "true" (ignoring case), so a null body gives
		// false.
		return Boolean.parseBoolean(this._raw == null ? null : this._raw.toString());
	}
	
	public double getDouble() {
		return Double.parseDouble(this._raw == null ? "-1" : this._raw.toString());
	}
	
	public float getFloat() {
		return Float.parseFloat(this._raw == null ? "-1" : this._raw.toString());
	}
	
	public String getText() {
		return this._raw == null ? null : this._raw.toString();
	}
	
	public JSONObject getJSONObject() throws JSONException {
		return new JSONObject(this._raw == null ? null : this._raw.toString());
	}
	
	public JSONArray getJSONArray() throws JSONException {
		return new JSONArray(this._raw == null ? null : this._raw.toString());
	}
	
	public InputStream getInputStream() {
		// Throws ClassCastException if the body was not stored as a stream.
		return (InputStream)this._raw;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getObject(Class<T> bodyType) {
		// The checks run in order: a null body gives null; a null type returns the raw object
		// unchanged; a type that String can be assigned to (String, Object, CharSequence) gets
		// toString; anything else is parsed from JSON.
		if (this._raw == null) {
			return null;
		}
		
		if (bodyType == null) {
			return (T)this._raw;
		}
		
		if (bodyType.isAssignableFrom(String.class)) {
			return (T)this._raw.toString();
		}
		
		
		return (T)JsonUtil.parseObject(this._raw == null ? null : this._raw.toString(), bodyType);
	}

	public int getStatusCode() {
		return _statusCode;
	}

	public String getContentType() {
		return _contentType;
	}

	public long getContentLength() {
		return _contentLength;
	}

	public boolean isSuccessful() {
		return _isSuccessful;
	}

	public String getMessage() {
		return _message;
	}
	
	public void setMessage(String message) {
		this._message = message;
	}
	
	@Override
	public String toString() {
		// Produces five newline-separated fields: message, status code, content type, length and
		// body text.
		StringBuilder builder = new StringBuilder();
		builder
			.append(this.getMessage()).append("\n")
			.append(this._statusCode).append("\n")
			.append(this._contentType).append("\n")
			.append(this._contentLength).append("\n")
			.append(this.getText());
		return builder.toString();
	}
	
}
