/*
 * Turns a left-to-right fling into the same back action as BaseActivity.doBack.
 */
package nari.mip.core.base;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 返回手势：从左向右滑动时返回，与 {@link BaseActivity#doBack} 相同
 */
class BackGestureListener extends GestureDetector.SimpleOnGestureListener {
	/** 触发返回的最小水平滑动距离 */
	private static final float MIN_DISTANCE = 100;
	private final BaseActivity activity;

	BackGestureListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The start event of a fling can arrive as null, and without it no distance can be
		// measured.
		if (e1 == null || e2 == null)
			return false;
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Example: dx 150, dy 40 triggers back; dx 150, dy 160 (mostly vertical) or dx -150 (right
		// to left) does not.
		if (dx > MIN_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
			activity.doBack(null);
			return true;
		}
		return false;
	}
}
