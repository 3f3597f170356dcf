/*
 * Small Android UI helpers: setting the window title, showing short toasts, and resolving a
 * drawable resource ID from its name.
 */
package nari.mip.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;
import android.widget.Toast;

public class UIUtil {
	/**
	 * 设置Activity窗口标题
	 * 
	 * @param activity
	 * @param title
	 */
	public static void setTitle(Activity activity, String title) {
		// Unlike an either-or choice, the Activity title below is set as well, so it stays in sync
		// even with a custom action bar.
		if (activity.getActionBar() != null && activity.getActionBar().getCustomView() != null) {
			TextView textView = (TextView) activity.getActionBar().getCustomView().findViewById(android.R.id.title);

			if (textView != null)
				textView.setText(title);
		}
		activity.setTitle(title);
	}

	public static void showToast(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The Context overload also lets code without an Activity show a toast.
	 */
	public static void showToast(Context activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
	
	 
	/**
	 * Searches only the drawable type in the app's own package; getIdentifier returns 0 when no
	 * drawable has that name.
	 */
	public static int getResID(Context mcontext,String picname) {
		ApplicationInfo appInfo = mcontext.getApplicationInfo();

		int id = mcontext.getResources().getIdentifier(picname, "drawable",
				appInfo.packageName);
		return id;
	}
}
