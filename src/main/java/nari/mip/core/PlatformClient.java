/*
 * The concrete platform behind Platform.getCurrent. It binds to the SSO service in the platform
 * package and forwards most operations to it as execute, get or set calls. Calls are keyed by the
 * Platform METHOD_ codes, with string parameters in a map and string results. It also acts as its
 * own SecureGate. setPlatformContext must run first: start throws without a platform context, and
 * getSSOService returns null until start has bound. Off the main thread, getSSOService rebinds and
 * waits up to ten seconds for the service.
 */
package nari.mip.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nari.mip.core.exception.MobileRuntimeException;
import nari.mip.core.gate.SecureGate;
import nari.mip.core.gate.SgConnectListener;
import nari.mip.core.security.IMembership;
import nari.mip.core.security.MembershipClient;
import nari.mip.core.service.ISSOService;
import nari.mip.core.specialized.DeviceHost;
import nari.mip.core.specialized.IDevice;

/**
 * 当前应用与映像平台的交互实现
 * <p>实现了平台上下文、应用程序上下文、当前平台实例的私有获取方式。</p>
 *
 */
class PlatformClient extends Platform implements SecureGate{
	/**
	 * 定义需要使用的平台相关常量
	 */

	
	public final static int APP_PLATFORM_ENTRY = 1;
	/**
	 * Request code that the entry activities pass to startActivityForResult for login.
	 */
	public final static int APP_ENTRY = 2;
	/**
	 * Result of the last bindService call; getSSOService returns null while this is false.
	 */
	private boolean started = false;
	private Context platformContext = null;
	private Context appContext = null;
	/**
	 * The wrapper that was actually bound, kept so stopSSOService can unbind it.
	 */
	private ServiceConnection conn = null;
	/**
	 * Ten seconds, the longest getSSOService waits for a connection.
	 */
	private static final long CONNECT_TIMEOUT = 10000;
	
	/**
	 * Once non-null, getSSOService returns this directly without rebinding.
	 */
	ISSOService ssoService = null;//模拟sso登陆验证服务
	
	
	@Override
	public IDevice getDevice() {
		return DeviceHost.getCurrent();
	}
	
	@Override
	public IMembership getMembership() {
		return MembershipClient.getInstance();
	}

	
	@Override
	public synchronized Context getAppContext() {
		return appContext;
	}
	
	@Override
	public synchronized Context getPlatformContext(){
		return platformContext;
	}
	
	@Override
	public void start(ServiceConnection conn) {
		// 获取平台的 Context
		Context platformContext = getPlatformContext();
		if(platformContext != null)
		{
			Intent intent =null;
			try {
				// 启动映像平台的 sso 后台服务
				intent=new Intent("nari.mip.service.ssoservice");
				// The package comes from the platform context: normally the platform package, or
				// the app's own package when setPlatformContext fell back.
				intent.setPackage(Platform.getCurrent().getPlatformContext().getPackageName());
				
				// The caller's connection is wrapped, and the wrapper is what gets bound and
				// stored.
				conn = new SSOServiceConnection(this, conn);// 先将服务交给平台，再回调调用方
				// Started before binding so the service keeps running after a later unbind.
				platformContext.startService(intent);
				// bindService returns false when no service matches, which leaves getSSOService
				// returning null.
				started = platformContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
				this.conn = conn;
			} catch (Exception e) {
				e.printStackTrace();
			}
				
		}
		else
		{
			throw new MobileRuntimeException("平台启动失败，无法获取当前应用的上下文。");
		}
	}
	
	@Override
	public ISSOService getSSOService() {
		if (ssoService != null) {
			return ssoService;
		} else {
			if (!started)
				return null;
			Context context = Platform.getCurrent().getPlatformContext();
			if (context == null) {
				return null;
			}
			// 解除原有绑定，重新绑定服务并等待连接完成；连接回调在主线程上执行，主线程上不等待
			stopSSOService();
			start(new SSOServiceConnection(this));
			long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT;
			// The wait ends when the service arrives, when binding failed, on the main thread
			// (which never waits, because the connection callback needs that thread), or at the
			// deadline. Polling every 10 ms gives about 1000 checks in ten seconds.
			while (ssoService == null && started && Looper.myLooper() != Looper.getMainLooper()
					&& System.currentTimeMillis() < deadline) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return ssoService;
		}
	}
	
	@Override
	public void setSSOService(ISSOService ssoService) {
		this.ssoService = ssoService;
	}
	
