package com.talnodex.lib_map.entity.style;

import android.graphics.Bitmap;

/**
 * A polyline style drawn with a repeated texture bitmap.
 */
public class BitmapStyle extends Style {

    private final Bitmap bitmap;

    public BitmapStyle(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
