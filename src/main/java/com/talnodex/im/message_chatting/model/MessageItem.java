/*
 * Wraps an EMMessage for the chat list, forwarding each read to it and adding a selection flag
 * kept only on this wrapper.
 */
package com.talnodex.im.message_chatting.model;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;

public class MessageItem {
    private EMMessage message;
    private boolean selected;

    public MessageItem(EMMessage message) {
        // The message is not checked, so a null one makes every delegating getter throw
        // NullPointerException.
        this.message = message;
    }

    public EMMessage getMessage() {
        return message;
    }

    public void setSelected(boolean isSelected) {
        // The flag lives here, not on the EMMessage, so a new wrapper for the same message starts
        // unselected.
        selected = isSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getTime() {
        // The adapters compare this value for neighbouring rows to decide whether a row shows its
        // timestamp.
        return message.getMsgTime();
    }

    public String getStringAttribute(String key, String defaultValue) {
        return message.getStringAttribute(key, defaultValue);
    }

    public EMMessage.ChatType getChatType() {
        return message.getChatType();
    }

    public EMMessage.Direct getDirection() {
        return message.direct();
    }

    public EMMessage.Status getStatus() {
        return message.status();
    }

    public String getFrom() {
        return message.getFrom();
    }

    public String getMsgId() {
        return message.getMsgId();
    }

    public int getProgress() {
        return message.progress();
    }

    public EMMessageBody getBody() {
        return message.getBody();
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        return message.getBooleanAttribute(key, defaultValue);
    }

    public boolean isListened() {
        return message.isListened();
    }

    public boolean isUnread() {
        return message.isUnread();
    }
}
