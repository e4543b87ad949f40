/*
 * Single-line text view that scrolls its text as a marquee while startScroll is in effect, with or
 * without focus. The constructors all chain to the three-argument one, which sets the single line,
 * the marquee ellipsis and the endless repeat.
 */
package com.talnodex.widget.notify;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls sideways while scrolling is started, whether or not it has focus.
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 loops the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        // TextView runs its marquee while the view is selected, so selecting it starts scrolling
        // without any focus.
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
