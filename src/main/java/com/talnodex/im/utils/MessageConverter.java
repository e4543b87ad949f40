/*
 * Turns work messages or stored entities into list rows through one stateless shared instance.
 */
package com.talnodex.im.utils;

import com.talnodex.db.entity.IMEntity;
import com.talnodex.im.model.message.ImMessage;
import com.talnodex.im.model.message.MessageItem;

/**
 * Turns the work messages into the rows of their list.
 */
public class MessageConverter {

    private static final MessageConverter INSTANCE = new MessageConverter();

    public static MessageConverter getInstance() {
        return INSTANCE;
    }

    public MessageItem fromImMessage(ImMessage message) {
        return new MessageItem(message);
    }

    /**
     * The entity is wrapped as an ImMessage first, so both paths build the row the same way.
     */
    public MessageItem fromEntity(IMEntity entity) {
        return new MessageItem(new ImMessage(entity));
    }
}
