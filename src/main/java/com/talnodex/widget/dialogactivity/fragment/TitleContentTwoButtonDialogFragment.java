/*
 * A two-button dialog that shows a title, content and left and right button labels, each read from
 * its matching argument key. Each button calls the matching TwoButtonListener method and then asks
 * the host activity to close. If the attached listener is missing or is not a TwoButtonListener,
 * neither button does anything.
 */
package com.talnodex.widget.dialogactivity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.widget.dialogactivity.listener.DialogListener;

/**
 * 标题、文本内容、两个按钮对话框。
 */
public class TitleContentTwoButtonDialogFragment extends BaseDialogFragment {

    private String title;

    private String content;

    private String leftButtonText;

    private String rightButtonText;

    private TextView titleView;

    private TextView contentView2;

    private TextView leftButton;

    private TextView rightButton;

    public static BaseDialogFragment newInstance(Bundle args) {
        TitleContentTwoButtonDialogFragment fragment = new TitleContentTwoButtonDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_activity_title_content_two_button;
    }

    @Override
    protected void initData() {
        // This local shadows the inherited args field; both refer to the bundle passed to
        // newInstance.
        Bundle args = getArguments();
        title = args.getString("title");
        content = args.getString("content");
        leftButtonText = args.getString("left_button_text");
        rightButtonText = args.getString("right_button_text");
    }

    @Override
    protected void initViews(View contentView) {
        // Each id must exist in the two-button layout, or findView returns null and the following
        // setText throws.
        titleView = findView(R.id.tv_title);
        contentView2 = findView(R.id.tv_content);
        leftButton = findView(R.id.tv_left_button);
        rightButton = findView(R.id.tv_right_button);
        titleView.setText(title);
        contentView2.setText(content);
        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is fetched on every click, so one set after initViews has run is
                // still honoured.
                if (isListenerAttached(getListener())) {
                    ((TwoButtonListener) getListener()).onLeftClick();
                    // Closing goes through the host, whose onDialogClosed finishes the activity;
                    // callback is null once the fragment is detached.
                    if (callback != null) {
                        callback.onDialogClosed();
                    }
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same flow as the left button, but it calls onRightClick.
                if (isListenerAttached(getListener())) {
                    ((TwoButtonListener) getListener()).onRightClick();
                    if (callback != null) {
                        callback.onDialogClosed();
                    }
                }
            }
        });
    }

    private boolean isListenerAttached(DialogListener listener) {
        return listener != null && listener instanceof TwoButtonListener;
    }

    /**
     * Listeners supplied for this dialog must implement this interface for either button to
     * respond.
     */
    public interface TwoButtonListener extends DialogListener {
        void onLeftClick();

        void onRightClick();
    }
}
