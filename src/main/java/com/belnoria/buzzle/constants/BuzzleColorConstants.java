/*
 * Holds three shared numeric constants, one double and two ints.
 */
package com.belnoria.buzzle.constants;

public class BuzzleColorConstants {

    public static final double TOL = 0.0000001;
    public static final int CONTOUR_MIN_AREA = 1000;
    public static final int LINE_THICKNESS = 3;
}
