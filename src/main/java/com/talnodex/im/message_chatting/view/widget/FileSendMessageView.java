/*
 * Binds the row of a sent file message. It reuses the received row's bindFile for the name, icon,
 * size and taps, then adds the failed-status mark. The mark is shown only for status FAIL, and its
 * tap tags the view with the message and calls the callback's onStatusClick.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.talnodex.mgm.R;

/**
 * Chat row of a sent file: like the received one, with the failed mark that sends it again.
 */
public class FileSendMessageView extends AbsSendMessageView {

    public FileSendMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public FileSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_file;
    }

    @Override
    public void bindData() {
        super.bindData();
        FileReceiveMessageView.bindFile(this, getData(), getCallback());
        // The mark is looked up on each bind and its visibility set every time, so a reused row
        // hides it for messages that did not fail.
        View statusView = findViewById(R.id.msg_status);
        statusView.setVisibility(getData().getStatus() == EMMessage.Status.FAIL ? VISIBLE : GONE);
        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(v);
                }
            }
        });
    }
}
