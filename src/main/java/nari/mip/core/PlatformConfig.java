/*
 * Wraps one key-value store obtained from KeyValueConfigFactory in typed getters and setters, each
 * bound to a fixed string key, so login, gateway, server and notification settings are read and
 * written through one shared instance. Instances come only from getSingleton, which creates the
 * object on first call, so every caller works on the same config field. Six flags use the store's
 * boolean methods, the gateway type is kept as decimal text and parsed back, and the remaining
 * values are plain strings. initServer builds the console service URL from host, port, path and
 * the stored SSL flag and saves host, port and org ID with it, and getDownloadConsoleUrl reads
 * that URL back.
 */
package nari.mip.core;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 平台参数配置管理类
 */
public class PlatformConfig {

	//** 当前KeyValueConfig 对象实例 */
	private IKeyValueConfig config = KeyValueConfigFactory.getConfig();

	/**
	 * Held statically so that all callers share one instance and, through it, one config store.
	 */
	private static PlatformConfig singleton;
	
	/**
	 * Private so that getSingleton is the only way to get an instance.
	 */
	private PlatformConfig() {
		
	}

	public static PlatformConfig getSingleton() {
		
		// The first call creates the instance and later calls return that same object.
		if(singleton==null){
			singleton = new PlatformConfig();
		}
		
		return singleton;
	}
	
	/**
	 * 获取是否使用验证码
	 * @return
	 */
	public boolean getUseValidateCode(){
		// Each getter and setter pair shares one literal key; both must spell it the same way or
		// they read and write different entries.
		return config.getBoolean("useValidateCode");
	}
	
	public void setUseValidateCode(boolean useValidateCode){
		config.setBoolean("useValidateCode", useValidateCode);
	}
	
	/**
	 * 获取是否使用安全网关
	 * @return
	 */
	public boolean getUseSecureGate(){
		return config.getBoolean("useSecureGate");
	}
	
	/**
	 * 设置是否使用安全网关
	 * @param useSecureGate
	 */
	public void setUseSecureGate(boolean useSecureGate){
		config.setBoolean("useSecureGate", useSecureGate);
	}
	
	/**
	 * 获取是否使用移动网关
	 * @return
	 */
	public boolean getUseMobileGate(){
		return config.getBoolean("useMobileGate");
	}
	
	/**
	 * 设置是否使用移动网关
	 * @param useMobileGate
	 */
	public void setUseMobileGate(boolean useMobileGate){
		config.setBoolean("useMobileGate",useMobileGate);
	}
	
	/**
	 * 获取是否记住密码
	 * @return
	 */
	public boolean getRemPwd(){
		return config.getBoolean("remPwd");
	}
	
	/**
	 * 设置是否记住密码
	 * @param remPwd
	 */
	public void setRemPwd(boolean remPwd){
		config.setBoolean("remPwd", remPwd);
	}
	
	/**
	 * 获取是否使用加密通信
	 * @return
	 */
	public boolean getUseSsl(){
		return config.getBoolean("useSsl");
	}
	
