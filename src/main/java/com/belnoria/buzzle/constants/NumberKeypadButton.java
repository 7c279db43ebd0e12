package com.belnoria.buzzle.constants;

/**
 * Digit keys 0 to 9, a decimal point key, a backspace key and an empty filler key used to pad the
 * grid. The category, not the label, tells callers how to treat a press.
 */
public enum NumberKeypadButton {

    ZERO("0", KeypadButtonCategory.NUMBER),
    ONE("1", KeypadButtonCategory.NUMBER),
    TWO("2", KeypadButtonCategory.NUMBER),
    THREE("3", KeypadButtonCategory.NUMBER),
    FOUR("4", KeypadButtonCategory.NUMBER),
    FIVE("5", KeypadButtonCategory.NUMBER),
    SIX("6", KeypadButtonCategory.NUMBER),
    SEVEN("7", KeypadButtonCategory.NUMBER),
    EIGHT("8", KeypadButtonCategory.NUMBER),
    NINE("9", KeypadButtonCategory.NUMBER),
    /**
     * DOT has the NUMBER category, so callers that handle number keys alike insert it as text like
     * a digit.
     */
    DOT(".", KeypadButtonCategory.NUMBER),
    /**
     * Labelled with an arrow; its category marks it as the delete key, so callers should test
     * mCategory rather than the text.
     */
    CLEAR("<--", KeypadButtonCategory.CLEAR),
    /**
     * The filler has an empty label and its own category, so callers can ignore presses on it.
     */
    DUMMY("", KeypadButtonCategory.DUMMY);

    CharSequence mText;
    /**
     * Callers read this field directly; there is no getter for it.
     */
    public KeypadButtonCategory mCategory;

    NumberKeypadButton(CharSequence text, KeypadButtonCategory category) {
        mText = text;
        mCategory = category;
    }

    public CharSequence getText() {
        return mText;
    }
}
