/*
 * Binds the create screen's title bar: it fills the activity's mTopRightText and mTopActivityName
 * fields and sends debounced taps on top_left_text to the activity's onClick. unbind undoes all of
 * this and can run only once per binding.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizPhoneCreateActivity_ViewBinding<T extends BizPhoneCreateActivity> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can remove the click listener it set.
     */
    private View topLeftTextView;

    @UiThread
    public BizPhoneCreateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTopRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'mTopRightText'", TextView.class);
        target.mTopActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'mTopActivityName'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
        topLeftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here instead of touching the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTopRightText = null;
        target.mTopActivityName = null;

        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;

        // Clearing target last is what makes a repeated unbind detectable.
        this.target = null;
    }
}
