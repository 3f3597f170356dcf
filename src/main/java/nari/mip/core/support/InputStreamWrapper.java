/*
 * Carries an InputStream together with its content length. The length starts at 0 and the stream
 * at null until set, and the setters do no checks, so the length need not match the stream.
 */
package nari.mip.core.support;

import java.io.InputStream;
import java.io.Serializable;

public class InputStreamWrapper implements Serializable{

	/**
	 * 序列化ID。
	 */
	private static final long serialVersionUID = -1655437430556658358L;
	
	private long contentLength = 0;
	
	private InputStream inputStream = null;
	
	public void setContentLength(long contentLength){
		this.contentLength = contentLength;
	}
	
	public long getContentLength(){
		return this.contentLength;
	}
	
	public void setInputStream(InputStream fin){
		this.inputStream = fin;
	}
	
	public InputStream getInputStream() {
		return inputStream;
	}
	
}
