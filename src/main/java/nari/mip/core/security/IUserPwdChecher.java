package nari.mip.core.security;

/**
 * 用户密码验证接口。
 */
public interface IUserPwdChecher {
	/**
	 * 验证用户是否有效。
	 * 
	 * @param pUserName
	 *            用户名称
	 * @param pPwd
	 *            明文密码
	 * @param sysID
	 *            系统号
	 * @return true：表示通过，false：表示未通过验证。
	 */
	boolean validateUser(String pUserName, String pPwd, String sysID);

	/**
	 * 批量获取用户密码。
	 * 
	 * @param arrUserName
	 *            需要获取密码的用户们，以逗号分隔。
	 * @param sysID
	 *            系统号
	 * @return 返回批量的用户们密码，以 ", " 分隔。
	 */
	String batchGetPwdOfUsers(String arrUserName, String sysID);
}
