/*
 * Shows an AlertDialog whose message and single positive button text come from the arguments that
 * newInstance stores. The button has no listener, so tapping it only closes the dialog.
 */
package com.talnodex.im.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.talnodex.lib.common.view.BaseDialogFragment;

/**
 * A message with one button that closes it.
 */
public class MessageWithOneButtonDialog extends BaseDialogFragment {

    public static MessageWithOneButtonDialog newInstance(String message, String buttonText, boolean cancelable) {
        MessageWithOneButtonDialog dialog = new MessageWithOneButtonDialog();
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        arguments.putString("button", buttonText);
        dialog.setArguments(arguments);
        // Passing false keeps back presses and outside taps from closing it, which leaves the
        // button or closeDialog.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(getArguments().getString("button"), null)
                .create();
    }

    /**
     * Uses the state-loss variant, so calling it after the host has saved its state does not
     * throw.
     */
    public void closeDialog() {
        dismissAllowingStateLoss();
    }
}
