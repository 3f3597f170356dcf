/*
 * Gates entry into an app on the platform's login. The final onCreate stores the saved state,
 * calls the preOnReady hook and starts the platform service. When the service connects, an already
 * logged-in user goes straight to onReady. Otherwise a login screen is started for result and
 * _requestPlatformFlag is set. The final onActivityResult handles that one result: RESULT_OK with
 * an authenticated membership leads to onReady, and anything else finishes the activity. All other
 * results go to onAppActivityResult.
 */
package nari.mip.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 应用Activity入口类，在进入当前应用时，会检查用户在合作平台中是否已登陆，没有登录则会转入合作平台的登录页面，登录成功后，获取登录信息。
 * 此类继承自 {@link Activity} 
 */
public abstract class AppEntryActivity extends Activity {
	// 该属性表示是否请求平台登录校验。在 onActivityResult 中使用。
	// 如果请求的是登录校验，则在回调时关闭当前 AppEntryActivity
	boolean _requestPlatformFlag = false;
	// 保存启动参数
	Bundle _savedInstanceState = null;
	boolean bindFlag = false;
	
	public void setUseDefaultLoginUI(boolean useDefaultLoginUI) {
		this.useDefaultLoginUI = useDefaultLoginUI;
	}

	public boolean isUseDefaultLoginUI() {
		return useDefaultLoginUI;
	}
	/**
	 * Read when the service connects, so change it no later than preOnReady.
	 */
	private  boolean useDefaultLoginUI = true;//使用合作平台默认登录页面

	public String getCustomLoginActivityAction() {
		return customLoginActivityAction;
	}

	public void setCustomLoginActivityAction(String customLoginActivityAction) {
		this.customLoginActivityAction = customLoginActivityAction;
	}
	
	/**
	 * Intent action started for login when useDefaultLoginUI is false.
	 */
	private  String customLoginActivityAction = "nari.mip.sso.login";

	public AppEntryActivity() {
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_savedInstanceState = savedInstanceState;// 保存启动参数
		// Runs before _init starts the service, so a subclass can switch the login screen here
		// with setUseDefaultLoginUI or setCustomLoginActivityAction.
		preOnReady();//初始化合作平台通信之后，有特殊需求的处理

		_init();
	}

	/**
	 * 初始化合作平台通信之后，有特殊需求的处理
	 */
	protected void preOnReady(){
		
	}

	/**
	 * 初始化
	 */
	private void _init() {
		final IPlatform platform = Platform.getCurrent();
		// With no platform context, start throws MobileRuntimeException from inside onCreate.
		platform.start(new ServiceConnection() {

			// A disconnect is ignored; no flag or state is reset.
			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A null SSO info or a remote error also counts as not logged in and leads to the
				// login screen.
				if (platform.onlineLogined()) {
					_requestPlatformFlag = false;

					onReady(_savedInstanceState);
				} else {
					// 获取映像平台的现有登陆用户信息
					IPlatform platform = Platform.getCurrent();

					if (!useDefaultLoginUI) {//使用自定义的登录窗口
						// An implicit intent; whatever activity answers this action must return a
						// result for the flow to continue.
						Intent intent = new Intent(customLoginActivityAction);
					
					
						startActivityForResult(intent, PlatformClient.APP_ENTRY);
					} else
					{
						// 获取合作平台登录页面，如果未登陆则转至登陆页面，否则直接调用onReady方法
						Intent intent = platform.getDevice().getSSOLoginIntent();
						startActivityForResult(intent, PlatformClient.APP_ENTRY);
					}

					// Marks the next activity result as the login answer rather than an app
					// result.
					_requestPlatformFlag = true;
				}
			}
		});

	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routing depends only on this flag, not on requestCode.
		if (_requestPlatformFlag) {
			// Both checks are needed: for example, RESULT_OK while the membership is not
			// authenticated still finishes the activity.
			if (resultCode == Activity.RESULT_OK && Platform.getCurrent().getMembership().isAuthenticated()) {
				onReady(_savedInstanceState);
			} else {

				finish();
			}

			// Cleared so that later results reach onAppActivityResult.
			_requestPlatformFlag = false;
		} else {
			this.onAppActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * <ul>
	 * This method be invoked when application init finished if you do not want
	 * start app ,do not any thing
	 * 获取完合作平台返回的信息后，调用该方法。
	 * <li>
	 * 一般的使用方法如下：</li>
	 * <li>
	 * 1. 获取当前用户的用户身份, 并按照用户身份转换到不同的页面</p>
	 * <li>2.
	 * 获取当前用户的基本身份信息并保存。
	 * </ul>
	 * 
	 * @param savedInstanceState
	 *            如果 Activity 中有多个页面，则在进行页面转换时使用该状态信息
	 */
	protected abstract void onReady(Bundle savedInstanceState);

	/**
	 * 从平台登录页返回后，调的方法
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	protected void onAppActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
