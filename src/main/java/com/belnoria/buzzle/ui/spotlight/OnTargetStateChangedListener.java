package com.belnoria.buzzle.ui.spotlight;

import com.belnoria.buzzle.ui.spotlight.target.Target;

/**
 * Listener is used to listen target state changes.
 */
public interface OnTargetStateChangedListener<T extends Target> {

    /**
     * Called when this target starts being shown.
     */
    void onStarted(T target);

    /**
     * Called when this target has ended.
     */
    void onEnded(T target);
}
