package com.belnoria.buzzle.ui.spotlight;

/**
 * Listener is used to listen spotlight state changes.
 */
public interface OnSpotlightStateChangedListener {

    /**
     * Called once the spotlight starts showing.
     */
    void onStarted();

    /**
     * Called once the spotlight has ended.
     */
    void onEnded();
}
