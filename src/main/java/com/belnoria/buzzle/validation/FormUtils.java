/*
 * Shows or hides the soft keyboard for a given text view through the system InputMethodManager.
 * Both methods do nothing when the service is unavailable.
 */
package com.belnoria.buzzle.validation;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class FormUtils {

	/*
	 * Shows keyboard for given textView
	 */
	public static void showKeyboard(Context context, TextView textView) {

		InputMethodManager keyboard = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != keyboard) {
			// Flags of 0 request a plain show with no forced or implicit mode.
			keyboard.showSoftInput(textView, 0);
		}

	}

	/*
	 * Hides keyboard
	 */
	public static void hideKeyboard(Context context, TextView textView) {

		InputMethodManager keyboard = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != keyboard) {
			// Hiding goes by the view's window token, so it acts on the window the view is
			// attached to.
			keyboard.hideSoftInputFromWindow(textView.getWindowToken(), 0);

		}
	}

}
