package com.talnodex.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

/**
 * A dialog with a title, a text field and two buttons. Confirm tells the listener the text; the
 * screen closes the dialog when it is done with it. Cancel only closes it.
 */
public class InputDialog2Buttons extends DialogFragment {

    private static final String PARAM_TITLE = "PARAM_TITLE";

    /** Told the text confirmed. Listeners implement the call as onInputConfirmed or onUrlSubmitted. */
    public interface OnInputListener {
        default void onInputConfirmed(String text) {
            onUrlSubmitted(text);
        }

        default void onUrlSubmitted(String text) {
        }
    }

    /** The same listener under the name some screens use. */
    public interface ResultListener extends OnInputListener {
    }

    private OnInputListener listener;

    public static InputDialog2Buttons newInstance(String title) {
        InputDialog2Buttons dialog = new InputDialog2Buttons();
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public void setResultListener(ResultListener listener) {
        setOnInputListener(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText input = new EditText(getActivity());
        input.setSingleLine(true);
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments() != null ? getArguments().getString(PARAM_TITLE) : null)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onInputConfirmed(input.getText().toString().trim());
                        }
                    }
                })
                .create();
    }
}
