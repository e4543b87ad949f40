package com.talnodex.voice;

/**
 * Voice input: the listener that gets what was recognised.
 */
public class VoiceSupport {

    /** Gets each recognised piece of speech, as the Message the recogniser hands on. */
    public interface VoiceListener {
        <T> void onVoiceResult(T result);
    }
}
