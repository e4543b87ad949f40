/*
 * Keeps a clear icon in the right compound-drawable slot only while the field has focus and holds
 * text. The icon is the drawable given in the layout, or the platform's clear icon, sized to 18dp.
 * Showing and hiding work by putting the icon into or taking it out of that slot, with the other
 * three slots left as they are. The focus listener and the text watcher both update it, and a tap
 * counts as a clear only while the slot is filled.
 */
package com.talnodex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its end, shown while it has focus and text. Tapping the icon
 * empties the text.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the compound drawables is the right one.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // before the icon is first shown.
        clearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap counts only on ACTION_UP, and only when x lies between the start of the right
        // padding area and the inner edge of the plain right padding, which is the strip holding
        // the icon. Down and move events always go to the normal EditText handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // setText fires onTextChanged, which hides the icon again while focused.
            setText("");
            onCleared();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Called after the clear icon emptied the text. */
    protected void onCleared() {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The focus state is kept here because onTextChanged only shows or hides the icon while
        // the field is focused.
        focused = hasFocus;
        setClearIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
