/*
 * Builds the bar in code from three text views placed by relative layout rules. One button is
 * pinned to each side and vertically centred, and the title sits at the bar's centre. Both click
 * setters go through forward, which wraps the caller's listener in an OnClickListener, or clears
 * the button's listener when given null. The same listener type is used for the left and the right
 * button.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar with a button at the left, the title in the middle and a button at the right; the
 * buttons' taps go to the listeners given.
 */
public class TitleBarView extends RelativeLayout {

    /**
     * Despite its name, this listener type is also taken by setLeftClickListener.
     */
    public interface RightClickListener {
        void onClick(View view);
    }

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftView = new TextView(context);
        leftView.setGravity(Gravity.CENTER);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred on the whole bar, independent of the buttons' widths, so the title stays at the
        // middle even when one side is empty.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);
    }

    public void setLeftClickListener(RightClickListener listener) {
        forward(leftView, listener);
    }

    public void setRightClickListener(RightClickListener listener) {
        forward(rightView, listener);
    }

    /**
     * A null listener removes the button's click listener. Otherwise taps are passed on with the
     * button as the view.
     */
    private static void forward(TextView button, final RightClickListener listener) {
        button.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }
}
