/*
 * Mutable holder for the LDAP connection and schema settings that LDAPUserPwdChecker reads on
 * every call, so a setter change takes effect on the next lookup. The URL and bind account feed
 * the JNDI environment, while the object class and attribute names shape the search filter and
 * pick the password attribute.
 */
package nari.mip.core.security;

import java.io.Serializable;

import org.springframework.stereotype.Controller;

@Controller
public class LDAPConfig implements Serializable {
	private static final long serialVersionUID = 2515532775996060218L;
	/**
	 * Factory for the JDK's built-in LDAP provider, passed as the initial context factory.
	 */
	private String contextFacotryClassName = "com.sun.jndi.ldap.LdapCtxFactory";
	private String url;
	private String userName;
	/**
	 * Bind credentials paired with userName, sent as the security credentials.
	 */
	private String pwd;
	/**
	 * Base name under which the subtree search for users starts.
	 */
	private String jndiBase;
	/* 用户对象名 */
	private String objectClass = "inetOrgPerson";
	/* 用户帐号属性名称 */
	private String userAttrName = "uid";
	/* 用户密码属性名称 */
	private String pwdAttrName = "userPassword";

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getPwdAttrName() {
		return pwdAttrName;
	}

	public void setPwdAttrName(String pwdAttrName) {
		this.pwdAttrName = pwdAttrName;
	}

	public String getContextFacotryClassName() {
		return contextFacotryClassName;
	}

	public void setContextFacotryClassName(String contextFacotryClassName) {
		this.contextFacotryClassName = contextFacotryClassName;
	}

	public String getObjectClass() {
		return objectClass;
	}

	public void setObjectClass(String objectClass) {
		this.objectClass = objectClass;
	}

	public String getUserAttrName() {
		return userAttrName;
	}

	public void setUserAttrName(String userAttrName) {
		this.userAttrName = userAttrName;
	}

	public String getJndiBase() {
		return jndiBase;
	}

	public void setJndiBase(String jndiBase) {
		this.jndiBase = jndiBase;
	}
}
