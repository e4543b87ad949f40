/*
 * Feeds chat messages from a caller-owned list into a list view, one row per MessageItem. A
 * MessageViewFactory, built once in the constructor, picks each item's view type and creates or
 * recycles its row. getView casts that row to BaseMessageView and sets its position, callback,
 * timestamp visibility and flags before binding the item. A row shows its timestamp only when it
 * starts the list or is not close in time to the row above it.
 */
package com.talnodex.im.message_chatting.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.im.message_chatting.MessageViewFactory;
import com.talnodex.im.message_chatting.SpanLinkIdentifier;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.message_chatting.view.widget.BaseMessageView;
import com.talnodex.im.utils.MessageDescriber;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private final static String TAG = MessageListAdapter.class.getSimpleName();
    private Activity activity;
    /**
     * Held by reference, not copied, so the caller's changes reach the list after
     * notifyDataSetChanged; a null list counts as empty.
     */
    private List<MessageItem> messages;
    private BaseMessageView.MessageViewCallback callback;
    private boolean scrollState = false;
    private boolean editable = false;
    private MessageViewFactory viewFactory;

    public MessageListAdapter(Activity activity, List<MessageItem> messages, BaseMessageView.MessageViewCallback callback) {
        this.activity = activity;
        this.messages = messages;
        this.callback = callback;
        initViewFactory();
    }

    private void initViewFactory() {
        // The factory's SpanLinkIdentifier is built from the same callback that getView hands to
        // every row.
        viewFactory = new MessageViewFactory(new SpanLinkIdentifier(callback));
    }

    public void setEditable(boolean isEditable) {
        editable = isEditable;
        // Makes the list rebuild its visible rows through getView, which passes the new flag to
        // each one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public MessageItem getMessage(int position) {
        return (messages == null || position < 0 || position >= messages.size()) ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public int getItemViewType(int position) {
        final MessageItem message = getMessage(position);
        return viewFactory.getViewType(message);
    }

    @Override
    public int getViewTypeCount() {
        return viewFactory.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageItem message = getMessage(position);
        convertView = viewFactory.createView(activity, convertView, message);
        BaseMessageView messageView = (BaseMessageView) convertView;
        messageView.setPosition(position);
        messageView.setCallback(callback);
        messageView.setTimestampVisible(shouldShowTimestamp(position));
        messageView.setScrollState(scrollState);
        messageView.setEditable(editable);
        // The item is bound last, after every flag above has been set on the possibly recycled
        // view.
        messageView.setData(message);
        return convertView;
    }

    private boolean shouldShowTimestamp(int position) {
        final MessageItem prev = getMessage(position - 1);
        // For position 0 the lookup at -1 gives null, so the first row always shows its timestamp;
        // later rows show it only when isTimeClose reports their time and the previous message's
        // time as not close.
        return prev == null
                || !MessageDescriber.isTimeClose(getMessage(position).getTime(),
                prev.getTime());
    }
}
