/*
 * Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK, which no registry serves. It is only
 * the type of the kits handed to Fabric.with (here: Crashlytics).
 */
package io.fabric.sdk.android;

/**
 * A component started by {@link Fabric#with}.
 */
public abstract class Kit {
}
