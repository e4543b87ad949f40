package com.talnodex.serverstate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.talnodex.mgm.R;

/** The notice shown in place of a module's data while the server is updating the module. */
public class ServerUpdatingView extends TextView {

    public ServerUpdatingView(Context context) {
        this(context, null);
    }

    public ServerUpdatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.fuwuqizhengzaishengji);
    }

    /** Whether a tap on the notice asks again (the screen sets what a tap does). */
    public void setRefreshEnable(boolean enable) {
        setClickable(enable);
    }
}
