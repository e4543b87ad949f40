/*
 * Renders an outgoing merged chat-history message and its send status. bindData first wires the
 * status view, then builds a title and item lines from the "merge" extension of the message's
 * MessageInfo, falling back to an unsupported-message line on any exception. The message status
 * then sets the spinner and status view. For CREATE and INPROGRESS, an EMCallBack is registered
 * with the shared MessageSendQueue sender so later progress, success or failure updates the same
 * two views.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.talnodex.im.send.message.MessageSendQueue;
import com.talnodex.log.AppLogger;
import com.talnodex.util.StringUtils;
import com.hyphenate.EMCallBack;

import com.talnodex.mgm.R;

public class ChatHistorySendMessageView extends AbsSendMessageView {

    private static final String TAG = ChatHistorySendMessageView.class.getSimpleName();

    @BindView(R.style.textview_customer_add)
    LinearLayout contentContaierView;
    @BindView(2131495372)
    ProgressBar pb;
    @BindView(2131495029)
    View statusView;

    public ChatHistorySendMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public ChatHistorySendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHistorySendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_chat_history;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public void bindData() {
        super.bindData();
        // The tapped view is tagged with the bound message under R.id.data before it reaches the
        // host callback; with no callback set the tap does nothing.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                view.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(view);
                }
            }
        });

        // Cleared on every bind so a reused view does not stack a second title and item list.
        contentContaierView.removeAllViews();
        try {
            // Inside the try, so a failing lookup, a null MessageInfo, or a missing or malformed
            // "merge" entry all end in the logged fallback.
            final MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(getData().getMessage());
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
            AppLogger.error(TAG, e.getMessage());
            // The click listener is removed so the fallback line does not open
            // ChatHistoryActivity. A long-click listener from an earlier bind is left in place,
            // and views added before the failure remain.
            contentContaierView.setOnClickListener(null);
            TextView view = MessageViewFactory.getInstance().createTextView(context);
            view.setText(getResources().getString(R.string.un_support_message));
            contentContaierView.addView(view);
        }

        // SUCCESS hides both indicators and FAIL shows only the status view. There is no default
        // branch, so any other status leaves pb and statusView as an earlier bind set them.
        switch (getData().getStatus()) {
            case SUCCESS:
                pb.setVisibility(GONE);
                statusView.setVisibility(GONE);
                break;
            case FAIL:
                pb.setVisibility(GONE);
                statusView.setVisibility(VISIBLE);
                break;
            // CREATE is treated like INPROGRESS here: the spinner shows and a callback is
            // registered, so a message not yet sent still waits on the sender.
            case INPROGRESS:
            case CREATE:
                pb.setVisibility(VISIBLE);
                statusView.setVisibility(GONE);
                // Each callback changes the views only inside runOnUiThread.
                EMCallBack callBack = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pb.setVisibility(GONE);
                                statusView.setVisibility(GONE);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusView.setVisibility(GONE);
                                pb.setVisibility(VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pb.setVisibility(GONE);
                                statusView.setVisibility(VISIBLE);
                                // Failure is also reported to the user in addition to showing the
                                // status view.
                                StringUtils.showSendFailure(getContext());
                            }
                        });
                    }
                };
                // Registered against the underlying message, so the sender reports that message's
                // outcome back to this view.
                MessageSendQueue.getInstance().getSender().putCallback(getData().getMessage(), callBack);
                break;
        }
    }

}
