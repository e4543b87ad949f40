/*
 * A dialog fragment with an optional title, a message, an optional hint and confirm and cancel
 * buttons. newInstance stores the texts and the confirm button color in the arguments, attaches
 * the listener and shows the dialog at once. onCreate reads the arguments back, onCreateView fills
 * the views, and onViewCreated wires the buttons. Each button calls the listener, if there is one,
 * and then dismisses. The listener is kept only in a field, not in the arguments, so a fragment
 * recreated by the system has none and its buttons only dismiss.
 */
package com.talnodex.widget.dialogfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;

public class AwesomeDialog extends DialogFragment {
    /**
     * Argument keys; newInstance writes them and onCreate reads them.
     */
    private static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_CONTENT = "PARAM_CONTENT";
    private static final String PARAM_HINT = "PARAM_HINT";
    private static final String PARAM_CONFIRM = "PARAM_CONFIRM";
    private static final String PARAM_CANCEL = "PARAM_CANCEL";
    private static final String PARAM_RIGHT_BTN_COLOR = "PARAM_RIGHT_BTN_COLOR";
    private String title;
    private String content;
    private String hint;
    private String confirmText;
    private String cancelText;
    private int rightButtonColor;
    private ConfirmDialogListener listener;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * The returned fragment has already been handed to the fragment manager to show under the tag
     * "AwesomeDialog".
     */
    public static AwesomeDialog newInstance(FragmentManager fm, String title, String content, String hint, String confirmText, String cancelText, int rightButtonColor, ConfirmDialogListener listener) {
        AwesomeDialog fragment = new AwesomeDialog();

        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_CONTENT, content);
        args.putString(PARAM_HINT, hint);
        args.putString(PARAM_CONFIRM, confirmText);
        args.putString(PARAM_CANCEL, cancelText);
        args.putInt(PARAM_RIGHT_BTN_COLOR, rightButtonColor);
        fragment.setArguments(args);

        if (listener != null) {
            fragment.setListener(listener);
        }

        if (!(fragment instanceof DialogFragment)) {
            fragment.show(fm, "AwesomeDialog");
        } else {
            VdsAgent.showDialogFragment(fragment, fm, "AwesomeDialog");
        }

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for the title bar to be
        // removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(PARAM_TITLE);
            content = args.getString(PARAM_CONTENT);
            hint = args.getString(PARAM_HINT);
            // The default applies when the key is missing or its value is null. newInstance always
            // writes the key, so a null confirmText falls back to the resolved string.
            confirmText = args.getString(PARAM_CONFIRM, StringResolver.resolve(R.string.queren));
            cancelText = args.getString(PARAM_CANCEL, StringResolver.resolve(R.string.quxiao));
            // newInstance always writes this key, so a 0 passed by the caller stays 0 here rather
            // than becoming black.
            rightButtonColor = args.getInt(PARAM_RIGHT_BTN_COLOR, Color.BLACK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_title_msg_hint_cancel_ok, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        TextView messageView = (TextView) view.findViewById(R.id.tvMessage);
        TextView hintView = (TextView) view.findViewById(R.id.tvHint);
        confirmButton = (Button) view.findViewById(R.id.btnDetermin);
        cancelButton = (Button) view.findViewById(R.id.btnCancel);

        // Only null hides the title; an empty string keeps an empty title view.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (hint == null) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setText(hint);
        }
        messageView.setText(content);
        confirmButton.setText(confirmText);
        // 0 keeps the layout's own button color. For example, passing Color.RED colors the confirm
        // text red, while 0 leaves it as it is.
        if (rightButtonColor != 0) {
            confirmButton.setTextColor(rightButtonColor);
        }
        cancelButton.setText(cancelText);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The buttons are assigned in onCreateView, which runs before this method, so they are
        // non-null here.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onConfirm();
                }
                // Dismissing with state loss allowed still works after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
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

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
