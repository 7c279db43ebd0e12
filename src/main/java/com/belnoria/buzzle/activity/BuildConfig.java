package com.belnoria.buzzle.activity;

/**
 * Build constants of the app, written by hand in the form the Android build generates them.
 * DEBUG turns on the network log of ApiBuilder; this is a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
