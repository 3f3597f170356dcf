/*
 * Holds process-wide platform status in static fields: the run mode taken from the startupMode
 * setting, the lifecycle state with its failure reason, an evaluation flag and one shared
 * PlatformEnvironment. getPlatform returns the instance kept by SingletonObjectFactory, but nearly
 * every member is static, so all callers see the same values. The check methods read configuration
 * again on each call instead of caching it. checkSchedule also depends on the state set through
 * setState.
 */
package nari.mip.core.platform;

import nariis.pi3000.framework.configuration.ConfigurationManager;
import nariis.pi3000.framework.platform.PlatformState;
import nariis.pi3000.framework.platform.SingletonObjectFactory;
import nariis.pi3000.framework.utility.StringUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 管理平台类
 *
 */
public class Platform {
	
	private static Log logger = LogFactory.getLog(Platform.class);
	
	private static PlatformEnvironment environment = new PlatformEnvironment();

	private static boolean isDevelopmentMode = false;
	private static PlatformState state = PlatformState.STANDBY;
	private static String failReason;
	
	/**
	 * Writes the shared static state, so creating any new instance puts the whole platform back to
	 * STANDBY.
	 */
	public Platform() {
		state = PlatformState.STANDBY;
	}
	
	public static Platform getPlatform() {
		return (Platform)SingletonObjectFactory.getInstance(Platform.class);
	}

	public static void setFailReason(String p_failReason) {
		failReason = p_failReason;
	}
	
	public String getFailReason() {
		return failReason;
	}
	
	public static PlatformEnvironment getEnvironment() {
		return environment;
	}
	
	private static boolean evaluation = false;
	public static boolean isEvaluation() {
		return evaluation;
	}

	public static void setEvaluation() {
		setEvaluation(true);
	}

	public static void setEvaluation(boolean p_isEvaluation) {
		evaluation = p_isEvaluation;
	}

	public static void setRuntimeMode() {
		String startupMode = ConfigurationManager.getConfiguration().getValue("startupMode");

		// Any other value, including a missing setting, selects production mode.
		if("developmentMode".equals(startupMode)) {
			isDevelopmentMode = true;
			if(logger.isInfoEnabled()) {
				logger.info("移动平台运行模式：开发模式。\n");
			}
		} else {
			isDevelopmentMode = false;
			if(logger.isInfoEnabled()) {
				logger.info("移动平台运行模式：生产模式。\n");
			}
		}
		
		if(logger.isInfoEnabled()) {
			logger.info("移动平台版本：" + getEnvironment().getPlatformVersion() + "\n");
		}
	}

	public static boolean isDevelopmentMode() {
		return isDevelopmentMode;
	}
	
	public static boolean isActivating() {
		return state == PlatformState.ACTIVATING;
	}
	
	public static PlatformState getState() {
		return state;
	}
	
	public static void setState(PlatformState p_state) {
		setState(p_state, null);
	}

	/**
	 * The reason is kept only for FAILED with a non-empty reason, and every other call clears it
	 * to an empty string. For example, setState(ACTIVATED) after a failure erases the old reason.
	 */
	public static void setState(PlatformState p_state, String p_failReason) {
		state = p_state;
		
		if(state == PlatformState.FAILED && !StringUtil.isNullOrEmpty(p_failReason)) {
			failReason = p_failReason;
		}else {
			failReason = "";
		}
	}
	
	/**
	 * 判断是否需要缓存
	 * 
	 */
	public static boolean isCache(){
		// Without a connection string, caching is off whatever isCache or cluster say.
		if(!hasDataSource()) {
			return false;
		}
		
		String cacheString = ConfigurationManager.getConfiguration().getValue("isCache");
		
		// Cluster mode forces caching on before isCache is looked at. Otherwise only the exact
		// value "false" turns it off, so a missing or misspelt value means caching stays on.
		if("true".equals(ConfigurationManager.getConfiguration().getValue("cluster"))) {
			return true;
		}
		
		if("false".equals(cacheString)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 判断是否有数据源
	 * 
	 */
	public static boolean hasDataSource(){
		return !StringUtil.isNullOrEmpty(ConfigurationManager.getConfiguration().getValue("Database.ConnectionString"));
	}
	
	/**
	 * 判断是否需要定时任务
	 * 
	 */
	public static final boolean checkSchedule(){
		// Scheduled tasks need both a database and an ACTIVATED platform, so any other state
		// yields false.
		return hasDataSource() && PlatformState.ACTIVATED == getState();
	}
	
	
	/**
	 * 判断是否需要启动audit
	 * 
	 * @return
	 */
	public static final boolean checkAudit(){
		boolean flag = false;
		String useAudit = ConfigurationManager.getConfiguration().getValue("audit");
		// Audit is opt-in: only the exact string "true" enables it.
		if("true".equals(useAudit)){
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 判断是否使用GIS
	 * 
	 * @return
	 */
	public static final boolean checkGIS(){
		boolean flag = true;
		String useGIS = ConfigurationManager.getConfiguration().getValue("enableGIS");
		// GIS is opt-out: it stays on unless the setting is exactly "false".
		if("false".equals(useGIS)){
			flag = false;
		}
		return flag;
	}
}
