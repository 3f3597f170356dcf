/*
 * Robolectric tests of BaseActivity. Each activity is expected to register with AppApplication
 * when created, and all of them finish when the platform closes any one. A horizontal swipe is
 * expected to finish the activity only once gestures are enabled, and only when the swipe moves
 * left to right.
 */
package nari.mip.core.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import nari.mip.core.AppApplication;
import nari.mip.core.ClientTestSupport;
import nari.mip.core.Platform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class BaseActivityTest {

	@After
	public void tearDown() throws Exception {
		ClientTestSupport.reset();
	}

	@Test
	public void activityIsRegisteredAndClosedWithThePlatform() {
		BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
		BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
		assertTrue(AppApplication.getInstance().getActivities().contains(first));
		assertTrue(AppApplication.getInstance().getActivities().contains(second));

		// Closing through the first activity is expected to finish the second one too.
		Platform.getCurrent().close(first);
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
	}

	@Test
	public void leftToRightFlingGoesBackOnlyWhenGesturesAreEnabled() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		// Gestures are off by default, so even a rightward swipe leaves the activity running.
		fling(activity, 400);
		assertFalse(activity.isFinishing());

		activity.setGestureEnabled(true);
		fling(activity, -400);
		assertFalse(activity.isFinishing());
		fling(activity, 400);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Builds a swipe of dx pixels at y = 300 over 50 ms: a DOWN event, four MOVE events at each
	 * fifth of dx, then an UP at x + dx. For dx = 400 the swipe goes from 20 to 420. For dx = -400
	 * it starts at 420 and ends at 20, so it stays on screen.
	 */
	private static void fling(BaseActivity activity, float dx) {
		long t = SystemClock.uptimeMillis();
		float x = dx > 0 ? 20 : 20 - dx;
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
		for (int i = 1; i <= 4; i++) {
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, 300, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 300, 0));
	}
}
