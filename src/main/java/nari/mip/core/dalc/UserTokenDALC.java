/*
 * Issues, reuses, counts and deletes user tokens. createToken compares the stored count of type-M
 * tokens with the license's maximum session count before adding a token, and marks tokens made on
 * an evaluation platform. getToken by user and type reuses the newest token: a live one has its
 * modify time refreshed from the database clock, and an expired one is deleted instead.
 */
package nari.mip.core.dalc;

import java.sql.Types;

import nari.mip.core.license.LicenseManager;
import nari.mip.core.model.UserToken;
import nari.mip.core.platform.Platform;
import nari.mip.core.util.DbUtil;

import nariis.pi3000.framework.businessentity.BusinessEntityCollection;
import nariis.pi3000.framework.dalc.BusinessEntityDALC;
import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.data.DataParameter;
import nariis.pi3000.framework.data.DataRow;
import nariis.pi3000.framework.data.DataTable;
import nariis.pi3000.framework.data.IDataAccessService;
import nariis.pi3000.framework.exception.MWRuntimeException;
import nariis.pi3000.framework.ormapping.Condition;
import nariis.pi3000.framework.ormapping.Order;
import nariis.pi3000.framework.utility.GUID;
import nariis.pi3000.framework.utility.StringUtil;

public class UserTokenDALC extends BusinessEntityDALC<UserToken> {

	public UserTokenDALC() {
		super(UserToken.class);
	}

	public UserToken getToken(String tokenId) {
		UserToken t = new UserToken();
		t.setTokenID(tokenId);

		if (this.get(t)) {
			return t;
		}

		return null;
	}

	/**
	 * Rows are ordered newest modify time first, and only the first row is checked. Older matching
	 * tokens are left as they are.
	 */
	public UserToken getToken(String userName, String type) {
		BusinessEntityCollection ts = this.get(Condition.and(new Condition[] {
				Condition.equal("USER_NAME", userName,
						Types.VARCHAR),
				Condition.equal("TOKEN_TYPE", type,
						Types.CHAR) }), new Order[] { Order
				.desc("TOKEN_MTIME") });

		if (ts.size() > 0) {
			UserToken token = (UserToken) ts.get(0);

			if (!token.isExpired()) {
				token.setModifyTime(DbUtil.getDbTime());
				this.update(token);

				return (UserToken) ts.get(0);
			} else {
				this.delete(token);
				return null;
			}
		}

		return null;
	}

	public UserToken createToken(String userName, String type) {
		return this.createToken(userName, null, type, null);
	}

	public UserToken createToken(String userName, String deviceID, String type,
			String sysID) {
		// 端类型 M Mobile
		String guid = GUID.newGUID();

		// The license check runs only for a null or empty type or for type M. Other types skip it.
		if (StringUtil.isNullOrEmpty(type) || "M".equals(type)) {
			int lmsc = LicenseManager.getCurrent().getAuthorityLimits().getMaxSessionCount();

			// The count uses type M even when type is null or empty. Creation is refused only when
			// the count is greater than the limit, so with a limit of 10 and 10 stored tokens it
			// still goes ahead.
			int tokenCount = this.getTokenCount("M");
			if (Platform.isEvaluation()) {
				if (tokenCount > lmsc) {
					throw new MWRuntimeException("当前为试用版本，会话数已满，无法创建令牌。", 603);
				} else {
					guid = guid.substring(0, guid.length() - 1) + "O"; // 试用版本的令牌末尾为O
				}
				
			} else {
				if (tokenCount > lmsc) {
					throw new MWRuntimeException("当前证书限制会话数已满，无法创建令牌。", 604);
				}
			}
		}

		UserToken token = new UserToken(guid);
		token.setUserName(userName);
		token.setDeviceID(deviceID);
		token.setCreateTime(DbUtil.getDbTime());
		token.setModifyTime(token.getCreateTime());
		token.setTokenType(type);
		token.setSysID(sysID);

		this.add(token);

		return token;
	}

	public void deleteToken(String tokenID) {
		UserToken token = new UserToken();
		token.setTokenID(tokenID);

		this.delete(token);
	}

	/**
	 * Parameter type 1 equals java.sql.Types.CHAR. The first column of the single count row is
	 * cast to Integer.
	 */
	public int getTokenCount(String type) {
		IDataAccessService ds = DataAccessServiceFactory.create();
		DataTable dt = ds.executeQuery(
				"select count(1) from mw_sys.mwt_ms_token where token_type=?",
				new DataParameter[] { new DataParameter(type, 1) });

		return (Integer)((DataRow)dt.getRows().get(0)).getValue(0);
	}
}
