/*
 * Stand-in for io.fabric.sdk.android.Fabric of the Fabric SDK, which no registry serves. The app
 * calls only Fabric.with(Context, Kit...); crash reporting is not rebuilt and nothing is sent.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    /**
     * Returns nothing here; Fabric's with returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
        // Crash reporting is not rebuilt: the kits are not started.
    }
}
