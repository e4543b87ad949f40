/* Stand-in for the Hyphenate (Easemob) chat SDK, which is not served: an in-process chat of the
 * users of this machine. Conversations are kept in memory per user, and a sent message is put
 * into the conversation of its receiver (or of every user of a group chat) at once. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The messages of one chat as one user keeps them, oldest first. */
public class EMConversation {

    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());

    public EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public String getUserName() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    /** The messages of the chat; every message is kept loaded. */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public int getAllMsgCount() {
        return messages.size();
    }

    /** The messages before the one with this id; all are loaded already, so there are none. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<>();
    }

    public EMMessage getLastMessage() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public EMMessage getMessage(String messageId, boolean markAsRead) {
        synchronized (messages) {
            for (EMMessage message : messages) {
                if (message.getMsgId().equals(messageId)) {
                    if (markAsRead) {
                        message.setUnread(false);
                    }
                    return message;
                }
            }
        }
        return null;
    }

    public int getMessagePosition(EMMessage message) {
        return messages.indexOf(message);
    }

    public int getUnreadMsgCount() {
        int count = 0;
        synchronized (messages) {
            for (EMMessage message : messages) {
                if (message.isUnread()) {
                    count++;
                }
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        synchronized (messages) {
            for (EMMessage message : messages) {
                message.setUnread(false);
            }
        }
    }

    public void markMessageAsRead(String messageId) {
        getMessage(messageId, true);
    }

    public void removeMessage(String messageId) {
        EMMessage message = getMessage(messageId, false);
        if (message != null) {
            messages.remove(message);
        }
    }

    public void clearAllMessages() {
        messages.clear();
    }

    /** Adds a message in time order; a message already kept is replaced. */
    public void insertMessage(EMMessage message) {
        synchronized (messages) {
            removeMessage(message.getMsgId());
            int index = messages.size();
            while (index > 0 && messages.get(index - 1).getMsgTime() > message.getMsgTime()) {
                index--;
            }
            messages.add(index, message);
        }
    }

    public void appendMessage(EMMessage message) {
        insertMessage(message);
    }
}
