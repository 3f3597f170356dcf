/*
 * Registers a ConsoleSSOService with Robolectric so that the platform's bind to the SSO action
 * reaches it. It also connects and logs users in by writing SSO properties into it. Between tests
 * it resets process-wide singletons by reflection. Call registerConsole before anything binds.
 * connectConsole adds Platform.start and idles the main looper. reset is called after each test so
 * that the next application starts the platform again.
 */
package nari.mip.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

import nari.mip.console.ConsoleSSOService;
import nari.mip.core.configuration.base.DefaultSettingsManager;
import nari.mip.core.service.SSOServiceProperties;
import nari.mip.core.service.sso.SSOInfo;

import org.robolectric.RuntimeEnvironment;

/**
 * 客户端测试的宿主部分：把控制台 sso 服务替身登记到 Robolectric，并在测试之间清理进程内的单例。
 */
public final class ClientTestSupport {

	/** 登记控制台 sso 服务，使 PlatformClient.start 构造的 Intent 绑定到它 */
	public static ConsoleSSOService registerConsole() {
		Application app = RuntimeEnvironment.getApplication();
		ConsoleSSOService console = new ConsoleSSOService();
		// The intent carries only the SSO action and this app's package. Robolectric matches
		// bindService calls against this exact intent, so a bind whose action or package differs
		// would not reach the console.
		Intent intent = new Intent(MipConstant.SERVICE_SSO).setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app.getPackageName(), ConsoleSSOService.class.getName()), console);
		return console;
	}

	/** 登记并连接控制台 sso 服务 */
	public static ConsoleSSOService connectConsole() {
		ConsoleSSOService console = registerConsole();
		// The callbacks do nothing because only the bind that start performs matters here.
		Platform.getCurrent().start(new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		});
		// Robolectric delivers service connection callbacks through the main looper. Without
		// idling it, the connection would not yet exist when the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
		return console;
	}

	/** 在控制台中登录用户 */
	public static void login(ConsoleSSOService console, String userName) throws Exception {
		console.setSSOInfo(new SSOInfo("true"));
		// CURRENT_USER holds a JSON object with only userName. For example, login(console,
		// "zhang") stores {"userName":"zhang"} and the token "token-zhang".
		console.set(SSOServiceProperties.CURRENT_USER, "{\"userName\":\"" + userName + "\"}");
		console.set(SSOServiceProperties.TOKEN, "token-" + userName);
		console.set(SSOServiceProperties.SYSTEM_ID, "sys-1");
		console.set(SSOServiceProperties.SYSTEM_NAME, "主站系统");
	}

	/** 清理单例，使下一个测试的应用重新初始化平台 */
	public static void reset() throws Exception {
		set(Platform.class, null, "_instance", null);
		// The holder's instance itself is kept and only its cached fields are cleared: the four
		// string fields go back to null and the version code goes to -1.
		Object env = PlatformEnvironmentHolder.INSTANCE;
		for (String name : new String[] { "platformOuterStorePath", "_usersDirectory", "platformDataDirectory", "_platformVersionName" }) {
			set(PlatformEnvironment.class, env, name, null);
		}
		set(PlatformEnvironment.class, env, "_platformVersionCode", -1);
		set(DefaultSettingsManager.class, null, "instance", null);
		// ImageLoader keeps its own process-wide instance. Destroying it lets the next test's
		// application set it up again.
		ImageLoader.getInstance().destroy();
	}

	/**
	 * A null target writes a static field. getDeclaredField only sees fields declared on type
	 * itself, so a name that is absent there throws NoSuchFieldException.
	 */
	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	private ClientTestSupport() {
	}
}
