package com.talnodex.widget.dialogfragment.listener;

/**
 * Told which button of a confirm dialog was pressed.
 */
public interface ConfirmDialogListener {
    void onConfirm();

    default void onCancel() {
    }
}
