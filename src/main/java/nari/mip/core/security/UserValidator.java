/*
 * Routes password checks to one of the IUserPwdChecher implementations, chosen per system ID from
 * the business setting validatorUserMode. Both public methods resolve the checker first and then
 * delegate; validateUser also decrypts the incoming password so the checker receives plaintext.
 */
package nari.mip.core.security;

import nari.mip.core.configuration.ConfigurationManager;
import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.support.ServiceLocator;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.utility.EncrpytionUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;

/**
 * 用户校验器。
 * <DL>
 * <DT>校验模式：</DT>
 * <DD>1、LOCAL：本地系统存储的密码。
 * <DD>2、LDAP：校验LDAP中的用户密码。
 * <DD>3、WS ：对主站系统提供的WS的调用（默认）。
 * <DD>4、EXTENSION ：自定义扩展校验器，实现 IUserPwdChecher 接口，以 sysID + ExtUserPwdChecker 为服务名称获取。</DD>
 * </DL>
 * 
 * 由业务配置中的 “validatorUserMode” 属性指定。
 * 
 * @see IUserPwdChecher
 */
@Controller
public class UserValidator {

	/**
	 * Mode names, matched case-insensitively against validatorUserMode.
	 */
	public final static String TYPE_WS = "WS";
	public final static String TYPE_LOCAL = "LOCAL";
	public final static String TYPE_LDAP = "LDAP";
	public final static String TYPE_EXTENSION = "EXTENSION";

	/**
	 * Three injected checkers, also settable through the setters; a null one only fails when its
	 * mode is selected.
	 */
	@Autowired
	@Qualifier("localUserPwdChecker")
	private IUserPwdChecher localUserPwdChecker;
	@Autowired
	@Qualifier("ldapUserPwdChecker")
	private IUserPwdChecher ldapUserPwdChecker;
	@Autowired
	@Qualifier("wsUserPwdChecker")
	private IUserPwdChecher wsUserPwdChecker;

	public void setLocalUserPwdChecker(IUserPwdChecher localUserPwdChecker) {
		this.localUserPwdChecker = localUserPwdChecker;
	}

	public void setLdapUserPwdChecker(IUserPwdChecher ldapUserPwdChecker) {
		this.ldapUserPwdChecker = ldapUserPwdChecker;
	}

	public void setWsUserPwdChecker(IUserPwdChecher wsUserPwdChecker) {
		this.wsUserPwdChecker = wsUserPwdChecker;
	}

	/**
	 * @param userName
	 *            用户名称
	 * @param pwd
	 *            加密后的密码
	 * @return true：表示通过，false：表示未通过验证。
	 */
	public boolean validateUser(String userName, String pwd, String sysID) {
		// The checker is resolved before decryption, so configuration errors surface ahead of
		// password format errors.
		IUserPwdChecher validator = getUserPwdChecher(sysID);
		String password = null;
		try {
			// A password not in the framework's encrypted format raises MWRuntimeException with
			// code 500 instead of returning false.
			password = EncrpytionUtil.decryptString(pwd);
		} catch (Exception e) {
			throw new MWRuntimeException("不符合平台规范的密码格式。", 500);
		}
		return validator.validateUser(userName, password, sysID);
	}

	/**
	 * 批量获取一个或多个用户密码。
	 * 
	 * @param sysID
	 * @param arrUserName
	 *            需要获取密码的用户帐号，以逗号分隔。
	 * @return 返回批量的用户们密码，以 ", " 分隔。
	 */
	public String batchGetPwdOfUsers(String arrUserName, String sysID) {
		IUserPwdChecher validator = getUserPwdChecher(sysID);
		return validator.batchGetPwdOfUsers(arrUserName, sysID);
	}

	private IUserPwdChecher getUserPwdChecher(String p_sysID) {
		// Any value other than EXTENSION, LOCAL or LDAP, including null, falls through to the WS
		// checker.
		String validatorUserMode = ConfigurationManager.getBizConfiguration(p_sysID).getValue("validatorUserMode");
		if (TYPE_EXTENSION.equalsIgnoreCase(validatorUserMode)) {
			try {
				// The bean name is the system ID plus a suffix, e.g. system ID "oa" looks up
				// "oaExtUserPwdChecker"; lookup errors are wrapped in MobileRuntimeException.
				return ServiceLocator.getInstance().getService(p_sysID + "ExtUserPwdChecker", IUserPwdChecher.class);
			} catch (Exception e) {
				throw new MobileRuntimeException("未配置自定义用户校验器。", e);
			}
		} else if (TYPE_LOCAL.equalsIgnoreCase(validatorUserMode)) {
			if (localUserPwdChecker == null) {
				throw new MobileRuntimeException("没有正确配置本地用户校验器。");
			}
			return localUserPwdChecker;
		} else if (TYPE_LDAP.equalsIgnoreCase(validatorUserMode)) {
			if (ldapUserPwdChecker == null) {
				throw new MobileRuntimeException("没有正确配置目录服务。");
			}
			return ldapUserPwdChecker;
		} else {
			// Throws when no WS checker is wired rather than returning null.
			if (wsUserPwdChecker == null) {
				throw new MobileRuntimeException("没有正确配置 WEB 服务。");
			}
			return wsUserPwdChecker;
		}
	}
}
