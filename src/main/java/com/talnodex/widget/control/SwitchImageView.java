/*
 * Shows one of two drawables for a checked or unchecked state and flips between them on each tap.
 * The constructor reads the initial state and both icons from XML, shows the matching icon and
 * installs a click handler that calls toggle. toggle first asks an optional interceptor whether
 * the proposed state may be applied, then hands off to setChecked. setChecked is the only place
 * the state changes: it refreshes the image and notifies the listener, and only when the value
 * really differs.
 */
package com.talnodex.widget.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

/**
 * 支持开/关两种状态切换的ImageView
 *
 * 添加了自定义属性：
 * <attr name="switch_image_view_checked" format="boolean" />
 * <attr name="switch_image_view_icon_checked" format="reference" />
 * <attr name="switch_image_view_icon_unchecked" format="reference" />
 */

public class SwitchImageView extends AppCompatImageView {
    /**
     * Starts unchecked; readAttributes overwrites it, falling back to false when the XML attribute
     * is absent.
     */
    private boolean checked = false;
    /**
     * Either icon may be null, in which case setImageDrawable(null) shows no image for that state.
     */
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;
    private ToggleListener switchListener;
    /**
     * Consulted only by toggle, so calls to setChecked from code bypass it.
     */
    private ToggleInterceptor interceptor;

    public SwitchImageView(Context context) {
        this(context, null);
    }

    public SwitchImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before updateImage so the first drawable matches the XML state. No
        // listener exists yet, so the initial state produces no callback.
        readAttributes(context, attrs);

        updateImage();

        setupClick();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchImageView);
        if (a != null) {
            checked = a.getBoolean(R.styleable.SwitchImageView_switch_image_view_checked, false);
            checkedIcon = a.getDrawable(R.styleable.SwitchImageView_switch_image_view_icon_checked);
            uncheckedIcon = a.getDrawable(R.styleable.SwitchImageView_switch_image_view_icon_unchecked);
            // The TypedArray goes back to the shared pool here and must not be read afterwards.
            a.recycle();
        }
    }

    private void updateImage() {
        // For example, with checked true the checked icon is shown; after the state flips to false
        // the unchecked icon replaces it.
        setImageDrawable(checked ? checkedIcon : uncheckedIcon);
    }

    private void setupClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps go through toggle rather than setChecked, so a set interceptor can veto
                // them.
                toggle();
            }
        });
    }

    public SwitchImageView setCheckedIcon(@Nullable Drawable checkedIcon) {
        this.checkedIcon = checkedIcon;
        updateImage();
        return this;
    }

    public SwitchImageView setUncheckedIcon(@Nullable Drawable uncheckedIcon) {
        this.uncheckedIcon = uncheckedIcon;
        updateImage();
        return this;
    }

    public SwitchImageView setSwitchListener(ToggleListener switchListener) {
        this.switchListener = switchListener;
        return this;
    }

    public SwitchImageView setInterceptor(ToggleInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so listeners never get a repeated callback
        // for the same state.
        if (this.checked != checked) {
            this.checked = checked;
            updateImage();
            if (switchListener != null) {
                switchListener.onToggle(this.checked);
            }
        }
    }

    public void toggle() {
        boolean newChecked = !checked;
        // The interceptor receives the proposed state and returns true to allow it; with no
        // interceptor every change is allowed. Example: state false, so newChecked is true; if
        // intercept(true) returns false, the state stays false and no listener fires.
        boolean allow = interceptor == null || interceptor.intercept(newChecked);
        if (allow) {
            setChecked(newChecked);
        }
    }

    public boolean isChecked() {
        return checked;
    }
}
