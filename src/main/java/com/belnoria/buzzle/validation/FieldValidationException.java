/*
 * Checked exception that carries a validation error message and the EditText that failed, so the
 * form can focus and select that field.
 */
package com.belnoria.buzzle.validation;

import android.widget.EditText;

public class FieldValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	private EditText mTextView;

	public FieldValidationException(String errorMessage,
			EditText txtView) {
		super(errorMessage);
		mTextView = txtView;
	}

	public EditText getTextView() {
		return mTextView;
	}
}
