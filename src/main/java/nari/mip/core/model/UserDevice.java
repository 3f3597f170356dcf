/*
 * Maps one row of MWT_MS_USERDEV, linking a user name to a device id; together the two form the
 * composite primary key. Equality, hashing and isSame all compare both key fields, so two separate
 * objects naming the same user and device count as the same entity.
 */
package nari.mip.core.model;

import java.sql.Types;
import java.util.Objects;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

@TableMapping(fullTableName = "MWT_MS_USERDEV")
public class UserDevice extends BusinessEntity {

	private static final long serialVersionUID = 5468122406884354193L;
	@ColumnMapping(columnName = "DEVICE_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String deviceID;
	
	@ColumnMapping(columnName = "USER_NAME", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String userName;
	
	public UserDevice(){
		
	}
	
	/**
	 * Takes the user name first and the device id second, the reverse of the field order, so
	 * swapped arguments would store the values in the wrong columns.
	 */
	public UserDevice(String p_userName,String p_deviceID){
		userName=p_userName;
		deviceID=p_deviceID;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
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
		if (!(pBusinessEntity instanceof UserDevice)) {
			return false;
		}
		UserDevice other = (UserDevice) pBusinessEntity;
		return Objects.equals(deviceID, other.deviceID) && Objects.equals(userName, other.userName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(deviceID, userName);
	}

	public boolean isSame(BusinessEntity pBusinessEntity) {
		return equals(pBusinessEntity);
	}
}
