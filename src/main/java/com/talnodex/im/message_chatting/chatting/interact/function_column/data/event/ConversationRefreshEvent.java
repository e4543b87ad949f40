package com.talnodex.im.message_chatting.chatting.interact.function_column.data.event;

/**
 * Tells the open chat with this id to load its messages again.
 */
public class ConversationRefreshEvent {

    private final String conversationId;

    public ConversationRefreshEvent(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() {
        return conversationId;
    }
}
