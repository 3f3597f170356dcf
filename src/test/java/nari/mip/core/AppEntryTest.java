/*
 * Robolectric tests of the app entry activities. A logged-in user reaches onReady at once, while a
 * logged-out user is sent to a login screen for a result and reaches onReady only if the login
 * succeeded. A console sso service is registered before each test, and ClientTestSupport.login
 * marks a user as logged in. The nested subclasses record whether onReady ran, and one of them
 * replaces the platform login with a custom action.
 */
package nari.mip.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import nari.mip.console.ConsoleSSOService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class AppEntryTest {
	private ConsoleSSOService console;

	public static class EntryActivity extends AppEntryActivity {
		/**
		 * Set by onReady so the tests can see whether the entry got that far.
		 */
		boolean ready;

		@Override
		protected void onReady(Bundle savedInstanceState) {
			ready = true;
		}
	}

	public static class CustomLoginEntryActivity extends EntryActivity {
		@Override
		protected void preOnReady() {
			// Called before the login check, so the custom action replaces the platform login
			// screen.
			setUseDefaultLoginUI(false);
			setCustomLoginActivityAction("demo.custom.login");
		}
	}

	public static class FragmentEntryActivity extends AppEntryFragmentActivity {
		boolean ready;

		@Override
		protected void onReady(Bundle savedInstanceState) {
			ready = true;
		}
	}

	@Before
	public void setUp() {
		// Every test starts with the console service registered; login state is added per test.
		console = ClientTestSupport.registerConsole();
	}

	@After
	public void tearDown() throws Exception {
		ClientTestSupport.reset();
	}

	@Test
	public void loggedInUserGoesStraightToReady() throws Exception {
		ClientTestSupport.login(console, "zhang");
		// setup drives the activity through create, start and resume.
		EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
		assertTrue(activity.ready);
		// A logged-in user needs no login screen, so nothing is started for a result.
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void loggedOutUserIsSentToPlatformLoginAndReadyAfterLogin() throws Exception {
		EntryActivity activity = Robolectric.buildActivity(EntryActivity.class).setup().get();
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		// The platform login is addressed by the sso login action and restricted to the package of
		// the running application.
		assertEquals("nari.mip.sso.login", login.intent.getAction());
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), login.intent.getPackage());
		// The request code ties the returned result back to the entry activity.
		assertEquals(PlatformClient.APP_ENTRY, login.requestCode);
		assertFalse(activity.ready);

		// The user is logged in before the result arrives, since the entry checks the login state
		// and not only the result code.
		ClientTestSupport.login(console, "zhang");
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
		assertTrue(activity.ready);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cancelledOrUnauthenticatedLoginFinishesEntry() throws Exception {
		EntryActivity cancelled = Robolectric.buildActivity(EntryActivity.class).setup().get();
		IntentForResult login = shadowOf(cancelled).getNextStartedActivityForResult();
		// A cancelled login finishes the entry.
		shadowOf(cancelled).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());

		EntryActivity stillLoggedOut = Robolectric.buildActivity(EntryActivity.class).setup().get();
		login = shadowOf(stillLoggedOut).getNextStartedActivityForResult();
		// RESULT_OK alone is not enough: the user is still logged out, so the entry finishes
		// without reaching onReady.
		shadowOf(stillLoggedOut).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertTrue(stillLoggedOut.isFinishing());
		assertFalse(stillLoggedOut.ready);
	}

	@Test
	public void customLoginActionIsUsedInsteadOfPlatformLogin() {
		EntryActivity activity = Robolectric.buildActivity(CustomLoginEntryActivity.class).setup().get();
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("demo.custom.login", login.intent.getAction());
		// The custom action carries no package, unlike the platform login.
		assertEquals(null, login.intent.getPackage());
	}

	@Test
	public void fragmentEntryReadyWhenLoggedInAndToastsWhenLoginCancelled() throws Exception {
		FragmentEntryActivity activity = Robolectric.buildActivity(FragmentEntryActivity.class).setup().get();
		IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("nari.mip.sso.login", login.intent.getAction());
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		// The fragment-based entry shows this toast before finishing.
		assertEquals("请您登录后再启动应用", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// After login, a new entry goes straight to onReady.
		ClientTestSupport.login(console, "li");
		FragmentEntryActivity loggedIn = Robolectric.buildActivity(FragmentEntryActivity.class).setup().get();
		assertTrue(loggedIn.ready);
	}
}
