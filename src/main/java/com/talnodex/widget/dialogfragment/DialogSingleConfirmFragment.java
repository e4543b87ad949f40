/*
 * A dialog fragment with an optional title, a message and one confirm button. newInstance only
 * stores the three texts in the arguments; the caller must show the fragment itself. onCreate
 * reads the texts back, onCreateView fills the views, and onViewCreated wires the button. The
 * button calls the listener, if set, and then dismisses. The listener is held only in a field, so
 * it is gone after the system recreates the fragment.
 */
package com.talnodex.widget.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.widget.dialogfragment.listener.DialogChoiceListener;

/**
 * Confirm with title and message
 */
public class DialogSingleConfirmFragment extends DialogFragment {
    private static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_CONTENT = "PARAM_CONTENT";
    private static final String PARAM_CONFIRM = "PARAM_CONFIRM";
    private String title;
    private String content;
    private String confirmText;
    private DialogChoiceListener listener;
    private Button confirmButton;

    public static DialogSingleConfirmFragment newInstance(String title, String content, String confirmText) {
        DialogSingleConfirmFragment fragment = new DialogSingleConfirmFragment();

        Bundle args = new Bundle();
        args.putString(PARAM_TITLE, title);
        args.putString(PARAM_CONTENT, content);
        args.putString(PARAM_CONFIRM, confirmText);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(PARAM_TITLE);
            content = getArguments().getString(PARAM_CONTENT);
            // There is no default text, so a null confirmText leaves the button blank.
            confirmText = getArguments().getString(PARAM_CONFIRM);
        }

        // Must run before the dialog is created for the no-title style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_single_confirm, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        TextView messageView = (TextView) view.findViewById(R.id.tvMessage);
        confirmButton = (Button) view.findViewById(R.id.btnDetermin);

        // Only null hides the title; an empty string keeps an empty title view.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        messageView.setText(content);
        confirmButton.setText(confirmText);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // confirmButton was assigned in onCreateView, which runs before this method.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onChoiceSelected();
                }
                // Dismissing with state loss allowed still works after the host has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setListener(DialogChoiceListener listener) {
        this.listener = listener;
    }
}
