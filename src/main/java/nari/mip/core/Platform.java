/*
 * Base for the platform singleton. getCurrent builds one PlatformClient lazily, using
 * double-checked locking on a volatile field. The class supplies shared defaults for the
 * configuration manager, the environment and the online-login check. The METHOD_ integer codes are
 * passed to the SSO service's execute call to choose the remote operation.
 */
package nari.mip.core;

import android.os.RemoteException;

import nari.mip.core.configuration.ConfigurationManagerFactory;
import nari.mip.core.configuration.IConfigurationManager;
import nari.mip.core.service.sso.SSOInfo;

/**
 * 映像合作平台
 */
public abstract class Platform implements IPlatform {

	/**
	 * Service发送消息常量
	 */
	public final static int METHOD_STOP_PLATFORM = 10;//调用sevice里面的执行方法时参数值
	/**
	 * Each code must stay distinct, since a single execute call dispatches on the number alone.
	 */
	public final static int METHOD_LOGOUT_PLATFORM = 11;
	public final static int METHOD_START_PUSH = 12;
	public final static int METHOD_STOP_PUSH = 13;
	public final static int METHOD_LOGIN = 14;
	public final static int METHOD_LOGIN_OFFLINE = 15;
	public final static int METHOD_SSO_SERVICE_INIT = 16;
	public final static int METHOD_LOGIN_ANOTHER = 17;
	public final static int THIRD_SHARED_DATA = 18;
	public final static int METHOD_SECUREGATE_CONNECT = 19;
	public final static int METHOD_SECUREGATE_GETLOCALIP = 20;
	public final static int METHOD_SECUREGATE_GETLOCALPORT = 21;
	public final static int METHOD_SECUREGATE_GETLOCALURL = 22;
	public final static int METHOD_SECUREGATE_GETSTATUS = 23;
	public final static int METHOD_SECUREGATE_STOPCONNECT = 24;
	public final static int METHOD_SECUREGATE_USE = 25;
	public final static int METHOD_SYNCTOOL_SET_OFFLINE_USER = 26;
	public final static int METHOD_PLATFORM_GET_KEYVALUE = 27;
	public final static int METHOD_PLATFORM_SET_KEYVALUE = 28;
	
	public final static String PLATFORM_KEY = "platform_key";
	public final static String PLATFORM_VALUE = "platform_value";
	
	/**
	 * 获取映像平台的包名
	 */
	public final static String PACKAGE_NAME = "nari.mip.console";
	
	/**
	 * 定义单例的全局平台接口，用于获取合作平台提供的接口
	 */
	private static volatile IPlatform _instance = null;
	/**
	 * 获取当前映像平台的实例
	 * @return 映像平台
	 */
	public static IPlatform getCurrent(){
		// This unlocked check skips the lock once the instance exists.
		if(_instance == null){
			synchronized(Platform.class)
			{
				// Checked again under the lock, so two threads that both saw null create only one
				// client.
				if(_instance == null){
					_instance = new PlatformClient();
				}
			}
		}
		// volatile makes a client published by one thread visible to the others.
		return _instance;
	}

	
	@Override
	public IConfigurationManager getConfigurationManager() {
		// Delegates to the factory's shared instance.
		return ConfigurationManagerFactory.getInstance();
	}
	
	@Override
	public IPlatformEnvironment getEnvironment() {
		// Delegates to the environment's own singleton.
		return PlatformEnvironment.getCurrent();
	}
	
	@Override
	public boolean  onlineLogined(){
		boolean b = false;
		try {
			// Goes through getCurrent rather than this, so it always asks the singleton's SSO
			// service.
			SSOInfo ssoInfo = Platform.getCurrent().getSSOService().getSSOInfo();
			// Boolean.parseBoolean yields true only for "true" in any letter case; null, "1" or
			// "yes" give false.
			b = ssoInfo != null && Boolean.parseBoolean(ssoInfo.getOnlineLogined());
		} catch (RemoteException e) {
			// A remote failure is logged and reported as not logged in.
			e.printStackTrace();
		}
		return b;
		
	}
}
