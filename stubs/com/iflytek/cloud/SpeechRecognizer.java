/*
 * Stand-in for the iFlytek speech SDK (not served). There is no recognition engine: listening
 * starts and stops as the app asks, and ending it reports that no speech could be recognised.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** The code of "no speech recognised". */
    public static final int ERROR_NO_MATCH = 10118;

    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            initListener.onInit(0);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /** Starts listening; 0 when it started. */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    /** Ends listening; with nothing recognised the listener gets an error. */
    public void stopListening() {
        RecognizerListener ended = listener;
        listener = null;
        if (ended != null) {
            ended.onEndOfSpeech();
            ended.onError(new SpeechError(ERROR_NO_MATCH, "no speech recognised"));
        }
    }
}
