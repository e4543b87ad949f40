/*
 * Adapts a list of chat messages into list rows the same way MessageListAdapter does, but with no
 * view callback and a factory given no link identifier. Each row is created or recycled by
 * MessageViewFactory, cast to BaseMessageView, given its position, timestamp visibility and flags,
 * then bound to its item.
 */
package com.talnodex.im.message_chatting.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnodex.im.message_chatting.MessageViewFactory;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.message_chatting.view.widget.BaseMessageView;
import com.talnodex.im.utils.MessageDescriber;

import java.util.ArrayList;
import java.util.List;

public class SimpleMessageAdapter extends BaseAdapter {
    private final static String TAG = SimpleMessageAdapter.class.getSimpleName();

    private Activity activity;
    /**
     * The constructor replaces this empty list with its argument, which may be null; getCount and
     * getMessage then act as if the list were empty.
     */
    private List<MessageItem> messages = new ArrayList<>();
    private boolean scrollState = false;
    private boolean editable = false;

    private MessageViewFactory viewFactory;

    public SimpleMessageAdapter(Activity activity, List<MessageItem> messages) {
        this.activity = activity;
        this.messages = messages;
        // Null is passed where MessageListAdapter supplies a SpanLinkIdentifier.
        viewFactory = new MessageViewFactory(null);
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
        // Unlike MessageListAdapter, no callback is set on the row.
        BaseMessageView messageView = (BaseMessageView) convertView;
        messageView.setPosition(position);
        messageView.setTimestampVisible(shouldShowTimestamp(position));
        messageView.setScrollState(scrollState);
        messageView.setEditable(editable);
        messageView.setData(message);
        return convertView;
    }

    private boolean shouldShowTimestamp(int position) {
        // Index -1 yields null for the first row, so it always gets a timestamp; each later row
        // gets one only when its time is not close to the previous message's.
        final MessageItem prev = getMessage(position - 1);
        return prev == null
                || !MessageDescriber.isTimeClose(getMessage(position).getTime(),
                prev.getTime());
    }
}
