/*
 * Checks and reads passwords kept in the local WebServiceUser store through WebServiceUserDALC,
 * decrypting each stored value with EncrpytionUtil before use.
 */
package nari.mip.core.security;

import nari.mip.core.dalc.WebServiceUserDALC;
import nari.mip.core.model.WebServiceUser;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.StringUtil;

import org.springframework.stereotype.Controller;

/**
 * 本地系统数据库保存的用户密码。
 * <p>
 * 保存的密码为加密值，使用时先解密。
 * 
 * @see #validateUser(String, String, String)
 * @see #batchGetPwdOfUsers(String, String)
 * 
 */
@Controller
public class LocalUserPwdChecker implements IUserPwdChecher {

	/**
	 * An empty password is rejected by exception before any lookup; an unknown user gives false,
	 * and a stored value that cannot be decrypted throws instead of returning false.
	 */
	public boolean validateUser(String p_userName, String p_pwd, String sysID) {
		if (StringUtil.isNullOrEmpty(p_pwd)) {
			throw new MWRuntimeException("密码不能为空,请输入密码。");
		}
		WebServiceUserDALC dalc = new WebServiceUserDALC();
		WebServiceUser user = dalc.getWebServiceUserByUserName(p_userName);
		if (user != null) {
			String passwd = user.getPwd();
			try {
				passwd = EncrpytionUtil.decryptString(passwd);
			} catch (Exception e) {
				throw new MWRuntimeException("无效密码：" + e.getMessage());
			}
			return StringUtil.equals(passwd, p_pwd);
		}
		return false;
	}

	public String batchGetPwdOfUsers(String arrUserName, String sysID) {
		if (StringUtil.isNullOrEmpty(arrUserName)) {
			return null;
		}
		WebServiceUserDALC dalc = new WebServiceUserDALC();

		// A missing user still gets its separator, so output slots stay aligned with the input
		// names.
		String[] userArray = StringUtil.split(arrUserName, ",");
		StringBuilder pwdBuilder = new StringBuilder();
		int i = 0;
		for (String userName : userArray) {
			if (i++ != 0) {
				pwdBuilder.append(", ");
			}
			WebServiceUser user = dalc.getWebServiceUserByUserName(userName);
			if (user != null) {
				String passwdMD5 = "";
				try {
					// Returns the MD5 of the decrypted password; if decryption fails the stored
					// value itself is hashed, so every user that is found yields a digest.
					passwdMD5 = EncrpytionUtil.str2MD5(EncrpytionUtil.decryptString(user.getPwd()));
				} catch (Exception e) {
					passwdMD5 = EncrpytionUtil.str2MD5(user.getPwd());
				}
				pwdBuilder.append(passwdMD5);
			}
		}
		return pwdBuilder.toString();
	}
}
