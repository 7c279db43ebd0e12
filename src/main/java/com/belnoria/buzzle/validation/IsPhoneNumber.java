/*
 * Validation that accepts a phone number only when its length equals the configured maximum,
 * reporting either the given message or a default one formatted with that maximum.
 */
package com.belnoria.buzzle.validation;

import android.content.Context;

import com.belnoria.buzzle.activity.R;

public class IsPhoneNumber extends BaseValidation {

	private String errorMessage = null;
	private int mMax;

	private IsPhoneNumber(Context context, int max, String message) {
		super(context);
		mMax = max;
		errorMessage = message;
	}

	public static Validation build(Context context, int max, String message) {
		return new IsPhoneNumber(context, max, message);
	}

	public String getErrorMessage() {

		if (errorMessage != null && errorMessage.trim().length() > 0)
			return errorMessage;

		return mContext.getString(R.string.invalid_ph_no_msg, mMax);
	}

	public boolean isValid(String text) {
		try {
			// Valid only when the length matches exactly
			if (text.length()==mMax) {
				return true;
			}
			else
				return false; 

		} catch (NumberFormatException exception) {
			return false;
		}
	}
}
