package com.talnodex.serverstate;

/**
 * Posted on the EventBus when the home page changes its state; the type says what happened
 * (2: the home page was left).
 */
public class HomePageEvent {

    private final int type;

    public HomePageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
