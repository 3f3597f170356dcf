/*
 * Maps one row of MWT_MS_PREFETCH_JOBINST, an instance of a prefetch job package keyed by a CHAR
 * instance id and linked to a template id and a system id. Only the implicit no-argument
 * constructor exists, so every value comes through the setters before the ORM framework persists
 * the object. State, extra options and failure reason are nullable columns; the identifying
 * columns, the name and the creation time are declared non-nullable.
 */
package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

@TableMapping(fullTableName = "MWT_MS_PREFETCH_JOBINST")
public class PrefetchJobPackageInst extends BusinessEntity {
	private static final long serialVersionUID = 3665740825923873638L;
	@ColumnMapping(columnName = "INST_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String id;

	@ColumnMapping(columnName = "TMPL_ID", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String tmplID;

	@ColumnMapping(columnName = "SYS_ID", isPrimaryKey = false, isNullable = false, dataType = Types.VARCHAR)
	private String sysID;

	/**
	 * Has no default even though the column is declared non-nullable, so it stays null until
	 * setCreateTime is called.
	 */
	@ColumnMapping(columnName = "INST_CTIME", isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp createTime;
	
	@ColumnMapping(columnName = "INST_NAME", isPrimaryKey = false, isNullable = false, dataType = Types.VARCHAR)
	private String name;

	/**
	 * New instances start in state "I", and unlike the identifying columns this one is declared
	 * nullable.
	 */
	@ColumnMapping(columnName="INST_C_STATE", isPrimaryKey=false,isNullable=true,dataType=Types.CHAR)
	private String state="I";
	
	/**
	 * Extra options and the failure reason are CLOB columns, so they can hold long free text. Both
	 * stay null unless set.
	 */
	@ColumnMapping(columnName = "INST_EXTOPT", isNullable = true, dataType = Types.CLOB)
	private String extOpt;

	@ColumnMapping(columnName = "FAIL_REASON", isNullable = true, dataType = Types.CLOB)
	private String failReason;

	@Override
	public boolean equals(Object p_businessEntity) {
		return false;
	}

	public boolean isSame(BusinessEntity p_businessEntity) {
		return false;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
	
	public void setTmplID(String tmplID) {
		this.tmplID = tmplID;
	}

	public String getTmplID() {
		return tmplID;
	}
	
	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}
	
	public void setExtOpt(String extOpt) {
		this.extOpt = extOpt;
	}

	public String getExtOpt() {
		return extOpt;
	}
	
	public void setSysID(String sysID) {
		this.sysID = sysID;
	}

	public String getSysID() {
		return sysID;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public String getFailReason() {
		return failReason;
	}
}
