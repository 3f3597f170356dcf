/*
 * Switches an EditText between an editable state and a read-only state that greys its background.
 */
package nari.mip.core.util;

import android.graphics.Color;
import android.widget.EditText;

public class AndroidHackUtil {
	/**
	 * 设置EditText为只读
	 * 
	 * @param editText
	 * @param readonly
	 */
	public static void setEditTextReadonly(EditText editText, boolean readonly) {
		if (editText != null) {
			editText.setBackgroundColor(readonly ? Color.LTGRAY : Color.WHITE);
			editText.setCursorVisible(!readonly);
			// Clearing both focus flags stops taps and the keyboard from focusing the field; a
			// null editText is ignored.
			editText.setFocusable(!readonly);
			editText.setFocusableInTouchMode(!readonly);
		}
	}
}
