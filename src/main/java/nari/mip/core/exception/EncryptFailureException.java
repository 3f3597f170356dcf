package nari.mip.core.exception;

/**
 * 表示一个加密失败运行时错误的异常。
 *
 *
 */
public class EncryptFailureException extends SecurityRuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Code 998 is passed only by the no-argument constructor. The other constructors do not pass
	 * it.
	 */
	public final static int EXCEPTION_CODE = 998;

	/**
	 * Initializes a new instance of EncryptFailureException class.
	 *
	 */
	public EncryptFailureException()
	{
		// Only the code is passed, so no message is given here.
		super(EXCEPTION_CODE);
	}

	/**
	 * Initializes a new instance of EncryptFailureException class.
	 *
	 * @param msg
	 *            The error message that explains the reason for the exception.
	 */
	public EncryptFailureException(String msg)
	{
		super(msg);
	}

	/**
	 * Initializes a new instance of EncryptFailureException class.
	 *
	 * @param cause
	 *            The inner exception.
	 */
	public EncryptFailureException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * Initializes a new instance of EncryptFailureException class.
	 *
	 * @param msg
	 *            The error message that explains the reason for the exception.
	 * @param cause
	 *            The inner exception.
	 */
	public EncryptFailureException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}// end class EncryptFailureException
