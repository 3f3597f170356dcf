/*
 * Runtime exception for web service invocation errors. Each constructor passes its message, code
 * and cause straight to the framework base class.
 */
package nari.mip.core.caller;

import nariis.pi3000.framework.exception.MWRuntimeException;

/**
 * <p>
 * 名称：WebServiceInvokeException
 * </p>
 * <p>
 * 描述：WebServiceInvoke异常
 * </p>
 * 
 */
public class WebServiceInvokeException extends MWRuntimeException {
	private static final long serialVersionUID = 6235686303419577544L;
	public static final String EX_CODE = "W";

	public WebServiceInvokeException(Throwable p_excpt) {
		super(p_excpt);
	}

	public WebServiceInvokeException(int p_code, Throwable p_excpt) {
		super(p_code, p_excpt);
	}

	public WebServiceInvokeException(String p_excptMsg, int p_errorCode) {
		super(p_excptMsg, p_errorCode);
	}

	public WebServiceInvokeException(String p_excptMsg, Throwable p_excpt) {
		super(p_excptMsg, p_excpt);
	}

	public WebServiceInvokeException(String p_excptMsg) {
		super(p_excptMsg);
	}
	
	/**
	 * Returns null, so this class supplies no default message text of its own.
	 */
	public String getDefaultMessage(){
		return null;
	}
}
