package com.belnoria.buzzle.validation;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * One EditText of a Form with the checks its text must pass, run in the order they were added.
 */
public class Field {

	private List<Validation> mValidations = new ArrayList<Validation>();
	private EditText mTextView;

	private Field(EditText textView) {
		mTextView = textView;
	}

	public static Field using(EditText textView) {
		return new Field(textView);
	}

	/**
	 * Returns this so checks can be chained; they run in the order they were added.
	 */
	public Field validate(Validation validation) {
		mValidations.add(validation);
		return this;
	}

	/*
	 * Returns true when every check passes; the first failing check throws with its message and
	 * this field's EditText.
	 */
	public boolean isValid() throws FieldValidationException {
		// With no checks added the field is always valid; once one check fails, the later ones are
		// not run.
		for (Validation validation : mValidations) {
			if (!validation.isValid(mTextView.getText().toString())) {
				throw new FieldValidationException(validation.getErrorMessage(), mTextView);
			}
		}
		return true;
	}
}
