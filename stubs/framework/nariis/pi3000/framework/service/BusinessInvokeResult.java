/*
 * 替身（stand-in）：代替 PI3000 框架中的业务调用结果（框架不可获得）。
 */
package nariis.pi3000.framework.service;

public class BusinessInvokeResult {
	private boolean successful;
	private String resultHint;
	private String errorCode;
	private String resultValue;

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean p_successful) {
		successful = p_successful;
	}

	public String getResultHint() {
		return resultHint;
	}

	public void setResultHint(String p_resultHint) {
		resultHint = p_resultHint;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String p_errorCode) {
		errorCode = p_errorCode;
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String p_resultValue) {
		resultValue = p_resultValue;
	}
}
