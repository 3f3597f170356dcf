package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

/**
 * 通知命令
 * 
 */
@TableMapping(fullTableName = "MWT_MS_NOTIFY")
public class NotifyCommand  extends BusinessEntity {
	/**
	 * lastNotifyTime and nextNotifyTime both default to the construction moment, so a new command
	 * has values for these non-nullable columns. failCount starts at 0.
	 */
	private static final long serialVersionUID = 4055217995048310267L;
	/**
	 * ID
	 */
	@ColumnMapping(columnName = "NOTIFY_ID", isPrimaryKey = true, isNullable = false, dataType = Types.INTEGER)
	private int id;
	
	/**
	 * 发送目标
	 */
	@ColumnMapping(columnName = "NOTIFY_TARGET", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String target;
	/**
	 * 发送内容
	 */
	@ColumnMapping(columnName = "NOTIFY_CONTENT", isPrimaryKey = false, isNullable = false, dataType = Types.CLOB)
	private String params;

	/**
	 * 最后触发时间
	 */
	@ColumnMapping(columnName = "LAST_NOTIFY", isPrimaryKey = false, isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp lastNotifyTime = new Timestamp(System.currentTimeMillis());

	/**
	 * 处理方式
	 */
	@ColumnMapping(columnName = "NOTIFY_HANDLER", isPrimaryKey = false, isNullable = false, dataType = Types.VARCHAR)
	private String handler;
	
	/**
	 * 下次触发时间
	 */
	@ColumnMapping(columnName = "NEXT_NOTIFY", isPrimaryKey = false, isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp nextNotifyTime = new Timestamp(System.currentTimeMillis());

	/**
	 * 失败次数
	 */
	@ColumnMapping(columnName = "FAIL_COUNT", isPrimaryKey = false, isNullable = false, dataType = Types.INTEGER)
	private int failCount = 0;

	/**
	 * 状态
	 */
	@ColumnMapping(columnName = "NOTIFY_STATUS", isPrimaryKey = false, isNullable = false, dataType = Types.CHAR)
	private String status;

	/**
	 * @return the handler
	 */
	public String getHandler() {
		return handler;
	}

	/**
	 * @param handler the handler to set
	 */
	public void setHandler(String handler) {
		this.handler = handler;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		// The key is a primitive int, so an unset id reads as 0 rather than null.
		this.id = id;
	}

	/**
	 * @return the target
	 */
	public String getTarget() {
		return target;
	}

	/**
	 * @param target the target to set
	 */
	public void setTarget(String target) {
		this.target = target;
	}

	/**
	 * @return the params
	 */
	public String getParams() {
		return params;
	}

	/**
	 * @param params the params to set
	 */
	public void setParams(String params) {
		// params is mapped to the NOTIFY_CONTENT column, not to a column named after it.
		this.params = params;
	}

	/**
	 * @return the lastNotifyTime
	 */
	public Timestamp getLastNotifyTime() {
		return lastNotifyTime;
	}

	/**
	 * @param lastNotifyTime the lastNotifyTime to set
	 */
	public void setLastNotifyTime(Timestamp lastNotifyTime) {
		this.lastNotifyTime = lastNotifyTime;
	}

	/**
	 * @return the nextNotifyTime
	 */
	public Timestamp getNextNotifyTime() {
		return nextNotifyTime;
	}

	/**
	 * @param nextNotifyTime the nextNotifyTime to set
	 */
	public void setNextNotifyTime(Timestamp nextNotifyTime) {
		// Stored as given. Nothing here checks it against lastNotifyTime.
		this.nextNotifyTime = nextNotifyTime;
	}

	/**
	 * @return the failCount
	 */
	public int getFailCount() {
		return failCount;
	}

	/**
	 * @param failCount the failCount to set
	 */
	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		// NOTIFY_STATUS is not nullable and has no default here, so status must be set before the
		// row is saved.
		this.status = status;
	}

	@Override
	public boolean equals(Object pBusinessEntity) {
		return false;
	}

	public boolean isSame(BusinessEntity pBusinessEntity) {
		return false;
	}

}
