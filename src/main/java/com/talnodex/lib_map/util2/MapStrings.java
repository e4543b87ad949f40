package com.talnodex.lib_map.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Marker pictures for the map views.
 */
public class MapStrings {

    /** The drawable resource decoded as a marker picture. */
    public static Bitmap getBitmap(Context context, int drawableRes) {
        return BitmapFactory.decodeResource(context.getResources(), drawableRes);
    }
}