	/**
	 *   停止合作平台。
	 * @param context
	 */
	@Override
	public void stop(Context context) {
		try {
			// Ignores the context argument and always goes through the singleton's SSO service.
			Platform.getCurrent().getSSOService().execute(METHOD_STOP_PLATFORM,null);
		
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 平台退出
	 * @param context
	 */
	@Override
	public void logout(Context context) {
		try {
			String pkgName = context.getPackageName();
			Map<String,String> params = new HashMap<String,String>();
			// The caller's package name is sent under the key "pkgName".
			params.put("pkgName", pkgName);
			Platform.getCurrent().getSSOService().execute(METHOD_LOGOUT_PLATFORM,params);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出当前系统
	 * @param context
	 */
	@Override
	public void close(Context context) {
		// Returns quietly when the application object has not been created.
		if (AppApplication.getInstance() == null)
			return;
		
		List<Activity> activities = AppApplication.getInstance()
				.getActivities();
		if (activities == null)
			return;
		// Finishes each registered activity but leaves them in the list.
		for (Activity activity : activities) {
			activity.finish();
		}
	}

	@Override
	public synchronized void setPlatformContext(Context context) {
		// The first non-null context wins; later calls change nothing.
		if (this.platformContext != null)
		{
			return;
		}
		
		if (context == null)
			return;
		
		Context platformContext=null;
		
		try{
			// Loads the platform package's context with its code; any failure leaves
			// platformContext null.
			platformContext=context.createPackageContext(PACKAGE_NAME, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
		}catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}catch(SecurityException e)
		{
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Fallback: both contexts become the caller's application context, so the service is bound
		// within the app's own package.
		if(platformContext == null)
		{
			Context tmp = context.getApplicationContext();
			if(tmp == null)
				tmp = context;
			this.platformContext = tmp;
			this.appContext = tmp;
		}
		else
		{
			this.platformContext = platformContext;
			// appContext is always the caller's application context, or the caller itself when
			// that is null.
			Context tmp = context.getApplicationContext();
			if(tmp == null)
				tmp = context;
			this.appContext = tmp;
		}
	}
	
	/**
	 *  停止服务
	 */
	@Override
	public void stopSSOService(){
		// Unbinds through the platform context because that is the context start bound with.
		if(conn != null)
			Platform.getCurrent().getPlatformContext().unbindService(conn);
		// Cleared so a second call does not unbind again.
		conn = null;
	}


	/**
	 * 设置第三方共享数据
	 * @param data
	 */
	@Override
	public void setThirdSharedData(String data) {
		
		try {
			// Shared data uses the service's set and get with the THIRD_SHARED_DATA code, not
			// execute.
			Platform.getCurrent().getSSOService().set(THIRD_SHARED_DATA, data);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取第三方共享数据
	 * @return
	 */
	@Override
	public String getThirdSharedData() {
		String data = null;
		try {
			data = Platform.getCurrent().getSSOService().get(THIRD_SHARED_DATA);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	/** 获取合作平台版本信息 **/
	@Override
	public String getVersion() {
		
		// A fixed string, not fetched from the service.
		return "2.0.0";
	}


	@Override
	public SecureGate getSecureGate() {
		// The client is its own secure gate.
		return this;
	}

	@Override
	public boolean getStatus() {
		boolean b = false;
		try {
			// True only when the service answers "true"; a remote error gives false.
			b= Boolean.parseBoolean(getSSOService().execute(METHOD_SECUREGATE_GETSTATUS,null));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return b;
	}

	@Override
	public void connect(Context context, String gateHost, int gatePort,
			SgConnectListener listener) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("gateHost", gateHost);
		// The port travels as a decimal string, for example 443 becomes "443".
		params.put("gatePort", gatePort+"");
		try {
			boolean b = Boolean.parseBoolean(getSSOService().execute(METHOD_SECUREGATE_CONNECT,params));
			// The listener is optional; the service's "true" or any other answer chooses the
			// success or failure message.
			if (listener != null)
				listener.callback(b, b ? "安全网关连接成功" : "安全网关连接失败");
		} catch (RemoteException e) {
			e.printStackTrace();
			// On a remote error the listener gets false and the exception message.
			if (listener != null)
				listener.callback(false, e.getMessage());
		}
	}

	@Override
	public void stopConnect() {
	
		try {
			getSSOService().execute(METHOD_SECUREGATE_STOPCONNECT,null);
		} catch (RemoteException e) {
			
			e.printStackTrace();
		} 
	}

	@Override
	public int getLocalPort(String gateHost, int gatePort) {
		Map<String,String> params = new HashMap<String,String>();
		params.put("gateHost", gateHost);
		params.put("gatePort", gatePort+"");
		// Defaults to the gate port itself, so for gatePort 443 a remote error returns 443.
		String s = gatePort+"";
		try {
			s= getSSOService().execute(METHOD_SECUREGATE_GETLOCALPORT,params);
		} catch (RemoteException e) {
			
			e.printStackTrace();
		} 
		return Integer.parseInt(s);
	}

	@Override
	public String getLocalIp() {
		// The loopback address is returned when the remote call fails.
		String s = "127.0.0.1";
		try {
			s= getSSOService().execute(METHOD_SECUREGATE_GETLOCALIP,null);
		} catch (RemoteException e) {
			
			e.printStackTrace();
		} 
		
		return s;
	}

	@Override
	public String getLocalUrl(String appUrl) {
		// appUrl is returned unchanged when the remote call fails.
		String s = appUrl;
		Map<String,String> params = new HashMap<String,String>();
		params.put("appUrl", appUrl);
		
		try {
			s= getSSOService().execute(METHOD_SECUREGATE_GETLOCALURL,params);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public boolean useSecureGate() {
		boolean b = false;
		try {
			// False unless the service answers "true".
			b= Boolean.parseBoolean(getSSOService().execute(METHOD_SECUREGATE_USE,null));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return b;
	}


	
}
