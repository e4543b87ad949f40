/*
 * Stand-in for the iFlytek speech SDK (not served): it keeps the parameters the app sets and
 * recognises nothing.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    /** Sets up the SDK with the app's parameters ("appid=..."). */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
