package com.talnodex.im.message_chatting.chatting;

/**
 * Whether a chat is with one colleague or in a group, with the number the chat's requests and
 * intents carry for it (1 one-to-one, 2 group).
 */
public enum ChatType {
    SINGLE(1),
    GROUP(2);

    private final int value;

    ChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type of this number; any number but 2 is a one-to-one chat. */
    public static ChatType fromValue(int value) {
        return value == GROUP.value ? GROUP : SINGLE;
    }
}
