package com.belnoria.buzzle.constants;

/**
 * Sorts the buttons of the on-screen keypad into groups so each group can be handled differently.
 */
public enum KeypadButtonCategory {
    NUMBER,
    DUMMY,
    ALPHABET, // all the A to Z buttons
    CLEAR
}
