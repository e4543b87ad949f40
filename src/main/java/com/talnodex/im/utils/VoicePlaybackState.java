package com.talnodex.im.utils;

/**
 * The voice message being played now (its message id), or null.
 */
public class VoicePlaybackState {

    private static final VoicePlaybackState INSTANCE = new VoicePlaybackState();

    public String messageId;

    public static VoicePlaybackState getInstance() {
        return INSTANCE;
    }
}
