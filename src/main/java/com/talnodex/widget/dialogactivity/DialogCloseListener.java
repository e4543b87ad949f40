package com.talnodex.widget.dialogactivity;

/**
 * The host of a dialog fragment, told when the dialog is closed.
 */
public interface DialogCloseListener {
    void onDialogClosed();
}
