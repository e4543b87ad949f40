package com.talnodex.im.message_chatting.chatting.interact.function_column.messaging;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ActionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.data.event.ConversationRefreshEvent;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.log.AppLogger;

import de.greenrobot.event.EventBus;

/**
 * Where the chat's input column sends through: the message sender, the notice that a chat got a
 * new message (its open list reloads), and the log of what the user sends.
 */
public enum ChatMessageSender {
    INSTANCE;

    private final MessageSender messageSender = new MessageSender();

    public MessageSender getMessageSender() {
        return messageSender;
    }

    public void notifyMessageSent(ChatUser chatUser) {
        EventBus.getDefault().post(new ConversationRefreshEvent(chatUser.getChatId()));
    }

    public void recordAction(ActionType actionType) {
        AppLogger.info("chat_action", "sent " + actionType);
    }
}
