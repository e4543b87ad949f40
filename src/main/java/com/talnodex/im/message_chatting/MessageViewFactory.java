package com.talnodex.im.message_chatting;

import android.app.Activity;
import android.view.View;

import com.talnodex.im.message_chatting.chatting.list.ChatMessageViewFactory;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.message_chatting.view.widget.TextReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.TextSendMessageView;

/**
 * Makes the rows of the chat's message list: the row kind of a message is the one
 * ChatMessageViewFactory gives it; text rows get the link identifier for their links.
 */
public class MessageViewFactory {

    private final SpanLinkIdentifier spanLinkIdentifier;

    public MessageViewFactory(SpanLinkIdentifier spanLinkIdentifier) {
        this.spanLinkIdentifier = spanLinkIdentifier;
    }

    public int getViewType(MessageItem message) {
        return ChatMessageViewFactory.INSTANCE.getItemViewType(message);
    }

    public int getViewTypeCount() {
        return ChatMessageViewFactory.VIEW_TYPE_COUNT;
    }

    /** The recycled row of the same kind, or a new one. */
    public View createView(Activity activity, View convertView, MessageItem message) {
        if (convertView != null) {
            return convertView;
        }
        View view = ChatMessageViewFactory.INSTANCE.createViewHolder(activity, getViewType(message)).itemView;
        if (view instanceof TextSendMessageView) {
            ((TextSendMessageView) view).setSpanLinkIdentifyer(spanLinkIdentifier);
        } else if (view instanceof TextReceiveMessageView) {
            ((TextReceiveMessageView) view).setSpanLinkIdentifyer(spanLinkIdentifier);
        }
        return view;
    }
}