	/**
	 * 设置是否使用加密通信
	 * @param useSsl
	 */
	public void setUseSsl(boolean useSsl){
		config.setBoolean("useSsl", useSsl);
	}
	/**
	 * 获取安全网关类型
	 * @return
	 */
	public int getSecureGateType(){
		// Returns 0 when the key is absent or the stored text is not an integer: stored "2" yields
		// 2, while stored "abc" prints the stack trace and yields 0.
		int type=0;
		String tempStr = config.getString("secureGateType");
		if(tempStr!=null){
			try {
				type = Integer.parseInt(tempStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return type;
	}
	
	/**
	 * 设置安全网关类型
	 * @param type
	 */
	public void setSecureGateType(int type){
		// Stored as decimal text so getSecureGateType can parse it back; 3 is written as "3".
		config.setString("secureGateType",type+"");
	}
	
	/**
	 * 获取Session
	 * @return
	 */
	public String getSession(){
		return config.getString("session");
	}
	
	/**
	 * 设置Session
	 * @param session
	 */
	public void setSession(String session){
		config.setString("session", session);
	}
	
	/**
	 * 获取推送服务器信息
	 * @return
	 */
	public String getPnsInfo(){
		return config.getString("pnsInfo");
	}
	
	/**
	 * 设置推送服务器信息
	 * @param pnsInfo
	 */
	public void setPnsInfo(String pnsInfo){
		config.setString("pnsInfo", pnsInfo);
	}
	
	/**
	 * 获取最后一次登录账户
	 * @return
	 */
	public String getLastLoginUser(){
		return config.getString("lastLoginUser");
	}
	
	/**
	 * 设置最后一次登录账户
	 * @param lastLoginUser
	 */
	public void setLastLoginUser(String lastLoginUser){
		config.setString("lastLoginUser", lastLoginUser);
	}
	
	/**
	 * 获取消息服务地址
	 * @return
	 */
	public String getLMsgServiceHost(){
		// Reads "msgServiceHost", the same key that setMsgServiceHost writes.
		return config.getString("msgServiceHost");
	}
	
	/**
	 * 设置消息服务地址
	 * @param msgServiceHost
	 */
	public void setMsgServiceHost(String msgServiceHost){
		config.setString("msgServiceHost", msgServiceHost);
	}
	
	/**
	 * 获得消息服务端口
	 * @return
	 */
	public String getMsgServicePort(){
		return config.getString("msgServicePort");
	}
	
	/**
	 * 设置消息服务端口
	 * @param msgServicePort
	 */
	public void setMsgServicePort(String msgServicePort){
		config.setString("msgServicePort", msgServicePort);
	}
	
	/**
	 * 获取工作流服务地址
	 * @return
	 */
	public String getWorkflowServerHost(){
		// This key uses the underscored form "workflow_server_host", not camelCase, so raw access
		// through getValue must use that exact spelling.
		return config.getString("workflow_server_host");
	}
	
	/**
	 * 设置工作流服务地址
	 * @param workflowServiceAddress
	 */
	public void setWorkflowServerHost(String workflowServiceAddress){
		config.setString("workflow_server_host", workflowServiceAddress);
	}
	
	/**
	 * 获得工作流服务端口
	 * @return
	 */
	public String getWorkflowServerPort(){
		return config.getString("workflow_server_port");
	}
	
	/**
	 * 设置工作流服务端口
	 * @param workflowServicePort
	 */
	public void setWorkflowServerPort(String workflowServicePort){
		config.setString("workflow_server_port", workflowServicePort);
	}
	
	/**
	 * 设置自定义参数
	 * @param customParams
	 */
	public void setCustomParams(String customParams){
		config.setString("customParams",customParams);
	}
	
	/**
	 * 获取自定义参数
	 * @return
	 */
	public String getCustomParams(){
		return config.getString("customParams");
	}
	
	/**
	 * Also written by initServer and read by getDownloadConsoleUrl when SSL is on.
	 */
	public String getServerHost(){
		return config.getString("serverHost");
	}
	
	public void setServerHost(String serverHost){
		config.setString("serverHost",serverHost);
	}
	
	public String getServerPort(){
		return config.getString("serverPort");
	}
	
	public void setServerPort(String serverPort){
		config.setString("serverPort",serverPort);
	}
	
	/**
	 * 获取控制台服务地址
	 * @return
	 */
	public String getConsoleServiceUrl(){
		return config.getString("consoleServiceUrl");
	}
	
	/**
	 * 设置控制台服务地址
	 * @param consoleServiceUrl
	 */
	public void setConsoleServiceUrl(String consoleServiceUrl){
		config.setString("consoleServiceUrl", consoleServiceUrl);
	}
	
	/**
	 * 获取基础服务地址
	 * @return
	 */
	public String getBaseServiceUrl(){
		return config.getString("baseServiceUrl");
	}
	
	/**
	 * 设置基础服务地址
	 * @param baseServiceUrl
	 */
	public void setBaseServiceUrl(String baseServiceUrl){
		config.setString("baseServiceUrl", baseServiceUrl);
	}
	
	/**
	 * 获取组织标识
	 * @return
	 */
	public String getOrgId(){
		return config.getString("orgId");
	}
	
	/**
	 * 设置组织标识
	 * @param orgId
	 */
	public void setOrgId(String orgId){
		config.setString("orgId",orgId);
	}
	
	/**
	 * 获取任务提醒铃声路径
	 * @return
	 */
	public String getNotifySoundPath(){
		return config.getString("notifySoundPath");
	}
	
	/**
	 * 设置任务提醒铃声路径
	 * @param notifySoundPath
	 */
	public void setNotifySoundPath(String notifySoundPath){
		config.setString("notifySoundPath",notifySoundPath);
	}
	
	/**
	 * 获取安全网关主机名
	 * @return
	 */
	public String getSecureGateHost(){
		return config.getString("secureGateHost");
	}
	
	/**
	 * 设置安全网关主机名
	 * @param secureGateHost
	 */
	public void setSecureGateHost(String secureGateHost){
		config.setString("secureGateHost",secureGateHost);
	}
	
	/**
	 * 获取安全网关端口
	 * @return
	 */
	public String getSecureGatePort(){
		return config.getString("secureGatePort");
	}
	
	/**
	 * 设置安全网关端口
	 * @param secureGatePort
	 */
	public void setSecureGatePort(String secureGatePort){
		config.setString("secureGatePort",secureGatePort);
	}
	
	/**
	 * 获取密码
	 * @return
	 */
	public String getPwd(){
		return config.getString("pwd");
	}
	
	/**
	 * 设置密码
	 * @param pwd
	 */
	public void setPwd(String pwd){
		config.setString("pwd",pwd);
	}
	
	/**
	 * 设置服务地址连接
	 * @param host
	 * @param port
	 * @param path 第一个字符必须为'/'
	 * @param orgId
	 */
	public void initServer(String host,int port,String path,String orgId){
		
		// A null or empty host, or a null path, returns before anything is written, so the
		// previous server settings stay unchanged.
		if(host==null||"".equals(host)){
			return;
		}
		
		if(path==null){
			return;
		}
		
		URI uri = null;
		try {
			if(getUseSsl()){
				uri = new URI("https", null, host, port, path, null, null);
			}else{
				uri = new URI("http", null, host, port, path, null, null);
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		// Host, port (as decimal text) and org ID are saved even when the URI could not be built;
		// in that case only the console URL is left at its previous value.
		setServerHost(host);
		setServerPort(port+"");
		setOrgId(orgId);
		if(uri!=null){
			setConsoleServiceUrl(uri.toString());
		}

	}
	
	/**
	 * 获取当前KeyValueConfig的value
	 * @param key
	 * @return
	 */
	public String getValue(String key){
		// Gives raw access by any key, including the keys that the typed accessors use.
		return config.getString(key);
	}
	
	/**
	 * 设置当前KeyValueConfig的值
	 * @param key
	 * @param value
	 */
	public void setValue(String key,String value){
		config.setString(key,value);
	}
	
	/**
	 * 获取安装包下载位置
	 * @return
	 */
	public String getDownloadConsoleUrl(){
		String downloadUrl = PlatformConfig.getSingleton().getConsoleServiceUrl().toString();
		if(PlatformConfig.getSingleton().getUseSsl()){
			//安全网关相对地址
			String secureHttpRoot = "8888/";
			downloadUrl = "http://"+getServerHost()+":"+secureHttpRoot;
		}
		return downloadUrl;
	}
	
	/**
	 * 获取开机自动登陆设置
	 * @return
	 */
	public  boolean getOpenAutoLogin(){
		return config.getBoolean("openAutoLogin");
	}
	
	/**
	 * 设置开机自动登陆
	 * @param open
	 */
	public void setOpenAutoLogin(boolean open){
		config.setBoolean("openAutoLogin", open);
	}
	
}
