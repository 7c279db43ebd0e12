/*
 * Callback interface that delivers a single String path through onAudioFound.
 */
package com.belnoria.buzzle.interfaces;

public interface AudioConfigureListener {
	public void onAudioFound(String path);

}
