package com.belnoria.buzzle.ui.spotlight;

/**
 * Listener is used when spotlight view was clicked.
 */
interface OnSpotlightListener {

    /**
     * Called when the spotlight view is clicked.
     */
    void onSpotlightViewClicked();
}
