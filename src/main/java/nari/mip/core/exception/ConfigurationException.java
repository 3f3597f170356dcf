package nari.mip.core.exception;

import nariis.pi3000.framework.exception.MWRuntimeException;

/**
 * 配置异常
 *
 */
public class ConfigurationException extends MWRuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * 错误码
	 */
	public static final String EX_CODE = "C";

	/**
	 * @param p_message
	 */
	public ConfigurationException(String p_message)
	{
		super(p_message);
	}

	/**
	 * @param p_message
	 * @param p_excpt
	 */
	public ConfigurationException(String p_message, Throwable p_excpt)
	{
		// No error code is set by the message-only constructors.
		super(p_message, p_excpt);
	}
	
	/**
	 * Initializes a new instance of ConfigurationException class.
	 * 
	 * @param p_excptMsg
	 *            exceptionMessage.
	 * @param p_errorCode
	 *            errorCode.
	 */
	public ConfigurationException(String p_excptMsg, int p_errorCode)
	{
		super(p_excptMsg);
		// The code is applied through setErrorCode after the message-only parent constructor.
		setErrorCode(p_errorCode);
	}
}
// end class ConfigurationException
