/*
 * Stand-in for com.crashlytics.android.Crashlytics (Fabric's crash reporting kit), which no
 * registry serves. The app only constructs it to hand it to Fabric.with; crash reports are not
 * collected or sent.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporting kit.
 */
public class Crashlytics extends Kit {
}
