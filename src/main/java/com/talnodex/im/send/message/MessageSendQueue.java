package com.talnodex.im.send.message;

/**
 * The messages being sent: keeps the callback that a chat row registers for a message, which the
 * sender tells of the message's success, failure or progress.
 */
public class MessageSendQueue {

    private static final MessageSendQueue INSTANCE = new MessageSendQueue();

    private final CallbackCache callbacks = new CallbackCache();

    public static MessageSendQueue getInstance() {
        return INSTANCE;
    }

    public CallbackCache getSender() {
        return callbacks;
    }
}
