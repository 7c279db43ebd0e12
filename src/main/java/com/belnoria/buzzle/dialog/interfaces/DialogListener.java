/*
 * Callbacks for a dialog's OK with its text and for cancel.
 */
package com.belnoria.buzzle.dialog.interfaces;

public interface DialogListener {
    void okButtonClicked(String text);
    void cancelButtonClicked(boolean isCancelClicked);
}
