/*
 * A two-button confirm dialog whose texts, title and right-button colour travel in the arguments.
 * onCreate copies the arguments into fields and onCreateView fills the layout from them, keeping
 * both buttons in fields. onViewCreated wires those buttons, so it depends on onCreateView having
 * run first, which the fragment lifecycle guarantees. The listener is only a field and is not
 * saved with the arguments; after recreation it is null and the buttons just close the dialog.
 */
package com.talnodex.widget.dialogfragment;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;

/**
 * Confirm with an optional title, a message, a confirming right button and a cancelling left
 * button. Either button tells the listener and closes the dialog.
 */
public class DialogCancelableConfirmFragment extends DialogFragment {
    /**
     * Argument keys, written in newInstance and read in onCreate.
     */
    private static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_CONTENT = "PARAM_CONTENT";
    private static final String PARAM_RIGHT = "PARAM_RIGHT";
    private static final String PARAM_LEFT = "PARAM_LEFT";
    private static final String PARAM_RIGHT_COLOR = "PARAM_RIGHT_COLOR";
    private String title;
    private String content;
    private String rightButtonText;
    private String leftButtonText;
    /**
     * A colour resource id, or 0 for none.
     */
    private int rightButtonColor;
    /**
     * May be null; each click checks it before calling.
     */
    private ConfirmDialogListener listener;
    /**
     * Kept from onCreateView so onViewCreated can attach click listeners.
     */
    private Button rightButton;
    private Button leftButton;

    public static DialogCancelableConfirmFragment newInstance(String title, String content, String rightButtonText,
                                                              String leftButtonText) {
        // Passes 0 so the layout's own colour is kept.
        return newInstance(title, content, rightButtonText, leftButtonText, 0);
    }

    /**
     * rightButtonColor is a colour resource id; 0 keeps the layout's colour.
     */
    public static DialogCancelableConfirmFragment newInstance(String title, String content, String rightButtonText,
                                                              String leftButtonText, @ColorRes int rightButtonColor) {
        DialogCancelableConfirmFragment fragment = new DialogCancelableConfirmFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_CONTENT, content);
        args.putString(PARAM_RIGHT, rightButtonText);
        args.putString(PARAM_LEFT, leftButtonText);
        args.putInt(PARAM_RIGHT_COLOR, rightButtonColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(PARAM_TITLE);
            content = getArguments().getString(PARAM_CONTENT);
            rightButtonText = getArguments().getString(PARAM_RIGHT);
            leftButtonText = getArguments().getString(PARAM_LEFT);
            // A missing key also reads as 0, which means the layout's colour is kept.
            rightButtonColor = getArguments().getInt(PARAM_RIGHT_COLOR);
        }
        // STYLE_NO_TITLE drops the window title bar, so the only title shown is the layout's
        // tvTitle. Theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_cancelable_confirm, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        TextView messageView = (TextView) view.findViewById(R.id.tvMessage);
        rightButton = (Button) view.findViewById(R.id.btnDetermin);
        leftButton = (Button) view.findViewById(R.id.btnCancel);

        // Only a null title hides the view. GONE frees its space, while an empty string still
        // shows an empty title row.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        messageView.setText(content);
        rightButton.setText(rightButtonText);
        if (rightButtonColor != 0) {
            // The field holds a resource id, so it is resolved to an actual colour through the
            // inflater's context before use.
            rightButton.setTextColor(ContextCompat.getColor(inflater.getContext(), rightButtonColor));
        }
        leftButton.setText(leftButtonText);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The right button reports onConfirm, which by default reaches onFirstButtonClick in
        // ConfirmDialogListener.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onConfirm();
                }
                // The listener runs first, then the dialog closes. The state-loss variant is used
                // so the close does not throw after the host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        // The left button reports onCancel, which by default reaches onSecondButtonClick.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown.
     */
    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
