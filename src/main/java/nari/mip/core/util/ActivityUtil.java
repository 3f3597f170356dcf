/*
 * Sets a window title, preferring the title TextView inside a custom action bar view over the
 * Activity's own title.
 */
package nari.mip.core.util;

import android.app.Activity;
import android.widget.TextView;

public class ActivityUtil {
	/**
	 * 设置Activity窗口标题
	 * 
	 * @param activity
	 * @param title
	 */
	public static void setTitle(Activity activity, String title) {
		// Only when a custom action bar view exists; if it holds no view with android.R.id.title,
		// the title stays unchanged.
		if (activity.getActionBar() != null && activity.getActionBar().getCustomView() != null) {
			TextView textView = (TextView) activity.getActionBar().getCustomView().findViewById(android.R.id.title);

			if (textView != null)
				textView.setText(title);
		} else {
			activity.setTitle(title);
		}
	}
}
