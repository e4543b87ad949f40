/*
 * Connects the change-detail screen's layout views to its fields and sends clicks on the left top
 * text to onLeftTopClick; unbind nulls every field it set, removes that listener and clears the
 * target, after which any further unbind throws.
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

public class CRMProjectChangesDetail_ViewBinding<T extends CRMProjectChangesDetail> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the click listener.
     */
    private View topLeftTextView;

    @UiThread
    public CRMProjectChangesDetail_ViewBinding(final T target, View source) {
        this.target = target;

        // Every lookup here is required: a view missing from the layout fails binding at once,
        // with the field name in the error.
        target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
        View view;
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftTopClick'");
        // The view is looked up once and cast to TextView, since it serves both the field and the
        // click handler.
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        topLeftTextView = view;
        // The debouncing listener ignores fast repeat clicks, so back is handled once per burst of
        // taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {

                                        target.onLeftTopClick(p0);
                                    }
                                });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // line1, like topBack, is bound as a plain View with no type check.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.changesLabel = Utils.findRequiredViewAsType(source, R.id.changes_label, "field 'changesLabel'", TextView.class);
        target.changesDetail = Utils.findRequiredViewAsType(source, R.id.changes_detail, "field 'changesDetail'", TextView.class);
        target.clBaseinfo = Utils.findRequiredViewAsType(source, R.id.cl_baseinfo, "field 'clBaseinfo'", ConstraintLayout.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks a finished unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.topBack = null;
        target.topLeftText = null;
        target.topActivityName = null;
        target.topRightText = null;
        target.ivHeader = null;
        target.tvName = null;
        target.tvTime = null;
        target.line1 = null;
        target.changesLabel = null;
        target.changesDetail = null;
        target.clBaseinfo = null;
        target.constraintLayout = null;

        // Removing the listener lets the activity be released, since the anonymous listener refers
        // to target.
        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;

        // Clearing target last makes the null check above trip on any later call.
        this.target = null;
    }
}
