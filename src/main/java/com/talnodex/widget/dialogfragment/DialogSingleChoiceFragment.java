/*
 * A dialog whose whole content is a single TextView acting as one choice. Tapping the text calls
 * the listener, if one is set, and then dismisses. onStart widens the window to the screen width
 * minus a margin on each side. The listener lives only in a field, so a fragment recreated by the
 * system loses it.
 */
package com.talnodex.widget.dialogfragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.widget.dialogfragment.listener.DialogChoiceListener;

public class DialogSingleChoiceFragment extends DialogFragment {
    private static final String PARAM_STRING = "PARAM_STRING";
    private String text;
    private TextView textView;
    private DialogChoiceListener listener;

    public static DialogSingleChoiceFragment newInstance(@NonNull String text) {
        DialogSingleChoiceFragment fragment = new DialogSingleChoiceFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_STRING, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            text = getArguments().getString(PARAM_STRING);
        }

        // Called in onCreate, before the dialog exists, so the title bar is never created.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be a TextView, since it is cast and returned as the whole
        // content.
        textView = (TextView) inflater.inflate(R.layout.dialog_single_choice, container, false);
        updateText();
        return textView;
    }

    private void updateText() {
        textView.setText(text);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onChoiceSelected();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Screen width minus a margin on each side
        Point displaySize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(displaySize);
        // Example: a 1080-pixel-wide screen with a 40-pixel margin dimension gives a width of 1080
        // − 80 = 1000 pixels.
        window.setLayout(displaySize.x - getResources().getDimensionPixelSize(R.dimen.dialog_singlechoice_width) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Must be set before the tap to receive it.
     */
    public void setListener(DialogChoiceListener listener) {
        this.listener = listener;
    }
}
