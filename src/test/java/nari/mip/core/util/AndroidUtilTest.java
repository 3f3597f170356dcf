/*
 * Runs under Robolectric so Android classes work on the JVM. One test drives the UI helpers
 * against an Activity built through its lifecycle. The other stores and reads typed values through
 * PreferencesUtils in a single preferences file named "p".
 */
package nari.mip.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

	@Test
	public void uiHelpersSetTitlesToastsAndViewState() {
		// setup() takes the activity through create, start and resume, so the title and toast
		// calls act on a live activity.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UIUtil.setTitle(activity, "标题");
		assertEquals("标题", activity.getTitle().toString());
		ActivityUtil.setTitle(activity, "另一个标题");
		assertEquals("另一个标题", activity.getTitle().toString());
		UIUtil.showToast(activity, "提示");
		// ShadowToast records each shown toast, so its text can be read back without a display.
		assertEquals("提示", ShadowToast.getTextOfLatestToast());
		// An unknown resource name yields 0 rather than an exception.
		assertEquals(0, UIUtil.getResID(activity, "no_such_picture"));

		EditText editText = new EditText(activity);
		// Read-only mode turns off focus and the cursor; turning it off again must restore focus
		// in touch mode.
		AndroidHackUtil.setEditTextReadonly(editText, true);
		assertFalse(editText.isFocusable());
		assertFalse(editText.isCursorVisible());
		AndroidHackUtil.setEditTextReadonly(editText, false);
		assertTrue(editText.isFocusableInTouchMode());

		View view = new View(activity);
		AnimUtil.translate(view, 0, 0, 100, 0);
		assertTrue(view.getAnimation() instanceof TranslateAnimation);
		// The duration is not an argument, so 200 ms is the helper's own value.
		assertEquals(200, view.getAnimation().getDuration());
	}

	@Test
	public void preferencesKeepTypedValuesWithDefaults() {
		Context context = RuntimeEnvironment.getApplication();
		// Missing keys read as -1 for int and long, and as the supplied default for strings.
		assertEquals(-1, PreferencesUtils.getInt(context, "p", "i"));
		assertEquals(-1L, PreferencesUtils.getLong(context, "p", "l"));
		assertEquals("d", PreferencesUtils.getString(context, "p", "s", "d"));
		PreferencesUtils.putInt(context, "p", "i", 3);
		PreferencesUtils.putLong(context, "p", "l", 4L);
		PreferencesUtils.putFloat(context, "p", "f", 1.5f);
		PreferencesUtils.putBoolean(context, "p", "b", true);
		PreferencesUtils.putString(context, "p", "s", "v");
		assertEquals(3, PreferencesUtils.getInt(context, "p", "i"));
		assertEquals(4L, PreferencesUtils.getLong(context, "p", "l"));
		assertEquals(1.5f, PreferencesUtils.getFloat(context, "p", "f"), 0);
		assertTrue(PreferencesUtils.getBoolean(context, "p", "b"));

		PreferencesUtils.removePreferences(context, "p", "s");
		// Without a default argument, a removed string key reads as null.
		assertEquals(null, PreferencesUtils.getString(context, "p", "s"));
		PreferencesUtils.clearPreferences(context, "p");
		// After clearPreferences the boolean key reads false, the value for a missing boolean.
		assertFalse(PreferencesUtils.getBoolean(context, "p", "b"));
	}
}
