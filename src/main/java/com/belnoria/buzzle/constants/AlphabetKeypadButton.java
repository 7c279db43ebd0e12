/*
 * Lists the keys of a letter keypad. Each key pairs its label with a KeypadButtonCategory: the 26
 * letters A to Z, a CLEAR key labelled "<--", and a DUMMY key with an empty label. Declaration
 * order gives values() and ordinal() order, so letters come first, then CLEAR, then DUMMY.
 */
package com.belnoria.buzzle.constants;

public enum AlphabetKeypadButton {

    A("A", KeypadButtonCategory.ALPHABET),
    B("B", KeypadButtonCategory.ALPHABET),
    C("C", KeypadButtonCategory.ALPHABET),
    D("D", KeypadButtonCategory.ALPHABET),
    E("E", KeypadButtonCategory.ALPHABET),
    F("F", KeypadButtonCategory.ALPHABET),
    G("G", KeypadButtonCategory.ALPHABET),
    H("H", KeypadButtonCategory.ALPHABET),
    I("I", KeypadButtonCategory.ALPHABET),
    J("J", KeypadButtonCategory.ALPHABET),
    K("K", KeypadButtonCategory.ALPHABET),
    L("L", KeypadButtonCategory.ALPHABET),
    M("M", KeypadButtonCategory.ALPHABET),
    N("N", KeypadButtonCategory.ALPHABET),
    O("O", KeypadButtonCategory.ALPHABET),
    P("P", KeypadButtonCategory.ALPHABET),
    Q("Q", KeypadButtonCategory.ALPHABET),
    R("R", KeypadButtonCategory.ALPHABET),
    S("S", KeypadButtonCategory.ALPHABET),
    T("T", KeypadButtonCategory.ALPHABET),
    U("U", KeypadButtonCategory.ALPHABET),
    V("V", KeypadButtonCategory.ALPHABET),
    W("W", KeypadButtonCategory.ALPHABET),
    X("X", KeypadButtonCategory.ALPHABET),
    Y("Y", KeypadButtonCategory.ALPHABET),
    Z("Z", KeypadButtonCategory.ALPHABET),
    CLEAR("<--", KeypadButtonCategory.CLEAR),
    /**
     * DUMMY has an empty label and its own category, so code can tell it apart from real keys by
     * mCategory rather than by its text.
     */
    DUMMY("", KeypadButtonCategory.DUMMY);

    /**
     * Package-private and set once in the constructor; code outside the package reads it through
     * getText.
     */
    CharSequence mText;
    /**
     * Public and not final, so any code can read the category directly and could also reassign it
     * on this shared constant.
     */
    public KeypadButtonCategory mCategory;

    AlphabetKeypadButton(CharSequence text, KeypadButtonCategory category) {
        mText = text;
        mCategory = category;
    }

    public CharSequence getText() {
        return mText;
    }
}
