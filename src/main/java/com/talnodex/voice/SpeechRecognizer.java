package com.talnodex.voice;

import android.app.Activity;
import android.content.Context;

import com.talnodex.storage.VoiceInputHandler;

/**
 * Voice input for a screen: listens while start() to stop(), with the volume shown, and hands each
 * recognised piece of text (a Message whose obj is the text) to the screen's listener.
 */
public class SpeechRecognizer extends VoiceInputHandler {

    public SpeechRecognizer(Context context, final VoiceSupport.VoiceListener listener, Activity activity) {
        super(context, new SpeechCallback() {
            @Override
            public <T> void onMessage(T message) {
                listener.onVoiceResult(message);
            }
        }, activity);
    }
}
