package com.talnodex.widget.dialogfragment.listener;

/**
 * Told which button of a confirm dialog was pressed: the confirming (first, right) button or the
 * cancelling (second, left) one. Listeners implement either form; each hands on to the other.
 */
public interface ConfirmDialogListener {
    default void onConfirm() {
        onFirstButtonClick();
    }

    default void onCancel() {
        onSecondButtonClick();
    }

    default void onFirstButtonClick() {
    }

    default void onSecondButtonClick() {
    }
}
