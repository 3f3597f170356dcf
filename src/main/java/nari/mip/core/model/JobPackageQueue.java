package nari.mip.core.model;

import java.sql.Timestamp;
import java.sql.Types;

import nariis.pi3000.framework.businessentity.BusinessEntity;
import nariis.pi3000.framework.ormapping.ColumnMapping;
import nariis.pi3000.framework.ormapping.TableMapping;

/**
 * 作业包队列。
 * 
 */
@TableMapping(fullTableName = "MWT_MS_JOBQUEUE")
public class JobPackageQueue extends BusinessEntity {
	/**
	 * 作业包队列操作类型
	 */
	public static final String CREATE = "CREATE";
	public static final String SYNC = "SYNC";

	public static final String THREAD_INIT = "I";
	public static final String THREAD_START = "S";
	public static final String THREAD_DEAD = "D";
	public static final String SCHEDULE_LOCK = "L";

	/**
	 * 序列化。
	 */
	private static final long serialVersionUID = 6986718827427034351L;
	/**
	 * 作业包队列ID。
	 */
	@ColumnMapping(columnName = "JQ_ID", isPrimaryKey = true, isNullable = false, dataType = Types.CHAR)
	private String jobQueueID;
	/**
	 * 作业包ID。
	 */
	@ColumnMapping(columnName = "PKG_ID", isNullable = false, dataType = Types.CHAR)
	private String pkgID;
	/**
	 * 系统业务ID。
	 */
	@ColumnMapping(columnName = "SYS_ID", isNullable = false, dataType = Types.CHAR)
	private String sysID;
	/**
	 * 作业包模板ID。
	 */
	@ColumnMapping(columnName = "TMPL_ID", isNullable = false, dataType = Types.CHAR)
	private String tmplID;
	/**
	 * 作业包文件名。
	 */
	@ColumnMapping(columnName = "PKG_FILE_NAME", dataType = Types.VARCHAR)
	private String pkgFileName;
	/**
	 * 操作类型。
	 */
	@ColumnMapping(columnName = "OPERATION_TYPE", isNullable = false, dataType = Types.VARCHAR)
	private String operationType;
	/**
	 * 调试模式。
	 */
	@ColumnMapping(columnName = "DEBUGMODE", dataType = Types.VARCHAR)
	private String debugMode;
	/**
	 * 用户名。
	 */
	@ColumnMapping(columnName = "USER_NAME", dataType = Types.VARCHAR)
	private String userName;
	/**
	 * 作业包类型。
	 */
	@ColumnMapping(columnName = "JOBPACKAGE_TYPE", dataType = Types.CHAR)
	private String jobPackageType;
	/**
	 * 创建时间。
	 */
	@ColumnMapping(columnName = "JQ_CTIME", isNullable = false, dataType = Types.TIMESTAMP)
	private Timestamp cTime;
	/**
	 * 状态。
	 */
	@ColumnMapping(columnName = "JQ_STATE", isNullable = false, dataType = Types.VARCHAR)
	private String state;
	/**
	 * 扩展参数。
	 */
	@ColumnMapping(columnName = "JQ_EXTOPT", dataType = Types.VARCHAR)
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
	 * 失败次数
	 */
	@ColumnMapping(columnName = "FAIL_COUNT", isPrimaryKey = false, isNullable = false, dataType = Types.INTEGER)
	private int failCount = 0;

	/**
	 * 无参构造函数。
	 */
	public JobPackageQueue() {
	}

	/**
	 * 构造函数。<br />
	 * 
	 * @param jobQueueID
	 *            作业包队列ID。
	 * @param pkgID
	 *            作业包ID。
	 * @param sysID
	 *            系统业务ID。
	 * @param tmplID
	 *            作业包模板ID。
	 * @param pkgFileName
	 *            作业包文件路径。
	 * @param operationType
	 *            操作类型。
	 * @param userName
	 *            用户名。
	 * @param packageType
	 *            作业包类型。
	 */
	public JobPackageQueue(String jobQueueID, String pkgID, String sysID,
			String tmplID, String pkgFileName, String operationType,
			String userName, String packageType) {
		// state and cTime stay null here, yet JQ_STATE and JQ_CTIME are non-nullable, so both must
		// be set before the row is saved.
		this.jobQueueID = jobQueueID;
		this.pkgID = pkgID;
		this.sysID = sysID;
		this.tmplID = tmplID;
		this.pkgFileName = pkgFileName;
		this.operationType = operationType;
		this.userName = userName;
		this.jobPackageType = packageType;
	}

