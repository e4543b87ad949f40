package com.talnodex.util.preference;

import android.content.Context;

/**
 * The app's preferences (com.talnodex.util.PreferenceUtil) for callers that read them through an
 * instance.
 */
public class PreferenceUtil extends com.talnodex.util.PreferenceUtil {

    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    public static PreferenceUtil getInstance(Context context) {
        return INSTANCE;
    }

    /** The flag kept under the key; false when none is kept. */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }
}
