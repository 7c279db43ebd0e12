/*
 * Bounce easing 1 − e^(−t/amplitude)·cos(frequency·t): it starts at 0 when t is 0, then swings
 * around 1 with shrinking overshoots.
 */
package com.belnoria.buzzle.utils;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    /**
     * Example with amplitude 0.2 and frequency 20: t=1 gives 1 − e^−5·cos 20 ≈ 1 − 0.0067·0.408 ≈
     * 0.997.
     */
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
