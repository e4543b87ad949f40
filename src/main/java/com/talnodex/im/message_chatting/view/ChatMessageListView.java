/*
 * Callbacks through which loaded chat messages reach a screen: replace, append, prepend or jump to
 * messages, show formatted text, and end a pull-to-refresh.
 */
package com.talnodex.im.message_chatting.view;

import android.text.SpannableStringBuilder;

import com.talnodex.im.message_chatting.model.MessageItem;

import java.util.List;

public interface ChatMessageListView {
    public void setMessages(List<MessageItem> messages);
    public void appendMessages(List<MessageItem> messages);
    public void setMessagesAndSelect(List<MessageItem> messages, int position);
    public void prependMessages(List<MessageItem> messages);
    public void showSpannableText(SpannableStringBuilder stringBuilder);
    public void finishRefresh();
}
