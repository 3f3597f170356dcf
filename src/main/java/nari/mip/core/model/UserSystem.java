/*
 * Maps one row of MWT_MS_USERSYS, pairing a system id with a user name as a composite primary key.
 * Only the implicit no-argument constructor exists, so both keys come from setters. equals and
 * isSame compare the pair with null-tolerant Objects.equals, so two objects with both keys null
 * are equal.
 */
package nari.mip.core.model;

import java.sql.Types;
import java.util.Objects;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

@TableMapping(fullTableName = "MWT_MS_USERSYS")
public class UserSystem extends BusinessEntity {

	private static final long serialVersionUID = 5468122406884354193L;
	@ColumnMapping(columnName = "SYS_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String sysID;
	@ColumnMapping(columnName = "USER_NAME", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String userName;

	public String getSysID() {
		return sysID;
	}

	public void setSysID(String sysID) {
		this.sysID = sysID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 主键相同即为同一实体。
	 */
	@Override
	public boolean equals(Object pBusinessEntity) {
		if (!(pBusinessEntity instanceof UserSystem)) {
			return false;
		}
		UserSystem other = (UserSystem) pBusinessEntity;
		return Objects.equals(sysID, other.sysID) && Objects.equals(userName, other.userName);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects share a hash code in
		// sets and maps.
		return Objects.hash(sysID, userName);
	}

	public boolean isSame(BusinessEntity pBusinessEntity) {
		return equals(pBusinessEntity);
	}
	
	

}
