package com.talnodex.employee.data;

/**
 * The chat the user has open on screen, if any.
 */
public class CurrentChatManager {

    private static final CurrentChatManager INSTANCE = new CurrentChatManager();

    private volatile String currentChatId;

    public static CurrentChatManager getInstance() {
        return INSTANCE;
    }

    public void setCurrentChatId(String chatId) {
        currentChatId = chatId;
    }

    public void clear() {
        currentChatId = null;
    }
}
