package com.talnodex.im.message_chatting.chatting.interact.function_column.action.data;

/**
 * The recorded file a send carries (a voice message): its path and its length in milliseconds.
 */
public class ChatMessageFunction {

    private final String filePath;
    private final int duration;

    private ChatMessageFunction(String filePath, int duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public static ChatMessageFunction create(String filePath, int duration) {
        return new ChatMessageFunction(filePath, duration);
    }

    public String getFilePath() {
        return filePath;
    }

    public int getDuration() {
        return duration;
    }
}
