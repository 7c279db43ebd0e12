/*
 * Holds the Context that concrete validations use to load default error strings.
 */
package com.belnoria.buzzle.validation;

import android.content.Context;

abstract class BaseValidation implements Validation {
	protected Context mContext;
	
	protected BaseValidation(Context context) {
		mContext = context;
	}
}
