/*
 * Validation that rejects null or zero-length text, reporting the given message or a default
 * string resource when that message is blank.
 */
package com.belnoria.buzzle.validation;

import android.content.Context;
import android.text.TextUtils;

import com.belnoria.buzzle.activity.R;

public class NotEmpty extends BaseValidation {

	private String errorMessage = null;

	private NotEmpty(Context context, String message) {
		super(context);
		errorMessage = message;
	}

	public static Validation build(Context context, String message) {

		return new NotEmpty(context, message);
	}

	public String getErrorMessage() {

		if (errorMessage != null && errorMessage.trim().length() > 0)
			return errorMessage;

		return mContext.getString(R.string.field_empty_msg);
	}

	public boolean isValid(String text) {

		// Whitespace-only text such as " " has a non-zero length and so passes.
		return !TextUtils.isEmpty(text);
	}
}
