/*
 * Holds one row of MWT_MS_NOTIFYFAILS, a stored notification keyed by an integer id. Each row
 * carries a target, a content payload, a handler name, a status and a failure count, plus last and
 * next attempt times. The ORM framework maps each field through its column annotation. An instance
 * is either filled through setters after the no-argument constructor or copied in full from a
 * NotifyCommand.
 */
package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

@TableMapping(fullTableName = "MWT_MS_NOTIFYFAILS")
public class NotifyFails extends BusinessEntity{

	private static final long serialVersionUID = 3712975808500855146L;
	
	@ColumnMapping(columnName="NOTIFY_ID",isPrimaryKey=true,isNullable=false,dataType=Types.INTEGER)
	private int id;
	
	@ColumnMapping(columnName="NOTIFY_TARGET",isPrimaryKey=false,isNullable=false,dataType=Types.CHAR)
	private String target;
	
	/**
	 * The field is named params but is stored in the NOTIFY_CONTENT column as a CLOB, so queries
	 * against the table must use that column name.
	 */
	@ColumnMapping(columnName="NOTIFY_CONTENT",isPrimaryKey=false,isNullable=false,dataType=Types.CLOB)
	private String params;
	
	/**
	 * Both timestamps are set to the moment the object is built, so a record made with the
	 * no-argument constructor is due for its next attempt at once. The NotifyCommand constructor
	 * replaces both values.
	 */
	@ColumnMapping(columnName="LAST_NOTIFY",isPrimaryKey=false,isNullable=false,dataType=Types.TIMESTAMP)
	private Timestamp lastNotifyTime = new Timestamp(System.currentTimeMillis());
	
	@ColumnMapping(columnName="NOTIFY_HANDLER",isPrimaryKey=false,isNullable=false,dataType=Types.VARCHAR)
	private String handler;
	
	@ColumnMapping(columnName="NEXT_NOTIFY",isPrimaryKey=false,isNullable=false,dataType=Types.TIMESTAMP)
	private Timestamp nextNotifyTime = new Timestamp(System.currentTimeMillis());
	
	/**
	 * Starts at zero for a new record. Nothing in this class increments it, so callers must set
	 * the new count themselves.
	 */
	@ColumnMapping(columnName="FAIL_COUNT",isPrimaryKey=false,isNullable=false,dataType=Types.INTEGER)
	private int failCount = 0;
	
	@ColumnMapping(columnName="NOTIFY_STATUS",isPrimaryKey=false,isNullable=false,dataType=Types.CHAR)
	private String status;
	
	public NotifyFails(){}
	
	/**
	 * Copies all eight fields from the command. A null time or status on the command replaces the
	 * defaults above with null.
	 */
	public NotifyFails(NotifyCommand cmd){
		this.id = cmd.getId();
		this.target = cmd.getTarget();
		this.params = cmd.getParams();
		this.lastNotifyTime = cmd.getLastNotifyTime();
		this.handler = cmd.getHandler();
		this.nextNotifyTime = cmd.getNextNotifyTime();
		this.failCount = cmd.getFailCount();
		this.status = cmd.getStatus();
	}
	
	public String getHandler() {
		return handler;
	}
	public void setHandler(String handler) {
		this.handler = handler;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getParams() {
		return params;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public Timestamp getLastNotifyTime() {
		return lastNotifyTime;
	}
	public void setLastNotifyTime(Timestamp lastNotifyTime) {
		this.lastNotifyTime = lastNotifyTime;
	}
	public Timestamp getNextNotifyTime() {
		return nextNotifyTime;
	}
	public void setNextNotifyTime(Timestamp nextNotifyTime) {
		this.nextNotifyTime = nextNotifyTime;
	}
	public int getFailCount() {
		return failCount;
	}
	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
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
