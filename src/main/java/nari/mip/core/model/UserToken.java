/*
 * Maps one row of MWT_MS_TOKEN, a token keyed by its id alone. It carries the owning user, an
 * optional device id and system id, creation and modification times, and a one-letter type. Tokens
 * with equal ids are equal whatever their other fields hold. isExpired measures age from the
 * modification time, not the creation time, against the timeout from MobileSerivceEnvironment.
 */
package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Objects;

import nari.mip.core.support.MobileSerivceEnvironment;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

@TableMapping(fullTableName = "MWT_MS_TOKEN")
public class UserToken extends BusinessEntity {
	
	/**
	 * Letters stored in TOKEN_TYPE. A new token defaults to MOBILE_TOKEN until setTokenType
	 * changes it.
	 */
	public static final String MOBILE_TOKEN="M";
	public static final String BUSINESS_TOKEN="B";
	public static final String IDE_TOKEN="I";
	private static final long serialVersionUID = 5468122406884354193L;

	@ColumnMapping(columnName = "TOKEN_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String tokenID;

	
	@ColumnMapping(columnName = "USER_NAME", isNullable = false, dataType = Types.VARCHAR)
	private String userName;

	@ColumnMapping(columnName = "DEVICE_ID", isNullable = true, dataType = Types.VARCHAR)
	private String deviceID;
	
	@ColumnMapping(columnName = "SYS_ID", isNullable = true, dataType = Types.VARCHAR)
	private String sysID;
	
	@ColumnMapping(columnName = "TOKEN_CTIME", isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp createTime;

	@ColumnMapping(columnName = "TOKEN_MTIME", isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp modifyTime;
	
	@ColumnMapping(columnName = "TOKEN_TYPE", isNullable = false, dataType = Types.CHAR)
	private String tokenType=MOBILE_TOKEN;
	
	public UserToken(){
		
	}
	
	/**
	 * Sets only the id, which is all that equality and hashing use. Every other field stays null
	 * except the default type.
	 */
	public UserToken(String tokenID){
		this.tokenID=tokenID;
	}
	
	public String getTokenType() {
		return tokenType;
	}

	public void setTokenType(String tokenType) {
		this.tokenType = tokenType;
	}

	public String getTokenID() {
		return tokenID;
	}

	public void setTokenID(String tokeID) {
		this.tokenID = tokeID;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Timestamp modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setSysID(String sysID) {
		this.sysID = sysID;
	}

	public String getSysID() {
		return sysID;
	}

	/**
	 * Multiplies the configured timeout by 60 and 1000, treating it as minutes and converting it
	 * to milliseconds. With a timeout of 30 the limit is 1,800,000 ms: a token last modified 31
	 * minutes ago is expired, but one at exactly 30 minutes is not, because the test is strictly
	 * greater than. modifyTime must be set first, or getTime throws NullPointerException.
	 */
	public boolean isExpired(){
		return System.currentTimeMillis() - modifyTime.getTime() > MobileSerivceEnvironment.getTokenTimeout() * 60 *1000;
	}
	
	/**
	 * 主键相同即为同一实体。
	 */
	@Override
	public boolean equals(Object pBusinessEntity) {
		if (!(pBusinessEntity instanceof UserToken)) {
			return false;
		}
		UserToken other = (UserToken) pBusinessEntity;
		return Objects.equals(tokenID, other.tokenID);
	}

	@Override
	public int hashCode() {
		return Objects.hash(tokenID);
	}

	public boolean isSame(BusinessEntity pBusinessEntity) {
		return equals(pBusinessEntity);
	}
	
	
}
