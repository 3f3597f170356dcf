/*
 * Maps one row of MWT_MS_UPLOADPKG, the upload record for a package instance keyed by INST_ID and
 * tied to a template id. It holds an upload time, a one-letter state and an optional failure
 * reason. The public constants name the state letters that callers store through setState.
 */
package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

@TableMapping(fullTableName = "MWT_MS_UPLOADPKG")
public class UploadJobPackage extends BusinessEntity {
	/**
	 * State codes written to PKG_STATE. A new object holds "I" instead, which none of these
	 * constants names, until a caller sets one.
	 */
	public static final String SYNCING = "S";
	public static final String UPLOADDING = "U";
	public static final String TEMPORARY = "T";
	public static final String FAIL = "F";
	public static final String OK = "O";
	
	private static final long serialVersionUID = 5468122406884354193L;
	@ColumnMapping(columnName = "INST_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String id;

	/**
	 * Mapped to the non-nullable PKG_UPTIME column, yet left null until setCreateTime is called.
	 */
	@ColumnMapping(columnName = "PKG_UPTIME", isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp createTime;

	@ColumnMapping(columnName="PKG_STATE", isPrimaryKey=false,isNullable=true,dataType=Types.CHAR)
	private String state="I";
	
	@ColumnMapping(columnName = "TMPL_ID", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String tmplID;
	
	/**
	 * A nullable CLOB, so it can stay null for packages that have not failed.
	 */
	@ColumnMapping(columnName = "FAIL_REASON", isNullable = true, dataType = Types.CLOB)
	private String failReason;
	
	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public String getTmplID() {
		return tmplID;
	}

	public void setTmplID(String tmplID) {
		this.tmplID = tmplID;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	@Override
	public boolean equals(Object pBusinessEntity) {
		return false;
	}

	public boolean isSame(BusinessEntity pBusinessEntity) {
		return false;
	}

}
