package nari.mip.core.exception;

/**
 * 表示一个解密失败运行时错误的异常。
 *
 *
 */
public class DecryptFailureException extends SecurityRuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Code 999 is passed only by the no-argument constructor. The other constructors do not pass
	 * it.
	 */
	public final static int EXCEPTION_CODE = 999;

	/**
	 * Initializes a new instance of DecryptFailureException class.
	 *
	 */
	public DecryptFailureException()
	{
		// Only the code is passed, so no message is given here.
		super(EXCEPTION_CODE);
	}

	/**
	 * Initializes a new instance of DecryptFailureException class.
	 *
	 * @param msg
	 *            The error message that explains the reason for the exception.
	 */
	public DecryptFailureException(String msg)
	{
		super(msg);
	}

	/**
	 * Initializes a new instance of DecryptFailureException class.
	 *
	 * @param cause
	 *            The inner exception.
	 */
	public DecryptFailureException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * Initializes a new instance of DecryptFailureException class.
	 *
	 * @param msg
	 *            The error message that explains the reason for the exception.
	 * @param cause
	 *            The inner exception.
	 */
	public DecryptFailureException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}// end class DecryptFailureException
