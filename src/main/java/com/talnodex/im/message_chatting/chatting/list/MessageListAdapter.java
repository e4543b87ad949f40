/*
 * Binds a list of chat messages to a RecyclerView, using ChatMessageViewFactory to pick and build
 * a widget per message kind. On each bind it pushes position, callback, timestamp visibility, edit
 * mode and, for text widgets, a shared link identifier into the view before handing it the item.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.message_chatting.SpanLinkIdentifier;
import com.talnodex.im.message_chatting.view.widget.BaseMessageView;
import com.talnodex.im.message_chatting.view.widget.TextReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.TextSendMessageView;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.im.utils.MessageDescriber;

import java.util.List;

public class MessageListAdapter extends BaseMessageAdapter {
    private static final String TAG = MessageListAdapter.class.getSimpleName();

    /**
     * One identifier, built from the same callback, is shared by every text widget.
     */
    private final SpanLinkIdentifier spanLinkIdentifier;

    /**
     * This is the caller's list itself, not a copy, and it is read on every call, so its owner
     * must call the notify methods after changing it.
     */
    private final List<MessageItem> messages;
    private final BaseMessageView.MessageViewCallback callback;

    private boolean editable = false;

    public MessageListAdapter(List<MessageItem> messages, BaseMessageView.MessageViewCallback callback) {
        this.messages = messages;
        this.callback = callback;
        spanLinkIdentifier = new SpanLinkIdentifier(callback);
    }

    /**
     * Rebinds every row so each bound view picks up the new edit mode.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        MessageItem message = messages.get(position);
        return ChatMessageViewFactory.INSTANCE.getItemViewType(message);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ChatMessageViewFactory.INSTANCE.createViewHolder(parent.getContext(), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        MessageItem item = messages.get(position);

        ((BaseMessageView) holder.itemView).setPosition(position);
        ((BaseMessageView) holder.itemView).setCallback(callback);

        ((BaseMessageView) holder.itemView).setTimestampVisible(shouldShowTimestamp(position));
        ((BaseMessageView) holder.itemView).setEditable(editable);
        // Only the two text widgets take the link identifier; other kinds are bound without it.
        if (holder.itemView instanceof TextReceiveMessageView) {
            ((TextReceiveMessageView) holder.itemView).setSpanLinkIdentifyer(spanLinkIdentifier);
        }
        if (holder.itemView instanceof TextSendMessageView) {
            ((TextSendMessageView) holder.itemView).setSpanLinkIdentifyer(spanLinkIdentifier);
        }

        ((BaseMessageView) holder.itemView).setData(item);
    }

    /**
     * Shows the time label on the first row and on any row whose time is not close to the previous
     * row's. For position 0, getMessage(-1) is null, so it returns true.
     */
    private boolean shouldShowTimestamp(int position) {
        MessageItem pre = getMessage(position - 1);
        if (pre == null) {
            return true;
        } else {
            MessageItem current = getMessage(position);
            return !MessageDescriber.isCloseInTime(current.getTime(), pre.getTime());
        }
    }

    private MessageItem getMessage(int position) {
        if ((position < 0) || (position >= (messages.size()))) {
            return null;
        } else {
            return messages.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

}
