/*
 * Stand-in for com.unity3d.player.UnityPlayer (Unity's Android player), which no registry serves.
 * Unity is an engine and the AR scene is not rebuilt: this player is a FrameLayout showing a plain
 * label with its state, and it keeps every UnitySendMessage call in order; a test reads them with
 * getSentMessages(), each as {gameObject, methodName, message}. Members are those UnityActivity
 * calls.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view the Unity scene runs in.
 */
public class UnityPlayer extends FrameLayout {

    /**
     * The activity of the player created last.
     */
    public static Activity currentActivity;

    private static final List<String[]> sSentMessages = new ArrayList<>();

    private final TextView mLabel;
    private boolean mPaused = true;
    private boolean mFocused;
    private boolean mQuit;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    /**
     * Sends a message to a method of a game object of the scene.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        synchronized (sSentMessages) {
            // Only recorded here; in Unity's player this call is native and reaches the named
            // method of the game object in the scene.
            sSentMessages.add(new String[]{gameObject, methodName, message});
        }
    }

    /**
     * The messages sent so far, oldest first, each {gameObject, methodName, message}.
     */
    public static List<String[]> getSentMessages() {
        synchronized (sSentMessages) {
            return new ArrayList<>(sSentMessages);
        }
    }

    public View getView() {
        return this;
    }

    public void pause() {
        mPaused = true;
        showState();
    }

    public void resume() {
        mPaused = false;
        showState();
    }

    /**
     * Ends the scene for good; the player shows nothing after it.
     */
    public void quit() {
        mQuit = true;
        removeAllViews();
    }

    /**
     * The engine would free caches here; this player holds none, so there is nothing to release.
     */
    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
        requestLayout();
    }

    public void windowFocusChanged(boolean hasFocus) {
        mFocused = hasFocus;
        showState();
    }

    /**
     * Delivers a key or motion event to the player's view; returns whether it was consumed.
     */
    public boolean injectEvent(InputEvent event) {
        if (event instanceof KeyEvent) {
            return dispatchKeyEvent((KeyEvent) event);
        }
        MotionEvent motionEvent = (MotionEvent) event;
        // Touch actions (down, up, move, cancel, pointer down/up) go the touch way; hover and
        // scroll actions are generic motion.
        if (motionEvent.getActionMasked() <= MotionEvent.ACTION_POINTER_UP) {
            return dispatchTouchEvent(motionEvent);
        }
        return dispatchGenericMotionEvent(motionEvent);
    }

    private void showState() {
        if (!mQuit) {
            mLabel.setText("Unity player (AR scene not included): " + (mPaused ? "paused" : "running")
                    + (mFocused ? ", focused" : ""));
        }
    }
}
