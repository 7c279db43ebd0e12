package com.belnoria.buzzle.interfaces;

/*

This listener is to listen any progress changes

 */
public interface ProgressCallBack {
	
	/**
	 * Receives the current progress as a percentage.
	 */
	public void onProgressChanged(int percentage);

}
