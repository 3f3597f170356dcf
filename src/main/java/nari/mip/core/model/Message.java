/*
 * Holds one row of the message queue table MWT_MS_MSGQUEUE, and also acts as a cache loader whose
 * load method claims queued rows for this host. load runs the resource statement
 * LoadMessageQueueCache with a single cutoff thirty minutes before now. It stamps every returned
 * row with this host's MAC and the current time in one update, commits, and then re-selects
 * exactly those rows to return. If anything inside the transaction throws, it rolls back and
 * returns an empty result with the same columns. Message identity for equals and isSame is the
 * message id alone.
 */
package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;

import nari.mip.core.platform.Platform;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.cache.ICacheDataLoader;
import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.data.DataParameter;
import nariis.pi3000.framework.data.DataParameterCollection;
import nariis.pi3000.framework.data.DataRow;
import nariis.pi3000.framework.data.DataTable;
import nariis.pi3000.framework.data.IDataAccessService;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

/**
 * 消息队列数据结构。
 * 
 */
@TableMapping(fullTableName = "MWT_MS_MSGQUEUE")
public class Message extends BusinessEntity implements  ICacheDataLoader {
	/**
	 * 序列化。
	 */
	private static final long serialVersionUID = 6986718827427034351L;
	/**
	 * 消息编号。
	 */
	@ColumnMapping(columnName = "MSG_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String messageID;
	/**
	 * 发送用户。
	 */
	@ColumnMapping(columnName = "SENDER_USER", isNullable = false, dataType = Types.VARCHAR)
	private String senderID;
	/**
	 * 接收用户。
	 */
	@ColumnMapping(columnName = "RECE_USER", isNullable = false, dataType = Types.VARCHAR)
	private String recieverID;
	/**
	 * 等级。
	 */
	@ColumnMapping(columnName = "MSG_LEVEL", dataType = Types.INTEGER)
	private int level = 1;
	/**
	 * 消息类型。
	 */
	@ColumnMapping(columnName = "MSG_TYPE", dataType = Types.INTEGER)
	private int type = 2;
	/**
	 * 发送频率。
	 */
	@ColumnMapping(columnName = "MSG_SENDMODE", isNullable = false, dataType = Types.VARCHAR)
	private String sendMode;
	/**
	 * 标题。
	 */
	@ColumnMapping(columnName = "MSG_TITLE", dataType = Types.VARCHAR)
	private String title;;
	/**
	 * 内容。
	 */
	@ColumnMapping(columnName = "MSG_CONT", dataType = Types.CLOB)
	private String content;
	/**
	 * 发送时间。
	 */
	@ColumnMapping(columnName = "MSG_SENDDATE", isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp sendDate;
	/**
	 * 过期时间
	 */
	@ColumnMapping(columnName = "MSG_EXPDATE", dataType = Types.TIMESTAMP)
	private Timestamp expireDate;
	/**
	 * 扩展参数。
	 */
	@ColumnMapping(columnName = "MSG_EXTOPT", dataType = Types.VARCHAR)
	private String extOption;
	/**
	 * 处理的主机名
	 */
	@ColumnMapping(columnName = "DEAL_HOSTNAME", dataType = Types.VARCHAR)
	private String dealHostName;
	/**
	 * 处理时间
	 */
	@ColumnMapping(columnName = "DEAL_TIME", dataType = Types.TIMESTAMP)
	private Timestamp dealTime;
	/**
	 * 无参构造函数。
	 */
	public Message() {

	}

	/**
	 * 构造函数
	 * 
	 * @param p_id
	 *            消息id。
	 */
	public Message(String p_id) {
		// Sets the id through the setter; every other field keeps its default, for example level 1
		// and type 2.
		this.setMessageID(p_id);
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param p_content
	 *            the content to set
	 */
	public void setContent(String p_content) {
		content = p_content;
	}

	/**
	 * @return the expireDate
	 */
	public Timestamp getExpireDate() {
		return expireDate;
	}

	/**
	 * @param p_expireDate
	 *            the expireDate to set
	 */
	public void setExpireDate(Timestamp p_expireDate) {
		expireDate = p_expireDate;
	}

	/**
	 * @return the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * @param p_level
	 *            the level to set
	 */
	public void setLevel(int p_level) {
		level = p_level;
	}

	/**
	 * 设置 消息类型。
	 * 
	 * @param type
	 *            消息类型。
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 返回 消息类型。
	 * 
	 * @return 消息类型。
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the messageID
	 */
	public String getMessageID() {
		return messageID;
	}

	/**
	 * @param p_messageID
	 *            the messageID to set
	 */
	public void setMessageID(String p_messageID) {
		messageID = p_messageID;
	}

	/**
	 * @return the recieverID
	 */
	public String getRecieverID() {
		return recieverID;
	}

	/**
	 * @param p_recieverID
	 *            the recieverID to set
	 */
	public void setRecieverID(String p_recieverID) {
		recieverID = p_recieverID;
	}

	/**
	 * @return the sendDate
	 */
	public Timestamp getSendDate() {
		return sendDate;
	}

	/**
	 * @param p_sendDate
	 *            the sendDate to set
	 */
	public void setSendDate(Timestamp p_sendDate) {
		sendDate = p_sendDate;
	}

	/**
	 * @return the senderID
	 */
	public String getSenderID() {
		return senderID;
	}

	/**
	 * @param p_senderID
	 *            the senderID to set
	 */
	public void setSenderID(String p_senderID) {
		senderID = p_senderID;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param p_title
	 *            the title to set
	 */
	public void setTitle(String p_title) {
		title = p_title;
	}

	/**
	 * @return the sendMode
	 */
	public String getSendMode() {
		return sendMode;
	}

	/**
	 * @param p_sendMode
	 *            the sendMode to set
	 */
	public void setSendMode(String p_sendMode) {
		sendMode = p_sendMode;
	}

	@Override
	public boolean equals(Object p_businessEntity) {
		if (p_businessEntity == null)
			return false;
		if (p_businessEntity instanceof Message) {
			Message msg = (Message) p_businessEntity;
			// This message's id must be set, because equals is called on it; a null id on the
			// other message just yields false.
			return this.getMessageID().equals(msg.getMessageID());
		} else {
			return false;
		}
	}

	public boolean isSame(BusinessEntity p_businessEntity) {
		// The cast accepts only a Message, unlike equals, which returns false for other types;
		// this message's id must also be non-null.
		Message msg = (Message) p_businessEntity;
		return this.getMessageID().equals(msg.getMessageID());
	}

	/**
	 * Ignores its argument and returns true for any entity passed.
	 */
	public boolean isSameTimestamp(BusinessEntity p_businessEntity) {
		return true;
	}

	public void setExtOption(String extOption) {
		this.extOption = extOption;
	}

	public String getExtOption() {
		return extOption;
	}

	public void setDealHostName(String dealHostName) {
		this.dealHostName = dealHostName;
	}

	public String getDealHostName() {
		return dealHostName;
	}

	public void setDealTime(Timestamp dealTime) {
		this.dealTime = dealTime;
	}

	public Timestamp getDealTime() {
		return dealTime;
	}

	
	public DataTable load() {
		// Comma-separated, quoted list of the ids that were read; it also acts as the success
		// flag, since an empty builder after the try block means no rows are returned.
		StringBuilder ids = new StringBuilder("");

		// The MAC is read before the transaction opens and is the value written into deal_hostname
		// for each claimed row.
		String hostMac = Platform.getEnvironment().getHostMac();
		IDataAccessService das = DataAccessServiceFactory.create();
		// The select and the update run in one transaction, so reading the rows and stamping them
		// are committed together or rolled back together.
		das.beginTrans();
		try {
			String sql = nariis.pi3000.framework.platform.Platform
					.getPlatform()
					.getResource()
					.getDBSS("LoadMessageQueueCache",
							das.getDatabaseProductName());
			DataParameterCollection params = new DataParameterCollection();
			DataParameter param = new DataParameter();
			// Cutoff is now minus 1000*60*30 ms = 1,800,000 ms, thirty minutes earlier; it binds
			// as the statement's only parameter.
			param.setValue(new Timestamp(System.currentTimeMillis() - 1000 * 60
					* 30));
			param.setDataType(Types.TIMESTAMP);
			params.add(param);
			DataTable dt = das.executeQuery(sql, params);
			for (DataRow r : dt.getRows()) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				// Each id is wrapped in single quotes, so ids A1 and B2 build 'A1','B2', which is
				// spliced into both IN clauses below.
				ids.append("'").append((String) r.getValue("MSG_ID")).append("'");
			}
			// With no rows the update is skipped, and the commit changes nothing.
			if (ids.length() > 0) {
				//执行更新操作
				String updateSql = String
						.format("update  mw_sys.mwt_ms_msgqueue set deal_hostname = ?,deal_time = ? where MSG_ID in (%1$s)",
								ids.toString());
				// The collection is reused; clearing it removes the cutoff, so the two update
				// parameters bind in order: host first, then time.
				params.clear();
				param = new DataParameter();
				param.setValue(hostMac);
				param.setDataType(Types.VARCHAR);
				params.add(param);
				param = new DataParameter();
				param.setValue(new Timestamp(System.currentTimeMillis()));
				param.setDataType(Types.TIMESTAMP);
				params.add(param);
				das.executeNonQuery(updateSql,params);
			}
			das.commit();
		} catch (Exception e) {
			// On any exception the claim is undone, and emptying the list sends the method to the
			// empty query, so callers get no rows instead of an exception.
			das.rollback();
			ids.setLength(0);// 未能认领这些消息，不返回它们
		}
		
		String returnSql = "";
		if(ids.length() > 0){
			returnSql = String
					.format("select * from  mw_sys.mwt_ms_msgqueue where MSG_ID in (%1$s)",
							ids.toString());
		}else {
			// 1=2 is never true, so this gives the table's columns with no rows, the same shape as
			// a normal result.
			returnSql = "select * from  mw_sys.mwt_ms_msgqueue where 1=2";
		}
		// Runs after the transaction has ended, so the rows it returns already show the new
		// deal_hostname and deal_time.
		return das.executeQuery(returnSql);
	}

}
