/*
 * Delegates checks and password reads to the business system's service client for the given system
 * ID.
 */
package nari.mip.core.security;

import nari.mip.core.caller.biz.BusinessSystemServiceFactory;
import nari.mip.core.caller.biz.IBusinessSystemServiceClient;

import nariis.pi3000.framework.utility.EncrpytionUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Controller;

/**
 * 通过调用主站系统提供的 WS 校验用户。
 */
@Controller
public class WsUserPwdChecker implements IUserPwdChecher {
	private static Log logger = LogFactory.getLog(WsUserPwdChecker.class);

	public boolean validateUser(String pUserName, String p_pwd, String sysID) {
		IBusinessSystemServiceClient client = BusinessSystemServiceFactory.getBusinessSystemServiceClient(sysID);
		// Only the MD5 of the plaintext password is sent; client errors propagate to the caller.
		boolean result = client.validateUser(pUserName, EncrpytionUtil.str2MD5(p_pwd));
		return result;
	}

	/**
	 * Any failure, including creating the client, is logged with the system ID and yields null.
	 */
	public String batchGetPwdOfUsers(String arrUserName, String sysID) {
		try {
			IBusinessSystemServiceClient client = BusinessSystemServiceFactory.getBusinessSystemServiceClient(sysID);
			return client.batchGetPwdOfUsers(arrUserName);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("获取主站系统[" + sysID + "]用户密码异常：" + e.getMessage());
			}
			return null;
		}
	}

}
