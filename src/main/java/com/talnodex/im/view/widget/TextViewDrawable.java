package com.talnodex.im.view.widget;

import android.content.Context;
import android.widget.TextView;

/** A label of a secretary card: text with its dot drawn left of it. */
public class TextViewDrawable extends TextView {

    public TextViewDrawable(Context context) {
        super(context);
    }
}
