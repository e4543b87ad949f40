/*
 * Inflates dialog_message_with_two_button and fills the message and both button texts from the
 * arguments written by newInstance. The listeners live in fields, not in the arguments. Nothing in
 * this class dismisses the dialog.
 */
package com.talnodex.im.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.R;

/**
 * A message with a left and a right button; each button tells its listener, which decides whether
 * the dialog closes.
 */
public class MessageWithTwoButtonDialog extends BaseDialogFragment {

    /**
     * Null until set; a tap with no listener does nothing.
     */
    private DialogClickListener leftClickListener;
    private DialogClickListener rightClickListener;

    public static MessageWithTwoButtonDialog newInstance(String message, String leftButtonTitle, String rightButtonTitle) {
        MessageWithTwoButtonDialog dialog = new MessageWithTwoButtonDialog();
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        arguments.putString("left", leftButtonTitle);
        arguments.putString("right", rightButtonTitle);
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setLeftClickListener(DialogClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(DialogClickListener listener) {
        this.rightClickListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_message_with_two_button;
    }

    @Override
    protected void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_message)).setText(getArguments().getString("message"));
        bind((TextView) view.findViewById(R.id.tv_left), getArguments().getString("left"), true);
        bind((TextView) view.findViewById(R.id.tv_right), getArguments().getString("right"), false);
    }

    /**
     * The click handler picks its listener field when the click happens instead of capturing it
     * here, so a listener set after the dialog is shown still takes effect.
     */
    private void bind(TextView button, String title, final boolean left) {
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogClickListener listener = left ? leftClickListener : rightClickListener;
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
