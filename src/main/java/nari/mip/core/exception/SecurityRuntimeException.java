package nari.mip.core.exception;

import nariis.pi3000.framework.exception.MWRuntimeException;

/**
 * 表示一个证书运行错误的异常。
 */
public abstract class SecurityRuntimeException extends MWRuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Initializes a new instance of SecurityRuntimeException class.
	 * 
	 * @param msg
	 *            The error message that explains the reason for the exception.
	 */
	public SecurityRuntimeException(final String msg)
	{
		// The class is abstract, so these constructors run only through subclasses.
		super(msg);
	}

	/**
	 * Initializes a new instance of SecurityRuntimeException class.
	 * 
	 * @param error_code
	 *            The error code .
	 */
	public SecurityRuntimeException(final int error_code)
	{
		// Used by subclasses with a fixed code, such as DecryptFailureException (999) and
		// EncryptFailureException (998).
		super(error_code);
	}

	/**
	 * Initializes a new instance of SecurityRuntimeException class.
	 * 
	 * @param cause
	 *            The inner exception.
	 */
	public SecurityRuntimeException(final Throwable cause)
	{
		super(cause);
	}

	/**
	 * Initializes a new instance of SecurityRuntimeException class.
	 * 
	 * @param msg
	 *            The error message that explains the reason for the exception.
	 * @param cause
	 *            The inner exception.
	 */
	public SecurityRuntimeException(final String msg, final Throwable cause)
	{
		super(msg, cause);
	}
}// end class SecurityRuntimeException
