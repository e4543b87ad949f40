/*
 * Maps the recorder's sound level to a microphone picture by position: the fourteen resource ids
 * become drawables in the same order, so level n reads index n of the returned array.
 */
package com.talnodex.im.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.talnodex.mgm.R;

/**
 * The microphone pictures of the voice recording panel, one per sound level the recorder reports
 * (0 to 13).
 */
public class VoiceResourceLoader {

    /**
     * The order is the level order; adding or removing an entry changes the array length and so
     * the highest level that has a picture.
     */
    private static final int[] LEVEL_DRAWABLES = {
            R.drawable.record_animate_01,
            R.drawable.record_animate_02,
            R.drawable.record_animate_03,
            R.drawable.record_animate_04,
            R.drawable.record_animate_05,
            R.drawable.record_animate_06,
            R.drawable.record_animate_07,
            R.drawable.record_animate_08,
            R.drawable.record_animate_09,
            R.drawable.record_animate_10,
            R.drawable.record_animate_11,
            R.drawable.record_animate_12,
            R.drawable.record_animate_13,
            R.drawable.record_animate_14,
    };

    /**
     * Builds a new array on each call, resolving each id with ContextCompat through the given
     * context's resources and theme.
     */
    public Drawable[] loadVoiceDrawables(Context context) {
        Drawable[] drawables = new Drawable[LEVEL_DRAWABLES.length];
        for (int i = 0; i < LEVEL_DRAWABLES.length; i++) {
            drawables[i] = ContextCompat.getDrawable(context, LEVEL_DRAWABLES[i]);
        }
        return drawables;
    }
}
