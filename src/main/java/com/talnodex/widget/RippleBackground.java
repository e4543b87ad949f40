package com.talnodex.widget;

/**
 * The watermark background under the name some pages use; it is {@link NightModeDrawable}. The
 * first (start) colour is the background, the second (end) colour the lines.
 */
public class RippleBackground extends NightModeDrawable {

    public void setFirstColor(int color) {
        setBackgroundColor(color);
    }

    public void setStartColor(int color) {
        setBackgroundColor(color);
    }

    public void setSecondColor(int color) {
        setTextColor(color);
    }

    public void setEndColor(int color) {
        setTextColor(color);
    }
}
