/*
 * Maps one row of MWT_MS_JOB_UP, recording one user's upload of a job package, keyed jointly by
 * package id and user name. It stores an upload state letter, the upload time, an optional failure
 * reason and the name of the latest uploaded file. Equality, hashing and isSame compare only the
 * two key fields. Objects for the same package and user therefore count as one entity even when
 * their state or file name differ.
 */
package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Objects;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

@TableMapping(fullTableName = "MWT_MS_JOB_UP")
public class UserUpJobPackage extends BusinessEntity {

	private static final long serialVersionUID = 5990347777103944462L;
	
	/**
	 * State letters for PKG_UP_STATE. The field itself starts at "I", which is outside this set,
	 * until setState is called.
	 */
	public static final String SYNCING="S";
	public static final String UPLOADDING="U";
	public static final String FAIL="F";
	public static final String CLOSED="C";
	public static final String DELETED="D";
	
	@ColumnMapping(columnName = "PKG_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String id;
	
	@ColumnMapping(columnName = "USER_NAME", isPrimaryKey = true, isNullable = false, dataType = Types.VARCHAR)
	private String userName;

	@ColumnMapping(columnName="PKG_UP_STATE", isPrimaryKey=false,isNullable=false,dataType=Types.CHAR)
	private String state="I";

	@ColumnMapping(columnName="PKG_UP_TIME", isNullable=false,dataType=Types.TIMESTAMP)
	private Timestamp uploadTime;
	
	@ColumnMapping(columnName = "FAIL_REASON", isNullable = true, dataType = Types.CLOB)
	private String failReason;
	
	@ColumnMapping(columnName = "LASTEST_FILENAME", isNullable = false, dataType = Types.VARCHAR)
	private String lastestFileName;
	
	public UserUpJobPackage(){
		
	}

	/**
	 * Fills only the composite key, which is all that equals and hashCode need, so the result can
	 * serve as a lookup probe. The other non-nullable columns, upload time and latest file name,
	 * stay null.
	 */
	public UserUpJobPackage(String pkgId,String userName){
		this.id=pkgId;
		this.userName=userName;
	}
	
	/**
	 * 主键相同即为同一实体。
	 */
	@Override
	public boolean equals(Object pBusinessEntity) {
		if (!(pBusinessEntity instanceof UserUpJobPackage)) {
			return false;
		}
		UserUpJobPackage other = (UserUpJobPackage) pBusinessEntity;
		return Objects.equals(id, other.id) && Objects.equals(userName, other.userName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, userName);
	}

	public boolean isSame(BusinessEntity pBusinessEntity) {
		return equals(pBusinessEntity);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	public void setUploadTime(Timestamp uploadTime) {
		this.uploadTime = uploadTime;
	}

	public Timestamp getUploadTime() {
		return uploadTime;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public String getFailReason() {
		return failReason;
	}

	public void setLastestFileName(String lastestFileName) {
		this.lastestFileName = lastestFileName;
	}

	public String getLastestFileName() {
		return lastestFileName;
	}

	
}
