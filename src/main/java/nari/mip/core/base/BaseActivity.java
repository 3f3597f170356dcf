/*
 * Base activity that passes each new instance to AppApplication.getInstance().addActivity on
 * creation, and can send touch events through a gesture detector before normal dispatch once
 * setGestureEnabled(true) is called.
 */
package nari.mip.core.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import nari.mip.core.AppApplication;

public class BaseActivity extends Activity {
	
	GestureDetector gestureDetector;
	private boolean gestureEnabled = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGestureDetector();
		AppApplication.getInstance().addActivity(this);
	}
	
	private void initGestureDetector() {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getApplicationContext(),
					new BackGestureListener(this));
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When disabled, the detector is skipped entirely; when enabled, it sees every event first
		// and consumes any event it reports as handled.
		if (gestureEnabled) {
			if (gestureDetector.onTouchEvent(ev)) {
				return true;
			}
			if (super.dispatchTouchEvent(ev)) {
				return true;
			}
		} else {
			return super.dispatchTouchEvent(ev);
		}
		
		return false;
	}
	
	public void setGestureEnabled(boolean enable) {
		gestureEnabled = enable;
	}
	
	public void doBack(View view) {
		onBackPressed();
	}
}
