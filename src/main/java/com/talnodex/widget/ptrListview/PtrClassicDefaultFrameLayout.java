/*
 * Gives PtrClassicFrameLayout the three usual view constructors and nothing more, so it behaves
 * exactly like its parent, including the built-in header and position reports.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PtrClassicFrameLayout the screens place in their layouts.
 */
public class PtrClassicDefaultFrameLayout extends PtrClassicFrameLayout {

    public PtrClassicDefaultFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultFrameLayout(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is looked up.
        this(context, attrs, 0);
    }

    public PtrClassicDefaultFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
