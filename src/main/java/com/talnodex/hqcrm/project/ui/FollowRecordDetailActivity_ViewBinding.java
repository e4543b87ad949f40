/*
 * Connects FollowRecordDetailActivity's view fields to the views in a given layout and routes
 * clicks on the back text to onLeftBackClick. The constructor looks up each id in the source view
 * and assigns it to the matching field. Fields typed as TextView, ImageView or ConstraintLayout
 * are cast to that type, while topBack and the three separator lines are kept as plain Views.
 * unbind clears every field, removes the click listener and marks the binding cleared. It may run
 * only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class FollowRecordDetailActivity_ViewBinding<T extends FollowRecordDetailActivity> implements
        Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind call is detected.
     */
    protected T target;
    /**
     * Stored so unbind can detach the click listener from exactly the view it was set on.
     */
    private View viewTopLeftText;

    @UiThread
    public FollowRecordDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
        View view;
        // One lookup backs both the topLeftText field and the click wiring, so they share the same
        // view.
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftBackClick'");
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        viewTopLeftText = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
        // double tap on the back text calls onLeftBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLeftBackClick(clicked);
            }
        });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The separator lines need no narrower type, so they are looked up without a cast.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.recordTypeLabel = Utils.findRequiredViewAsType(source, R.id.record_type_label, "field 'recordTypeLabel'", TextView.class);
        target.recordTypeValue = Utils.findRequiredViewAsType(source, R.id.record_type_value, "field 'recordTypeValue'", TextView.class);
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.contactLabel = Utils.findRequiredViewAsType(source, R.id.contact_label, "field 'contactLabel'", TextView.class);
        target.contactValue = Utils.findRequiredViewAsType(source, R.id.contact_value, "field 'contactValue'", TextView.class);
        target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", TextView.class);
        target.clBaseinfo = Utils.findRequiredViewAsType(source, R.id.cl_baseinfo, "field 'clBaseinfo'", ConstraintLayout.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently running again on a cleared binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are nulled; the local copy is used for the rest
        // of the method.
        this.target = null;

        target.topBack = null;
        target.topLeftText = null;
        target.topActivityName = null;
        target.topRightText = null;
        target.ivHeader = null;
        target.tvName = null;
        target.tvTime = null;
        target.line1 = null;
        target.recordTypeLabel = null;
        target.recordTypeValue = null;
        target.line2 = null;
        target.contactLabel = null;
        target.contactValue = null;
        target.line3 = null;
        target.etDesc = null;
        target.clBaseinfo = null;
        target.constraintLayout = null;

        // Removing the listener drops the anonymous class that holds target, so the view no longer
        // keeps the Activity reachable.
        viewTopLeftText.setOnClickListener(null);
        viewTopLeftText = null;
    }
}
