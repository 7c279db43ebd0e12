/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.belnoria.buzzle.dialog;

public class LearnMoreDialog {
}
