/*
 * Shows a merged chat-history message. The MessageGroup parsed by Gson from the "merge" extension
 * key becomes a title line plus content lines built by MessageViewFactory. Tapping the block opens
 * ChatHistoryActivity for this message. Any exception during parsing or view creation is logged
 * and replaced by an unsupported-message line with no click action.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.BindView;

import com.google.gson.Gson;
import com.talnodex.im.message.factory.MessageViewFactory;
import com.talnodex.im.message_history.view.ChatHistoryActivity;
import com.talnodex.im.send.data.entity.MessageGroup;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

public class ChatHistoryView extends BaseMessageView {

    @BindView(R.id.content_container)
    LinearLayout contentContaierView;

    private static final String TAG = ChatHistoryView.class.getSimpleName();

    public ChatHistoryView(@NonNull Context context) {
        this(context, null);
    }

    public ChatHistoryView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatHistoryView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_chat_history;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // Cleared first because the container is reused across refreshes and views are only ever
        // added to it.
        contentContaierView.removeAllViews();
        try {
            // A missing "merge" value gives a null group, so the getTitle call below throws and
            // the fallback branch is used.
            MessageGroup messageGroup = new Gson().fromJson(getData().getExtention().get("merge"), MessageGroup.class);
            TextView tv = MessageViewFactory.getInstance().createTitleView(context);
            tv.setText(messageGroup.getTitle());
            contentContaierView.addView(tv);
            List<TextView> contentList = MessageViewFactory.getInstance().createContentViews(context, messageGroup);
            for (TextView item : contentList) {
                contentContaierView.addView(item);
            }

            contentContaierView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getData is read at click time, so a tap opens whatever message the view
                    // holds at that moment.
                    ChatHistoryActivity.start(context, getData());
                }
            });
        } catch (Exception e) {
            AppLogger.error(TAG, e.getMessage());
            // Clearing the listener stops a reused view from opening the previous message's
            // history.
            contentContaierView.setOnClickListener(null);
            TextView tv = MessageViewFactory.getInstance().createTitleView(context);
            tv.setText(getResources().getString(R.string.un_support_message));
            contentContaierView.addView(tv);
        }
    }
}
