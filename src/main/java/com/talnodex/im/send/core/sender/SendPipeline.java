package com.talnodex.im.send.core.sender;

import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps a message goes through to be sent, in the order they were added.
 */
public class SendPipeline {

    /** One step of sending a message. */
    public interface SendHandler {
        void handle(EMMessage message);
    }

    private final List<SendHandler> handlers = new ArrayList<SendHandler>();

    public void addHandler(SendHandler handler) {
        handlers.add(handler);
    }

    public void send(EMMessage message) {
        for (SendHandler handler : handlers) {
            handler.handle(message);
        }
    }
}
