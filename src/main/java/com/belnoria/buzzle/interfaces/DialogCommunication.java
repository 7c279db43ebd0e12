/*
 * Callback reporting a clicked dialog button as 0 (positive) or 1 (negative).
 */
package com.belnoria.buzzle.interfaces;

import android.app.Dialog;

public interface DialogCommunication {
	public static int POSITIVE_BTN_CLICKED = 0;
	public static int NEGATIVE_BTN_CLICKED = 1;

	void onCommunicate(Dialog dialog, int posOrNegBtn);
}
