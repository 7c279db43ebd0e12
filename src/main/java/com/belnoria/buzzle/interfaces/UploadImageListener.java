package com.belnoria.buzzle.interfaces;

public interface UploadImageListener {

	/**
	 * Passes whether the OK button, rather than another choice, closed the prompt.
	 */
	public void okClicked(boolean isOkButtonClicked);
}
