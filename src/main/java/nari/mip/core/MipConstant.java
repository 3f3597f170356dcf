/*
 * Holds shared settings and names. ShowLog is read when the application starts. The rest are the
 * SSO service action, a permission name, broadcast action strings and check intervals in
 * milliseconds.
 */
package nari.mip.core;

public class MipConstant {

	// 设置是否显示系统日志
	public static boolean ShowLog = true;
	/** 合作平台相关配置常量 **/
	public final static String SERVICE_SSO = "nari.mip.service.ssoservice";
	/**
	 * Permission name string.
	 */
	public final static String PEMISSION = "nari.mip.permission";
	public final static String ACTION_BOMB = "action_bomb";//用户注销,状态，或者AppInternalEnv中的某些数据修改时广播消息
	public  final static String ACTION_NET_STATE = "action_net_state";//网络状态改变时广播消息
	public  final static String NET_CONNECTED_SUCCESSFUL = "net_connected_successful";//网络第一次联通广播消息
	public  final static String ACTION_STOP_SSO = "action_stop_sso";//注销登录页面
	public  final static String ACTION_LOGIN_ANOTHER = "action_login_another";//异账号登录页面广播消息
	public  final static String ACTION_SESSION_TIMEOUT = "action_session_timeout";//状态session超时广播消息
	public  final static String ACTION_PLATFORM_LOGOUT = "action_platform_logout";//token注销广播消息
	public  final static String ACTION_PLATFORM_STOP = "action_platform_stop";//平台退出广播消息
	public  final static String ACTION_PLATFORM_LOGIN = "action_platform_login";//平台登录广播消息
	public  final static String ACTION_LOGIN_STATE = "action_login_state";//登录状态广播消息
	public  final static String ACTION_SECUREGATE_CONN_STATE = "action_securegate_conn_state";//安全网关连接状态广播消息
	public  final static String ACTION_SECUREGATE_RECONN = "action_securegate_reconn";//安全网关重连广播消息
	/**
	 * 30000 ms, that is 30 seconds.
	 */
	public  final static int TOKEN_CHECK_TIME = 30000;//Token检测审核时间
	/**
	 * 60000 ms, one minute.
	 */
	public  final static int SECUREGATE_CHECK_TIME = 60000;//安全网关检测审核时间
	/**
	 * 120000 ms, two minutes.
	 */
	public  final static int APP_ONLINE_CHECK_TIME = 120000;//应用在线时间检测审核
	/**
	 * 60000 ms, one minute.
	 */
	public  final static int FILE_DELETE_CHECK_TIME = 60000;//文件删除检测审核时间

}
