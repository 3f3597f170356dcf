/*
 * Holds one job package instance as a persistent record, mapped by the framework's TableMapping
 * and ColumnMapping annotations onto table MWT_MS_JOBINST, with one field per column. The
 * single-letter constants are the codes kept in the state and type fields, and a new instance
 * starts with the standard type. Identity rests only on the id column: equals, hashCode and isSame
 * all compare that one value, so two objects with the same id count as one entity whatever their
 * other fields hold.
 */
package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Objects;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

/**
 * 作业包实例
 * 
 */
@TableMapping(fullTableName = "MWT_MS_JOBINST")
public class JobPackageInst extends BusinessEntity {
	/**
	 * Single-character codes for the state field, which maps to a nullable CHAR column.
	 */
	public static final String BUILDING = "B";
	public static final String FAIL = "F";
	public static final String OK = "O";
	public static final String AVAILABLE = "A";
	public static final String CLOSED = "C";
	/**
	 * Single-character codes for the type field; a new instance starts with TYPE_STANDARD.
	 */
	public static final String TYPE_TEMPORARY = "T";
	public static final String TYPE_REUSABLE = "R";
	public static final String TYPE_STANDARD = "S";
	public static final String TYPE_REALTIME = "Q";
	public static final String TYPE_PREFETCHED = "P";

	/**
	 * 序列化。
	 */
	private static final long serialVersionUID = 5468122406884354193L;
	/**
	 * 实例ID
	 */
	@ColumnMapping(columnName = "INST_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String id;
	/**
	 * 模板ID
	 */
	@ColumnMapping(columnName = "TMPL_ID", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String tmplID;
	/**
	 * 创建日期
	 */
	@ColumnMapping(columnName = "INST_CTIME", isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp createTime;
	/**
	 * 目标用户
	 */
	@ColumnMapping(columnName = "INST_TGT_USERS", isNullable = false, dataType = Types.VARCHAR)
	private String tgtUsers;
	/**
	 * 作业包名称
	 */
	@ColumnMapping(columnName = "INST_NAME", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String name;
	/**
	 * 作业包类型
	 */
	@ColumnMapping(columnName = "INST_TYPE", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String type = TYPE_STANDARD;
	/**
	 * 状态
	 */
	@ColumnMapping(columnName = "INST_C_STATE", isPrimaryKey = false, isNullable = true, dataType = Types.CHAR)
	private String state = "I";
	/**
	 * 附件
	 */
	@ColumnMapping(columnName = "INST_ATTACH", isPrimaryKey = false, isNullable = true, dataType = Types.VARCHAR)
	private String attachement;
	/**
	 * 扩展参数
	 */
	@ColumnMapping(columnName = "INST_EXTOPT", isNullable = true, dataType = Types.CLOB)
	private String extOpt;
	
	/**
	 * Starts at 0, so a new instance already carries a value for this non-null column.
	 */
	@ColumnMapping(columnName = "INST_DL_COUNT", isNullable = false, dataType = Types.INTEGER)
	private int downCount = 0;

	@ColumnMapping(columnName = "FAIL_REASON", isNullable = true, dataType = Types.CLOB)
	private String failReason;

	/**
	 * This is a primitive long, so it reads 0 until it is set, even though the column allows null.
	 */
	@ColumnMapping(columnName = "INST_TTIME", isNullable = true, dataType = Types.BIGINT)
	private long totalTime;
	
	@ColumnMapping(columnName = "SYS_ID", isPrimaryKey = false, isNullable = false, dataType = Types.VARCHAR)
	private String sysID;
	
	public String getFailReason() {
		return failReason;
	}

	public void setFailReason(String failReason) {
		this.failReason = failReason;
	}

	public int getDownCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public String getExtOpt() {
		return extOpt;
	}

	public void setExtOpt(String extOpt) {
		this.extOpt = extOpt;
	}

	public String getAttachement() {
		return attachement;
	}

	public void setAttachement(String attachement) {
		this.attachement = attachement;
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

	public String getTgtUsers() {
		return tgtUsers;
	}

	public void setTgtUsers(String tgtUsers) {
		this.tgtUsers = tgtUsers;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTmplID() {
		return tmplID;
	}

	public void setTmplID(String tmplID) {
		this.tmplID = tmplID;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * 主键相同即为同一实体。
	 */
	@Override
	public boolean equals(Object pBusinessEntity) {
		// The instanceof test also turns away null, so there is no separate null check; a subclass
		// instance with the same id passes it.
		if (!(pBusinessEntity instanceof JobPackageInst)) {
			return false;
		}
		JobPackageInst other = (JobPackageInst) pBusinessEntity;
		// Objects.equals treats two null ids as equal, so two instances whose id was never set
		// compare equal.
		return Objects.equals(id, other.id);
	}

	@Override
	public int hashCode() {
		// Hashes only the id, the same field equals compares, so equal instances always give equal
		// hash codes; a null id gives a fixed hash.
		return Objects.hash(id);
	}

	/**
	 * Gives the same result as equals: an argument of another entity type returns false rather
	 * than throwing.
	 */
	public boolean isSame(BusinessEntity pBusinessEntity) {
		return equals(pBusinessEntity);
	}

	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public void setSysID(String sysID) {
		this.sysID = sysID;
	}

	public String getSysID() {
		return sysID;
	}	
}
