/*
 * Example of the AppEntryActivity login flow under Robolectric that prints each step.
 * DemoEntryActivity only prints the current user and token once onReady runs. The console is
 * registered but not connected. There are three runs. With no login, the entry page starts a login
 * page for a result and carries on after RESULT_OK. With no login and a cancel, the entry page
 * finishes. With a login already in place, it goes straight to onReady.
 */
package nari.mip.core.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import nari.mip.console.ConsoleSSOService;
import nari.mip.core.AppApplication;
import nari.mip.core.AppEntryActivity;
import nari.mip.core.ClientTestSupport;
import nari.mip.core.Platform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * 示例：AppApplication 作为应用，启动一个 AppEntryActivity 子类。
 * 运行：mvn -B test -Dtest=AppEntryExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AppEntryExample {

	public static class DemoEntryActivity extends AppEntryActivity {
		@Override
		protected void onReady(Bundle savedInstanceState) {
			// Reads the user and the token from the console through the platform membership. Each
			// run that reaches this point has logged in first.
			System.out.println("[example] onReady: 当前用户 " + Platform.getCurrent().getMembership().getCurrentUser().getUserName()
					+ "，令牌 " + Platform.getCurrent().getMembership().getToken());
		}
	}

	@After
	public void tearDown() throws Exception {
		ClientTestSupport.reset();
	}

	@Test
	public void run() throws Exception {
		ConsoleSSOService console = ClientTestSupport.registerConsole();

		System.out.println("[example] 1. 未登录时启动应用");
		DemoEntryActivity first = Robolectric.buildActivity(DemoEntryActivity.class).setup().get();
		// The entry page's login request is the next activity it started for a result. Its action
		// and package are printed.
		IntentForResult login = shadowOf(first).getNextStartedActivityForResult();
		System.out.println("[example]    已打开合作平台登录页面：" + login.intent.getAction() + " -> " + login.intent.getPackage());
		System.out.println("[example]    用户在登录页面登录，返回 RESULT_OK");
		// The login is written to the console before the result is delivered, so the entry page
		// finds a user when it handles RESULT_OK.
		ClientTestSupport.login(console, "zhangsan");
		shadowOf(first).receiveResult(login.intent, Activity.RESULT_OK, new Intent());

		System.out.println("[example] 2. 未登录时启动应用，用户取消登录");
		// Clearing SSOInfo logs the user out again, so the second entry page also asks for a
		// login.
		console.setSSOInfo(null);
		DemoEntryActivity cancelled = Robolectric.buildActivity(DemoEntryActivity.class).setup().get();
		login = shadowOf(cancelled).getNextStartedActivityForResult();
		// Delivering RESULT_CANCELED with no data is expected to finish the entry page.
		shadowOf(cancelled).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		System.out.println("[example]    入口页面已关闭：" + cancelled.isFinishing());
		assertTrue(cancelled.isFinishing());

		System.out.println("[example] 3. 已登录时启动应用，直接进入 onReady");
		ClientTestSupport.login(console, "zhangsan");
		// With the user logged in again, this third activity is expected to skip the login page
		// and print from onReady.
		Robolectric.buildActivity(DemoEntryActivity.class).setup();
	}
}
