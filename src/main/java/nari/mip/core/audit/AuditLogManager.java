/*
 * Writes audit rows for user actions and management actions into one action log table through the
 * framework's data access service. Each call first checks that auditing is on and that a data
 * source exists. It then takes a new log id from a database sequence, binds the values as typed
 * parameters in placeholder order, and runs a single insert. Failures are only logged, so an audit
 * problem never reaches the caller.
 */
package nari.mip.core.audit;

import java.sql.Types;

import nari.mip.core.platform.Platform;

import nariis.pi3000.framework.data.DataAccessServiceFactory;
import nariis.pi3000.framework.data.DataParameter;
import nariis.pi3000.framework.data.DataParameterCollection;
import nariis.pi3000.framework.data.SequenceManager;
import nariis.pi3000.framework.utility.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 审计日志管理类
 **/
public class AuditLogManager {
	private static Log logger = LogFactory.getLog(AuditLogManager.class);
	
	/** 记录用户操作日志
	 * @param p_actName			操作名称
	 * @param p_desc			操作描述
	 * @param p_userName		操作方
	 * @param p_deviceID		设备标识
	 **/
	public static void logUserAction(String p_actName, String p_desc, 
			String p_userName, String p_deviceID){
		// A null or empty user name means nothing is written, and this check comes before the
		// audit and data source checks.
		if(StringUtil.isNullOrEmpty(p_userName)) return;
		if(!Platform.checkAudit() || !Platform.hasDataSource()) return;
		// ACT_TIME comes from the database's sysdate, not the application clock. The five
		// placeholders take id, user, action name, description and device, in that order.
		String sql = "insert into mw_sys.MWT_MS_ACTLOG(log_id,user_name,"
				+ "ACT_NAME,ACT_DESC,ACT_TIME,DEVICE_ID) values(?,?,?,?,sysdate,?)";
		try{
			DataParameterCollection dpc = new DataParameterCollection();
			DataParameter p = new DataParameter();
			p.setDataType(Types.INTEGER);
			p.setValue(SequenceManager.getSingleton().getNextSeqValue(
					"MW_SYS.MWQ_ACTLOG_ID"));
			dpc.add(p);
			
			p = new DataParameter();
			p.setDataType(Types.VARCHAR);
			p.setValue(p_userName);
			dpc.add(p);
			
			p = new DataParameter();
			p.setDataType(Types.VARCHAR);
			p.setValue(p_actName);
			dpc.add(p);
			
			p = new DataParameter();
			p.setDataType(Types.VARCHAR);
			p.setValue(p_desc);
			dpc.add(p);
			
			p = new DataParameter();
			p.setDataType(Types.VARCHAR);
			p.setValue(p_deviceID);
			dpc.add(p);
			
			DataAccessServiceFactory.create().executeNonQuery(sql, dpc);
		}
		catch(Exception e){
			if(logger.isErrorEnabled()){
				logger.error(e);
			}
		}
	}
	
	public static void addDeviceLog(String p_logContent){}
	
	
	/** 记录后台管理操作日志
	 * @param p_actName			操作名称
	 * @param p_actionUserName	执行操作的管理员
	 * @param p_desc			操作描述
	 **/
	public static void logManageAction(String p_actName, String p_actionUserName, String p_desc){
		if(!Platform.checkAudit() || !Platform.hasDataSource()) return;
		// This uses the same table as logUserAction but leaves out DEVICE_ID, and it does not
		// check for an empty user name.
		String sql = "insert into mw_sys.MWT_MS_ACTLOG(log_id,user_name,"
				+ "ACT_NAME,ACT_DESC,ACT_TIME) values(?,?,?,?,sysdate)";
		try{
			DataParameterCollection dpc = new DataParameterCollection();
			DataParameter p = new DataParameter();
			p.setDataType(Types.INTEGER);
			p.setValue(SequenceManager.getSingleton().getNextSeqValue(
					"MW_SYS.MWQ_ACTLOG_ID"));
			dpc.add(p);
			
			p = new DataParameter();
			p.setDataType(Types.VARCHAR);
			p.setValue(p_actionUserName);
			dpc.add(p);
			
			p = new DataParameter();
			p.setDataType(Types.VARCHAR);
			p.setValue(p_actName);
			dpc.add(p);
			
			p = new DataParameter();
			p.setDataType(Types.VARCHAR);
			p.setValue(p_desc);
			dpc.add(p);
			
			DataAccessServiceFactory.create().executeNonQuery(sql, dpc);
		}
		catch(Exception e){
			if(logger.isErrorEnabled()){
				logger.error(e);
			}
		}
	}
}
