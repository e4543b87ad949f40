/*
 * Shows an incoming merged chat-history message as a title plus one text line per item. bindData
 * looks up the message's MessageInfo, reads its "merge" extension into a MessageGroup with Gson,
 * and fills the container with views from MessageViewFactory. A tap opens ChatHistoryActivity, and
 * a long press goes to the host callback. Any exception while building falls back to a single
 * unsupported-message line.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.message.factory.MessageViewFactory;
import com.talnodex.im.message_history.view.ChatHistoryActivity;
import com.talnodex.im.send.data.entity.MessageGroup;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageInfoManager;

import com.talnodex.mgm.R;

public class ChatHistoryReceiveMessageView extends AbsReceiveMessageView {

    @BindView(R.style.textview_customer_add)
    LinearLayout contentContaierView;

    public ChatHistoryReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public ChatHistoryReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHistoryReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_chat_history;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void bindData() {
        super.bindData();
        // Fetched outside the try, so an exception from getMessageInfo itself is not caught here.
        // A null result fails inside the try at getExtention and takes the fallback.
        final MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(getData().getMessage());
        // Cleared on each bind so a reused view does not keep the previous message's lines.
        contentContaierView.removeAllViews();
        try {
            JsonElement merge = messageInfo.getExtention().get("merge");
            Gson gson = new Gson();
            MessageGroup gourp = gson.fromJson(merge, MessageGroup.class);

            TextView titleView = MessageViewFactory.getInstance().createTextView(context);
            titleView.setText(gourp.getTitle());
            contentContaierView.addView(titleView);

            for (TextView view : MessageViewFactory.getInstance().createItemViews(context, gourp)) {
                contentContaierView.addView(view);
            }

            contentContaierView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    view.setTag(R.id.data, getData());
                    if (getCallback() != null) {
                        getCallback().onMessageLongClick(view);
                    }
                    return true;
                }
            });

            contentContaierView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ChatHistoryActivity.start(context, messageInfo);
                }
            });
        } catch (Exception e) {
            contentContaierView.setOnClickListener(null);
            TextView view = MessageViewFactory.getInstance().createTextView(context);
            view.setText(getResources().getString(R.string.un_support_message));
            contentContaierView.addView(view);
        }
    }
}
