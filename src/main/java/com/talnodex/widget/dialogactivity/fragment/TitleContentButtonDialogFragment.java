/*
 * A one-button dialog that shows a title, body text and button label, taken from the title,
 * content and button_text arguments. Clicking the button calls onConfirm on the attached listener
 * and then asks the host to close. This happens only when that listener is a ConfirmListener; with
 * any other listener, or none, the click does nothing.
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
 * 标题、文本内容、一个按钮对话框
 */
public class TitleContentButtonDialogFragment extends BaseDialogFragment {

    private String title;

    private String content;

    private String buttonText;

    private TextView titleView;

    private TextView contentText;

    private TextView confirmButton;

    public static BaseDialogFragment newInstance(Bundle args) {
        TitleContentButtonDialogFragment fragment = new TitleContentButtonDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_title_content_button;
    }

    @Override
    protected void initData() {
        // Reads from the args field, which the base class fills in onCreate before calling
        // initData. A missing key yields null, which TextView shows as empty text.
        title = args.getString("title");
        content = args.getString("content");
        buttonText = args.getString("button_text");
    }

    @Override
    protected void initViews(View contentView) {
        titleView = findView(R.id.tv_title);
        titleView.setText(title);
        contentText = findView(R.id.tv_content);
        contentText.setText(content);
        confirmButton = findView(R.id.tv_button);
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is fetched on every click, so one set after the views are built is
                // still used.
                if (isListenerAttached(getListener())) {
                    ((ConfirmListener) getListener()).onConfirm();
                    // onConfirm runs before the close request, while the host activity is still
                    // alive.
                    if (callback != null) {
                        callback.onDialogClosed();
                    }
                }
            }
        });
    }

    private boolean isListenerAttached(DialogListener listener) {
        return listener != null && listener instanceof ConfirmListener;
    }

    public interface ConfirmListener extends DialogListener {
        void onConfirm();
    }
}
