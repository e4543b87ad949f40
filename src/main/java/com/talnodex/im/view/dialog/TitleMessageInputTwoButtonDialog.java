/*
 * Reads its texts from a Bundle keyed by DialogBuilder's constants, so newInstance is normally
 * given DialogBuilder.build(). A missing key leaves its text view empty, and a missing INPUT_LINES
 * gives a minimum of one line. On confirm the order matters: the tag is set before the listener
 * runs, and the dialog closes last.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.R;

/**
 * A title, a message and an input with a cancel and a confirm button. The confirm listener finds
 * the typed text as the tag R.id.data of the clicked view; the dialog closes on either button.
 */
public class TitleMessageInputTwoButtonDialog extends BaseDialogFragment {

    /**
     * Optional; without it, confirm only closes the dialog.
     */
    private DialogClickListener confirmClickListener;

    public static TitleMessageInputTwoButtonDialog newInstance(Bundle arguments) {
        TitleMessageInputTwoButtonDialog dialog = new TitleMessageInputTwoButtonDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setOnConfirmClickListener(DialogClickListener listener) {
        this.confirmClickListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_title_message_input_two_button;
    }

    @Override
    protected void initViews(View view) {
        Bundle arguments = getArguments();
        ((TextView) view.findViewById(R.id.tv_title)).setText(arguments.getString(DialogBuilder.TITLE));
        ((TextView) view.findViewById(R.id.tv_message)).setText(arguments.getString(DialogBuilder.MESSAGE));
        final EditText input = (EditText) view.findViewById(R.id.et_input);
        input.setHint(arguments.getString(DialogBuilder.HINT));
        // The value is a minimum, so the field can still grow past it.
        input.setMinLines(arguments.getInt(DialogBuilder.INPUT_LINES, 1));
        TextView cancel = (TextView) view.findViewById(R.id.tv_left);
        cancel.setText(arguments.getString(DialogBuilder.CANCEL_TEXT));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        TextView confirm = (TextView) view.findViewById(R.id.tv_right);
        confirm.setText(arguments.getString(DialogBuilder.CONFIRM_TEXT));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces arrives as an empty string; the
                // listener must check for emptiness itself.
                v.setTag(R.id.data, input.getText().toString().trim());
                if (confirmClickListener != null) {
                    confirmClickListener.onClick(v);
                }
                // Runs unconditionally, so confirm closes the dialog whatever the listener does.
                closeDialog();
            }
        });
    }
}
