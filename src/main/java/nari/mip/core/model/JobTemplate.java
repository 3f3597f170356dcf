/*
 * Holds one job package template as a persistent record, mapped onto table MWT_MS_JOBTMPL. The
 * template body sits in a CLOB column and the other values in CHAR and TIMESTAMP columns. Identity
 * is only the template id: equals, hashCode and isSame compare that field and nothing else, so an
 * edited copy with the same id still equals the stored one.
 */
package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Objects;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

/**
 * 任务包模板
 * 
 */
@TableMapping(fullTableName = "MWT_MS_JOBTMPL")
public class JobTemplate extends BusinessEntity {
	/**
	 * 序列化。
	 */
	private static final long serialVersionUID = 5468122406884354193L;
	/**
	 * 模板ID
	 */
	@ColumnMapping(columnName = "TMPL_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String id;
	/**
	 * 系统ID
	 */
	@ColumnMapping(columnName = "SYS_ID", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String sysID;
	/**
	 * 创建时间
	 */
	@ColumnMapping(columnName = "TMPL_CTIME", isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp createTime;
	/**
	 * 修改时间
	 */
	@ColumnMapping(columnName = "TMPL_MTIME", isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp modifyTime;
	/**
	 * 模板名称
	 */
	@ColumnMapping(columnName = "TMPL_NAME", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String name;
	/**
	 * 模板描述
	 */
	@ColumnMapping(columnName = "TMPL_DESC", isPrimaryKey = false, isNullable = true, dataType = Types.CHAR)
	private String desc;
	/**
	 * 模板内容
	 */
	@ColumnMapping(columnName = "TMPL_CONTENT", isPrimaryKey = false, isNullable = false, dataType = Types.CLOB)
	private String content;
	/**
	 * 是否为默认模板
	 */
	@ColumnMapping(columnName = "TMPL_IS_DEFAULT", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String isDfault = "F";
	/**
	 * 作业包处理方式
	 */
	@ColumnMapping(columnName = "TMPL_HANDLER", isPrimaryKey = false, isNullable = true, dataType = Types.CHAR)
	private String handler;

	/**
	 * Nullable CHAR column like handler; it is set and read through setHandlerDesktop and
	 * getHandlerDesktop further down.
	 */
	@ColumnMapping(columnName = "TMPL_HANDLER_DESKTOP", isPrimaryKey = false, isNullable = true, dataType = Types.CHAR)
	private String handlerDesktop;

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSysID() {
		return sysID;
	}

	public void setSysID(String sysID) {
		this.sysID = sysID;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Maps to a non-null CLOB column, so a template needs content before it is written.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHandler() {
		return handler;
	}

	public void setHandler(String handler) {
		this.handler = handler;
	}

	public void setHandlerDesktop(String handlerDesktop) {
		this.handlerDesktop = handlerDesktop;
	}
	
	/**
	 * The flag is a string, not a boolean; the field starts as "F" and its column is declared
	 * non-null.
	 */
	public void setIsDfault(String isDfault) {
		this.isDfault = isDfault;
	}
	
	public String getIsDfault() {
		return isDfault;
	}

	public String getHandlerDesktop() {
		return this.handlerDesktop;
	}

	/**
	 * 主键相同即为同一实体。
	 */
	@Override
	public boolean equals(Object pBusinessEntity) {
		// instanceof also rejects null; any object that is not a JobTemplate is unequal.
		if (!(pBusinessEntity instanceof JobTemplate)) {
			return false;
		}
		JobTemplate other = (JobTemplate) pBusinessEntity;
		// Two templates whose ids are both null compare equal, because Objects.equals treats null
		// as equal to null.
		return Objects.equals(id, other.id);
	}

	@Override
	public int hashCode() {
		// Uses the same single field as equals, so equal templates share a hash code.
		return Objects.hash(id);
	}

	/**
	 * Same id comparison as equals; another entity type yields false, not an exception.
	 */
	public boolean isSame(BusinessEntity pBusinessEntity) {
		return equals(pBusinessEntity);
	}

}
