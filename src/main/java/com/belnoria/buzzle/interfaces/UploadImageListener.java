package com.belnoria.buzzle.interfaces;

public interface UploadImageListener {

	/**
	 * Passes whether the camera, rather than the gallery, was chosen.
	 */
	public void okClicked(boolean isFromCamera);
}
