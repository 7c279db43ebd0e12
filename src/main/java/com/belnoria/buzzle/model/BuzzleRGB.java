/*
 * Plain value holder whose constructor sets all three channels and which has only getters, so a
 * colour never changes after creation; values are kept exactly as passed.
 */
package com.belnoria.buzzle.model;

/**
 * Red, green and blue channel values, each 0..255.
 */
public class BuzzleRGB {
    private int red;
    private int green;
    private int blue;

    public BuzzleRGB(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
