/*
 * setTextArray rebuilds the labels, and each one gets a click handler. setmCurrentPosition
 * recolours them and is shared by clicks, rebuilds and callers.
 */
package com.talnodex.hqcrm.report.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.util.DensityUtil;

/**
 * A row of labels of which one is chosen, like a segmented switch. Tapping a label chooses it and
 * tells the listener its index.
 */
public class SwitchButton extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int index);
    }

    /**
     * The chosen label gets CHECKED_COLOR and all others NORMAL_COLOR; nothing else marks the
     * choice.
     */
    private static final int CHECKED_COLOR = Color.parseColor("#2D8CF0");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private OnChangeListener onChangeListener;
    private int mCurrentPosition = 0;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTextArray(String[] texts) {
        removeAllViews();
        for (int i = 0; i < texts.length; i++) {
            // A final copy of i, so each handler keeps its own label's index.
            final int index = i;
            TextView label = new TextView(getContext());
            label.setText(texts[i]);
            label.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dip2px(getContext(), 8);
            label.setPadding(padding, padding, padding, padding);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position changes before the listener runs, so getmCurrentPosition
                    // already gives the new index inside onChange.
                    setmCurrentPosition(index);
                    if (onChangeListener != null) {
                        onChangeListener.onChange(index);
                    }
                }
            });
            // Zero width with weight 1 gives every label an equal share of the row.
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the earlier choice if it still fits, or else takes the last label. A position of 3
        // with two new labels becomes 1, and an empty array gives 0.
        setmCurrentPosition(Math.min(mCurrentPosition, Math.max(texts.length - 1, 0)));
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /** Shows the label at the position as chosen, without telling the listener. */
    public void setmCurrentPosition(int position) {
        // The position is not checked, so an index outside the labels leaves all of them in the
        // normal colour.
        mCurrentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? CHECKED_COLOR : NORMAL_COLOR);
        }
    }

    public int getmCurrentPosition() {
        return mCurrentPosition;
    }
}
