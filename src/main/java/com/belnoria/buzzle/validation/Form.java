package com.belnoria.buzzle.validation;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Form {

	private Activity mActivity;
	private List<Field> mFields = new ArrayList<Field>();

	/*
	 * Form Constructor
	 */
	public Form(Activity activity) {
		mActivity = activity;
	}

	public void addField(Field field) {
		mFields.add(field);
	}

	/*
	 * Validate validates all added fields. return true only if all fields are
	 * valid.
	 */
	public boolean isValid() {
		// The non-short-circuit '&' runs every field's check, but the first thrown exception stops
		// the loop.
		boolean valid = false;
		try {
			valid = true;
			for (Field field : mFields) {
				boolean result = field.isValid();
				valid = valid & result;
			}
		}
		// Just focus on first Illegal field.
		catch (FieldValidationException e) {
			// Only the first invalid field that throws is focused; fields after it are not
			// checked.
			EditText textView = e.getTextView();
			textView.requestFocus();
			textView.selectAll();
			FormUtils.showKeyboard(mActivity, textView);
			showErrorMessage(e.getMessage());
			return false;
		}
		// False when a field returned false without throwing, in which case no message is shown.
		return valid;
	}

	/*
	 * Override this method to show invalid message the way you want.
	 * 
	 * @param errorMessage
	 */
	protected void showErrorMessage(String errorMessage) {
		Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
	}
}
