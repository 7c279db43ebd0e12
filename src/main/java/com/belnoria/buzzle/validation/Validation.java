/*
 * Contract each field check implements: a text test plus its error message.
 */
package com.belnoria.buzzle.validation;

public interface Validation {
	boolean isValid(String text);

	String getErrorMessage();
}
