package com.talnodex.im.net.entity;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * The chat server's answer to a history request: the messages of the asked page.
 */
public class HistoryResponse {

    private final List<EMMessage> messages;

    public HistoryResponse(List<EMMessage> messages) {
        this.messages = messages;
    }

    public boolean isSuccess() {
        return messages != null;
    }

    public List<EMMessage> getMessages() {
        return messages;
    }
}
