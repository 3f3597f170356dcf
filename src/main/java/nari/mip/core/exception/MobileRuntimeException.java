package nari.mip.core.exception;

import nariis.pi3000.framework.exception.MWRuntimeException;

/**
 * Mobile运行时意外异常。
 *
 */
public class MobileRuntimeException extends MWRuntimeException
{
	private static final long serialVersionUID = -9127631857934509497L;

	/**
	 * Initializes a new instance of MobileRuntimeException class.
	 *
	 * @param p_exception
	 *            inner exception.
	 */
	public MobileRuntimeException(Throwable p_exception)
	{
		super(p_exception);
	}

	/**
	 * Initializes a new instance of MobileRuntimeException class.
	 *
	 * @param p_errorCode
	 *            错误代码。
	 */
	public MobileRuntimeException(int p_errorCode)
	{
		super(p_errorCode);
	}

	/**
	 * Initializes a new instance of MobileRuntimeException class.
	 *
	 * @param p_errorCode
	 *            错误代码。
	 * @param p_excpt
	 *            错误。
	 */
	public MobileRuntimeException(int p_errorCode, Throwable p_excpt)
	{
		super(p_errorCode, p_excpt);
	}

	/**
	 * Initializes a new instance of MobileRuntimeException class.
	 *
	 * @param p_excptMsg
	 *            exceptionMessage.
	 */
	public MobileRuntimeException(String p_excptMsg)
	{
		super(p_excptMsg);
	}

	/**
	 * Initializes a new instance of MobileRuntimeException class.
	 *
	 * @param p_excptMsg
	 *            exceptionMessage
	 * @param p_excpt
	 *            The inner exception
	 */
	public MobileRuntimeException(String p_excptMsg, Throwable p_excpt)
	{
		super(p_excptMsg, p_excpt);
	}

	/**
	 * Initializes a new instance of MobileRuntimeException class.
	 *
	 * @param p_excptMsg
	 *            exceptionMessage.
	 * @param p_errorCode
	 *            errorCode.
	 */
	public MobileRuntimeException(String p_excptMsg, int p_errorCode)
	{
		// This constructor and the (int, String) one below forward to the same parent constructor.
		super(p_excptMsg, p_errorCode);
	}

	/**
	 * Initializes a new instance of MobileRuntimeException class.
	 *
	 * @param p_excptMsg
	 *            exceptionMessage.
	 * @param p_errorCode
	 *            errorCode.
	 */
	public MobileRuntimeException(int p_errorCode, String p_excptMsg)
	{
		// The arguments are swapped before forwarding, so either order gives an exception with the
		// same message and code.
		super(p_excptMsg, p_errorCode);
	}

	/**
	 * Initializes a new instance of MobileRuntimeException class.
	 *
	 * @param p_excptMsg
	 * @param p_errorCode
	 * @param p_excpt
	 */
	public MobileRuntimeException(String p_excptMsg, int p_errorCode,
			Throwable p_excpt)
	{
		super(p_excptMsg, p_errorCode, p_excpt);
	}
}// end class MobileRuntimeException
