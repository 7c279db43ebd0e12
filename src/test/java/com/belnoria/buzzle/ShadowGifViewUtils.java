package com.belnoria.buzzle;

import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The gif library's native decoder can't load on the JVM: its views show the resource as a plain
 * image. Given to every test in robolectric.properties.
 */
@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
    @Implementation
    protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
        // Returning false reports the resource as not set by the gif decoder, so the view keeps
        // ImageView's own drawing of it.
        return false;
    }
}
