package com.talnodex.messages;

import com.hyphenate.chat.EMMessage;

/**
 * Asks the chat screens to reload what they show (conversations, groups, contacts).
 */
public class ImRefreshEvent {

    private int state;
    private EMMessage message;
    private String chatId;
    private boolean smoothBottom;

    public ImRefreshEvent setState(int state) {
        this.state = state;
        return this;
    }

    public int getState() {
        return state;
    }

    public ImRefreshEvent setMessage(EMMessage message) {
        this.message = message;
        return this;
    }

    /** The message the event is about (state 6: the other side's typing notice). */
    public EMMessage getMessage() {
        return message;
    }

    /** The chat that should scroll smoothly to its end. */
    public String getChatId() {
        return chatId;
    }

    public boolean isSmoothBottom() {
        return smoothBottom;
    }
}
