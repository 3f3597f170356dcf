package nari.mip.core;

import android.content.Context;
import android.content.ServiceConnection;

import nari.mip.core.configuration.IConfigurationManager;
import nari.mip.core.gate.SecureGate;
import nari.mip.core.security.IMembership;
import nari.mip.core.service.ISSOService;
import nari.mip.core.specialized.IDevice;

/**
 * 映像合作平台
 *
 */
public interface IPlatform {
	/**
	 * 获取应用程序上下文
	 * @return 应用程序上下文
	 */
	Context getAppContext();
	
	/**
	 * 获取当前应用运行时的平台上下文
	 * @return
	 */
	Context getPlatformContext();
	
	/**
	 * 设置平台上下文
	 * @param context
	 */
	void setPlatformContext(Context context);
	
	/**
	 * 获取配置管理器
	 * @return
	 */
	IConfigurationManager getConfigurationManager();
	
	/**
	 * 获取设备接口
	 * @return 返回设备接口
	 */
	IDevice getDevice();
	
	/**
	 * 获取环境接口
	 * @return 环境接口
	 */
	IPlatformEnvironment getEnvironment();

	/**
	 * 获取用户身份接口
	 * @return 返回用户身份接口
	 */
	IMembership getMembership();
	/**
	 * 获取模拟sso登陆验证服务接口
	 * @return 返回sso登陆验证服务接口
	 */
	ISSOService getSSOService();
	/**
	 * 设置模拟sso登陆验证服务接口实现
	 * @param ssoService
	 */
	void setSSOService(ISSOService ssoService);
	
	/**
	 * 启动与合作平台的通信服务。
	 * @param callback
	 * <p>即 ISSOService 的服务连接试实现</p>
	 */
	void start(ServiceConnection callback);
	/**
	 * 停止合作平台。
	 * @param context
	 */
	void stop(Context context);
	/**
	 * 退出合作平台。
	 * @param context
	 */
	void logout(Context context);
	
	/**
	 * 关闭平台。
	 * @param context
	 */
	void close(Context context);
	
	/**
	 * 判断当前平台是否已登录，如果已登录，则返回true，否则返回false
	 * @return 平台是否已登录
	 */
	boolean onlineLogined();
	
	/** 停止服务 **/
	void stopSSOService();
	
	//设置第三方共享数据
	void setThirdSharedData(String data);
	//获取第三方共享数据
	String getThirdSharedData();
	/** 获取合作平台版本信息 **/
	String getVersion();
	/** 获取安全网关操作类 **/
	SecureGate getSecureGate();
	/** 判断此应用是否部署安全网关,注意：不支持安全网关方式将返回false **/
	boolean useSecureGate();
	
}
