/*
 * Checks and reads user passwords stored in an LDAP directory. Both public methods open a fresh
 * context bound with the configured account and request paged results. They run a subtree search
 * with a filter built from the object class, the account attribute and the escaped user name, read
 * the password attribute of the first hit, and close the context in finally. validateUser compares
 * that value with a plaintext password through isSamePwd; batchGetPwdOfUsers turns each stored
 * value into plain text or a hex digest and joins the results.
 */
package nari.mip.core.security;

import java.security.MessageDigest;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;

import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.utility.EncrpytionUtil;
import nariis.pi3000.framework.utility.StringUtil;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;

@Controller
public class LDAPUserPwdChecker implements IUserPwdChecher {
	private static Log logger = LogFactory.getLog(LDAPUserPwdChecker.class);

	/**
	 * Injected from the bean named ldapConfig; setLdapConfig can replace it.
	 */
	@Autowired
	@Qualifier("ldapConfig")
	private LDAPConfig ldapConfig;

	/**
	 * Returns false rather than throwing on any failure: bind or search errors, a missing password
	 * attribute, a value that is not a byte array, or an unsupported hash scheme are all caught
	 * and logged.
	 */
	public boolean validateUser(String pUserName, String pwd_flat, String sysID) {
		boolean blnPass = false;
		Hashtable<String, String> env = new Hashtable<String, String>(11);
		env.put(Context.INITIAL_CONTEXT_FACTORY, ldapConfig.getContextFacotryClassName());
		env.put(Context.PROVIDER_URL, ldapConfig.getUrl());
		env.put(Context.SECURITY_PRINCIPAL, ldapConfig.getUserName());
		env.put(Context.SECURITY_CREDENTIALS, ldapConfig.getPwd());
		LdapContext ctx = null;

		try {
			ctx = new InitialLdapContext(env, null);

			// Page size 100, marked critical, so a server that cannot page makes the search fail.
			Control[] ctls = new Control[] { new PagedResultsControl(100, true) };
			ctx.setRequestControls(ctls);
			String filter = "(&(objectclass=%s)(%s=%s))";
			// With the defaults and user "a*b" this yields
			// (&(objectclass=inetOrgPerson)(uid=a\2ab)); escaping keeps the name from adding
			// wildcards or filter clauses.
			filter = String.format(filter, ldapConfig.getObjectClass(), ldapConfig.getUserAttrName(),
					escapeFilterValue(pUserName));
			NamingEnumeration<SearchResult> results = null;
			SearchControls constraints = new SearchControls(); // 搜索控制器
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE); // 搜索范围（默认全遍历）
			results = ctx.search(ldapConfig.getJndiBase(), filter, constraints);
			// Only the first match is checked; an unknown user leaves blnPass false.
			if (results.hasMore()) {
				SearchResult si = results.next();
				javax.naming.directory.Attribute pwdAttr = si.getAttributes().get(ldapConfig.getPwdAttrName());
				byte[] pb = (byte[]) pwdAttr.get();
				blnPass = this.isSamePwd(pwd_flat, new String(pb));
			}
			results.close();
		} catch (Exception e) {
			blnPass = false;
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
		} finally {
			closeContext(ctx);
		}
		return blnPass;
	}

	/**
	 * 比较明文密码与目录中保存的密码（支持明文、SHA、MD5）。
	 */
	private boolean isSamePwd(String pwd_flat, String pwdInLDAP) {
		// The scheme is the text between braces, e.g. "{SHA}abc=" gives SHA; with no scheme the
		// stored value is compared as plain text.
		String pwdType = StringUtil.substringBetween(pwdInLDAP, "{", "}");
		if (pwdType == null) {
			/** 明文密码 */
			return pwd_flat.equals(pwdInLDAP);
		} else if ("SHA".equalsIgnoreCase(pwdType)) {
			byte[] obj = pwd_flat.getBytes();
			try {
				MessageDigest sha = MessageDigest.getInstance("SHA");
				sha.update(obj);
				// The plaintext's default-charset bytes are hashed and Base64 encoded so they can
				// be compared with the text after the first closing brace.
				byte[] bs = Base64.encodeBase64(sha.digest());
				String userPwdSha = new String(bs);
				return userPwdSha.equals(StringUtil.substringAfter(pwdInLDAP, "}"));
			} catch (Exception e) {
				throw new MWRuntimeException("无法在目录系统中认证用户，原因如下：" + e.toString());
			}
		} else if ("MD5".equalsIgnoreCase(pwdType)) {
			byte[] md5Pwd = EncrpytionUtil.str2MD5Bytes(pwd_flat);
			String userPwdSha = new String(Base64.encodeBase64(md5Pwd));
			return userPwdSha.equals(StringUtil.substringAfter(pwdInLDAP, "}"));
		} else {/* 其它加密方式 */
			// Thrown for any other scheme; in validateUser it is caught and becomes false.
			throw new MWRuntimeException("暂不支持的目录用户密码加密方式[" + pwdType + "]！");
		}
	}

	/**
	 * Returns null for an empty list or when any lookup fails, which drops the passwords already
	 * gathered.
	 */
	public String batchGetPwdOfUsers(String arrUserName, String sysID) {
		if (StringUtil.isNullOrEmpty(arrUserName)) {
			return null;
		}

		Hashtable<String, String> env = new Hashtable<String, String>(11);
		env.put(Context.INITIAL_CONTEXT_FACTORY, ldapConfig.getContextFacotryClassName());
		env.put(Context.PROVIDER_URL, ldapConfig.getUrl());
		env.put(Context.SECURITY_PRINCIPAL, ldapConfig.getUserName());
		env.put(Context.SECURITY_CREDENTIALS, ldapConfig.getPwd());
		LdapContext ctx = null;

		try {
			ctx = new InitialLdapContext(env, null);

			Control[] ctls = new Control[] { new PagedResultsControl(100, true) };
			ctx.setRequestControls(ctls);
			StringBuilder pwdBuilder = new StringBuilder();

			String[] arrUsers = StringUtil.split(arrUserName.trim(), ",");
			int i = 0;
			for (String pUserName : arrUsers) {
				// The separator is written before the lookup, so a user with no entry leaves an
				// empty slot and positions stay aligned with the input, e.g. "a,b" with b missing
				// gives "x, ".
				if (i++ != 0) {
					pwdBuilder.append(", ");
				}

				String filter = "(&(objectclass=%s)(%s=%s))";
				filter = String.format(filter, ldapConfig.getObjectClass(), ldapConfig.getUserAttrName(),
						escapeFilterValue(pUserName));
				NamingEnumeration<SearchResult> results = null;
				SearchControls constraints = new SearchControls(); // 搜索控制器
				constraints.setSearchScope(SearchControls.SUBTREE_SCOPE); // 搜索范围（默认全遍历）
				results = ctx.search(ldapConfig.getJndiBase(), filter, constraints);
				if (results.hasMore()) {
					SearchResult si = results.next();
					javax.naming.directory.Attribute pwdAttr = si.getAttributes().get(ldapConfig.getPwdAttrName());
					byte[] pb = (byte[]) pwdAttr.get();
					String pwdInLDAP = new String(pb);
					String pwdType = StringUtil.substringBetween(pwdInLDAP, "{", "}");
					if (pwdType == null) {
						/** 明文密码 */
						pwdBuilder.append(pwdInLDAP);
					} else {
						// Strips the brace prefix by byte count, e.g. "{MD5}" is 5 bytes, then
						// decodes the Base64 digest and writes it as hex.
						byte[] spb = new byte[pb.length - pwdType.length() - 2];
						System.arraycopy(pb, pwdType.length() + 2, spb, 0, spb.length);
						String userPwd = EncrpytionUtil.byteArrayToHexString(Base64.decodeBase64(spb));
						pwdBuilder.append(userPwd);
					}
				}
				results.close();
			}
			return pwdBuilder.toString();
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error("获取主站系统[" + sysID + "]用户密码异常：" + e.getMessage());
			}
			return null;
		} finally {
			closeContext(ctx);
		}
	}

	/**
	 * 关闭目录连接。
	 */
	private static void closeContext(LdapContext ctx) {
		// Close failures are ignored so they cannot replace the caller's result or exception.
		if (ctx != null) {
			try {
				ctx.close();
			} catch (NamingException e) {
			}
		}
	}

	/**
	 * 转义 LDAP 过滤器值中的特殊字符。
	 */
	private static String escapeFilterValue(String value) {
		// Null passes through, and String.format then writes the word null into the filter.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		// Each special character becomes a backslash and its two-digit hex code, e.g. '(' becomes
		// \28.
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void setLdapConfig(LDAPConfig ldapConfig) {
		this.ldapConfig = ldapConfig;
	}

}