	/**
	 * 构造函数。<br />
	 * 
	 * @param jobQueueID
	 *            作业包队列ID。
	 * @param pkgID
	 *            作业包ID。
	 * @param sysID
	 *            系统业务ID。
	 * @param tmplID
	 *            作业包模板ID。
	 * @param operationType
	 *            操作类型。
	 * @param debugMode
	 *            是否为调试模式。
	 * @param jobPackageType
	 *            作业包类型。
	 */
	public JobPackageQueue(String jobQueueID, String pkgID, String sysID,
			String tmplID, String operationType, boolean debugMode,
			String jobPackageType) {
		this.jobQueueID = jobQueueID;
		this.pkgID = pkgID;
		this.sysID = sysID;
		this.tmplID = tmplID;
		this.operationType = operationType;
		// The boolean is stored as "T" or "F". The other constructor and setDebugMode leave
		// debugMode as given.
		this.debugMode = debugMode ? "T" : "F";
		this.jobPackageType = jobPackageType;
	}

	/**
	 * Sets only the key, which is all that equals and isSame compare.
	 */
	public JobPackageQueue(String p_id) {
		this.setJobQueueID(p_id);
	}

	/**
	 * 始终返回true。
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

	/**
	 * @param p_jobQueueID
	 *            the jobQueueID to set
	 */
	public void setJobQueueID(String p_jobQueueID) {
		jobQueueID = p_jobQueueID;
	}

	/**
	 * @return the jobQueueID
	 */
	public String getJobQueueID() {
		return jobQueueID;
	}

	/**
	 * @param p_pkgID
	 *            the pkgID to set
	 */
	public void setPkgID(String p_pkgID) {
		pkgID = p_pkgID;
	}

	/**
	 * @return the pkgID
	 */
	public String getPkgID() {
		return pkgID;
	}

	/**
	 * @param p_sysID
	 *            the sysID to set
	 */
	public void setSysID(String p_sysID) {
		sysID = p_sysID;
	}

	/**
	 * @return the sysID
	 */
	public String getSysID() {
		return sysID;
	}

	/**
	 * 设置 作业包模板ID。
	 * 
	 * @param p_tmplID
	 *            作业包模板ID。
	 */
	public void setTmplID(String p_tmplID) {
		tmplID = p_tmplID;
	}

	/**
	 * 返回 作业包模板ID。
	 * 
	 * @return 作业包模板ID。
	 */
	public String getTmplID() {
		return tmplID;
	}

	/**
	 * @param p_debugMode
	 *            the debugMode to set
	 */
	public void setDebugMode(String p_debugMode) {
		debugMode = p_debugMode;
	}

	/**
	 * @return the debugMode
	 */
	public String getDebugMode() {
		return debugMode;
	}

	/**
	 * @param p_operationType
	 *            the operationType to set
	 */
	public void setOperationType(String p_operationType) {
		operationType = p_operationType;
	}

	/**
	 * @return the operationType
	 */
	public String getOperationType() {
		return operationType;
	}

	/**
	 * @param p_userName
	 *            the userName to set
	 */
	public void setUserName(String p_userName) {
		userName = p_userName;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param p_cTime
	 *            the cTime to set
	 */
	public void setCTime(Timestamp p_cTime) {
		cTime = p_cTime;
	}

	/**
	 * @return the cTime
	 */
	public Timestamp getCTime() {
		return cTime;
	}

	/**
	 * @param p_state
	 *            the state to set
	 */
	public void setState(String p_state) {
		state = p_state;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param failCount
	 *            the failCount to set
	 */
	public void setFailCount(int failCount) {
		// Starts at 0. FAIL_COUNT is not nullable and the primitive int can't hold null.
		this.failCount = failCount;
	}

	/**
	 * @return the failCount
	 */
	public int getFailCount() {
		return failCount;
	}

	/**
	 * 设置 作业包类型。
	 * 
	 * @param jobPackageType
	 *            作业包类型。
	 */
	public void setJobPackageType(String jobPackageType) {
		this.jobPackageType = jobPackageType;
	}

	/**
	 * 返回 作业包类型。
	 * 
	 * @return 作业包类型。
	 */
	public String getJobPackageType() {
		return this.jobPackageType;
	}

	/**
	 * 设置 作业包文件名。 *
	 * 
	 * @param pkgFileName
	 *            作业包文件名。
	 */
	public void setPkgFileName(String pkgFileName) {
		this.pkgFileName = pkgFileName;
	}

	/**
	 * 返回 作业包文件名。
	 * 
	 * @return 作业包文件名。
	 */
	public String getPkgFileName() {
		return this.pkgFileName;
	}

	@Override
	public boolean equals(Object p_businessEntity) {
		if (p_businessEntity == null)
			return false;
		if (p_businessEntity instanceof JobPackageQueue) {
			JobPackageQueue msg = (JobPackageQueue) p_businessEntity;
			// This instance's jobQueueID must be set; a null id here throws NullPointerException.
			// No other field takes part.
			return this.getJobQueueID().equals(msg.getJobQueueID());
		} else {
			return false;
		}
	}

	public boolean isSame(BusinessEntity p_businessEntity) {
		// The argument must be a JobPackageQueue. Any other type fails the cast, and a null
		// argument throws on the id call.
		JobPackageQueue jq = (JobPackageQueue) p_businessEntity;
		return this.getJobQueueID().equals(jq.getJobQueueID());
	}

}
