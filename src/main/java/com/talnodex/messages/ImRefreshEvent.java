package com.talnodex.messages;

/**
 * Asks the chat screens to reload what they show (conversations, groups, contacts).
 */
public class ImRefreshEvent {

    private int state;

    public ImRefreshEvent setState(int state) {
        this.state = state;
        return this;
    }

    public int getState() {
        return state;
    }
}
