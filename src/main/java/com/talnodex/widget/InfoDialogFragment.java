/*
 * Keeps the message in the fragment's arguments, so it is still there when the fragment is
 * recreated, and reads it back when the dialog is built. The OK button has no listener of its own,
 * and AlertDialog closes on it.
 */
package com.talnodex.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog that shows one message and closes with OK.
 */
public class InfoDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * Instances need to come from here, because onCreateDialog reads the arguments without a null
     * check.
     */
    public static InfoDialogFragment newInstance(String message) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
