package nari.mip.core.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 * 
 */
public final class AnimUtil {
	/**
	 * view 移动坐标
	 * 
	 * @param view
	 * @param fromXDelta
	 * @param fromYDelta
	 * @param toXDelta
	 * @param toYDelta
	 */
	public static void translate(View view, int fromXDelta, int fromYDelta, int toXDelta, int toYDelta) {
		// TranslateAnimation takes (fromX, toX, fromY, toY), which is not this method's parameter
		// order.
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		translateAnimation.setDuration(200);
		// The view stays drawn at the end offset, but its layout position does not move.
		translateAnimation.setFillAfter(true);
		view.startAnimation(translateAnimation);
	}
}
