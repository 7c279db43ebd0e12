package com.belnoria.buzzle.interfaces;

/*
 * This interface is for all On-boarding
 */
public interface ActivityOnboardingCompletionListener {
	/**
	 * Called once the on-boarding overlay shown by an activity has finished.
	 */
	void onActivityOnBoardingComplete();
}
