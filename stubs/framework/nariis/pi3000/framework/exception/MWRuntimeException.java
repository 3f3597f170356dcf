/*
 * 替身（stand-in）：代替 PI3000 框架中的同名类（框架不可获得）。
 * 仅包含本项目调用的成员：带错误码的运行时异常。
 */
package nariis.pi3000.framework.exception;

public class MWRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private int errorCode;

	public MWRuntimeException(String p_message) {
		super(p_message);
	}

	public MWRuntimeException(Throwable p_excpt) {
		super(p_excpt);
	}

	public MWRuntimeException(String p_message, Throwable p_excpt) {
		super(p_message, p_excpt);
	}

	public MWRuntimeException(int p_errorCode) {
		super("错误码：" + p_errorCode);
		errorCode = p_errorCode;
	}

	public MWRuntimeException(int p_errorCode, Throwable p_excpt) {
		super(p_excpt);
		errorCode = p_errorCode;
	}

	public MWRuntimeException(String p_message, int p_errorCode) {
		super(p_message);
		errorCode = p_errorCode;
	}

	public MWRuntimeException(String p_message, int p_errorCode, Throwable p_excpt) {
		super(p_message, p_excpt);
		errorCode = p_errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int p_errorCode) {
		errorCode = p_errorCode;
	}
}
