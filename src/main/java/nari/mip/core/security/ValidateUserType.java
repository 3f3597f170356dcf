package nari.mip.core.security;

/**
 * 校验的用户方式。
 */
public enum ValidateUserType {
	/** LDAP。目录服务校验的用户方式。 */
	LDAP,
	/** WS。调用主站系统提供的 WS 识别用户的方式。 */
	WS,
	/** LOCAL。本地系统保存用户密码。 */
	LOCAL;
}
