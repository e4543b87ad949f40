package com.talnodex.util;

import android.content.Context;
import android.media.AudioManager;

import com.talnodex.application.SOSApplication;

/**
 * The phone's sound setting.
 */
public class AudioUtils {

    /** True when the ringer is on (not silent or vibrate only). */
    public static boolean isSoundOn() {
        AudioManager manager = (AudioManager) SOSApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        return manager != null && manager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }
}
