package com.talnodex.im.message_chatting.chatting.interact.function_column.action;

/**
 * The kinds of things the chat's input column sends.
 */
public enum ActionType {
    TEXT,
    CAMERA,
    FILE,
    LOCATION,
    URL,
    VIDEO
}
