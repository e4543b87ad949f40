/*
 * Butter Knife view binding for the report card fragment. The constructor looks up each view in
 * the inflated source and writes it into the fragment's fields. The top text, bottom text and
 * progress frame are required, and Butter Knife throws if one is missing. The four middle text
 * views are optional and stay null in layouts without them. unbind clears every field once; a
 * second call throws.
 */
package com.talnodex.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Binds the report card's views; the middle text views exist only in the common card layout.
 */
public class HomePageReportFragment_ViewBinding<T extends HomePageReportFragment> implements Unbinder {
    /**
     * Held until unbind. Null afterwards, which marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public HomePageReportFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
        // Optional lookups return null when the id is not in the layout, so code using the middle
        // fields must check for null.
        target.tvMiddle = Utils.findOptionalViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
        target.tvMiddleLeft = Utils.findOptionalViewAsType(source, R.id.tv_middle_left, "field 'tvMiddleLeft'", TextView.class);
        target.tvMiddleBottom = Utils.findOptionalViewAsType(source, R.id.tv_middle_bottom, "field 'tvMiddleBottom'", TextView.class);
        target.tvMiddleRight = Utils.findOptionalViewAsType(source, R.id.tv_middle_right, "field 'tvMiddleRight'", TextView.class);
        target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
        target.flProgress = Utils.findRequiredViewAsType(source, R.id.fl_progress, "field 'flProgress'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropped before the fields are cleared, so this binding no longer holds the fragment.
        this.target = null;

        target.tvTop = null;
        target.tvMiddle = null;
        target.tvMiddleLeft = null;
        target.tvMiddleBottom = null;
        target.tvMiddleRight = null;
        target.tvBottom = null;
        target.flProgress = null;
    }
}
