/*
 * Builds a title bar from view_title_two_button_title_bar, with a title TextView and left and
 * right TextViews that act as buttons. Construction inflates the layout, finds the three views and
 * styles their text from XML attributes. Click handling is attached afterwards through the two
 * setters, which return the bar so calls can be chained, for example
 * bar.setLeftClickListener(a).setRightClickListener(b).
 */
package com.talnodex.widget.title_bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.R;

public class TitleTwoButtonTitleBar extends RelativeLayout {
    private TextView leftView;
    private TextView titleView;
    private TextView rightView;

    public TitleTwoButtonTitleBar(Context context) {
        this(context, null);
    }

    public TitleTwoButtonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleTwoButtonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before the three findViewById lookups, or
        // they would find nothing.
        View.inflate(context, R.layout.view_title_two_button_title_bar, this);
        leftView = (TextView) findViewById(R.id.tv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Defaults when an attribute is absent: the title uses 16sp and 0xff333333, and both side
        // views use 14sp and 0xff999999.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleTwoButtonTitleBar);
        if (typedArray != null) {
            titleView.setText(typedArray.getString(R.styleable.TitleTwoButtonTitleBar_title_two_button_title_bar_title));
            // getDimension returns pixels, hence COMPLEX_UNIT_PX; the fallback turns 16sp into
            // pixels for this display, for example 48px at a scaled density of 3.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                    R.styleable.TitleTwoButtonTitleBar_title_two_button_title_bar_title_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics())));
            titleView.setTextColor(typedArray.getColor(R.styleable.TitleTwoButtonTitleBar_title_two_button_title_bar_title_color, 0xff333333));

            // An absent text attribute gives null, so that side shows no text.
            leftView.setText(typedArray.getString(R.styleable.TitleTwoButtonTitleBar_title_two_button_title_bar_left));
            leftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                    R.styleable.TitleTwoButtonTitleBar_title_two_button_title_bar_left_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics())));
            leftView.setTextColor(typedArray.getColor(R.styleable.TitleTwoButtonTitleBar_title_two_button_title_bar_left_color, 0xff999999));

            rightView.setText(typedArray.getString(R.styleable.TitleTwoButtonTitleBar_title_two_button_title_bar_right));
            rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(
                    R.styleable.TitleTwoButtonTitleBar_title_two_button_title_bar_right_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics())));
            rightView.setTextColor(typedArray.getColor(R.styleable.TitleTwoButtonTitleBar_title_two_button_title_bar_right_color, 0xff999999));

            // Recycled once all nine values have been read.
            typedArray.recycle();
        }
    }

    /**
     * Replaces any earlier listener on the left view; passing null removes it.
     */
    public TitleTwoButtonTitleBar setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
        return this;
    }

    /**
     * Same as the left setter, but for the right view.
     */
    public TitleTwoButtonTitleBar setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
        return this;
    }
}
