/*
 * Connects ProjectForceCastActivity's annotated fields to views found by id under the given root,
 * and routes clicks to its handlers. Cancel goes to onLeftBack, submit to onTopRightClick, and the
 * four date views (row, label, value and icon) to onTimeClick, each through a
 * DebouncingOnClickListener. The constructor does all lookups at once, so every field is set
 * before onCreate's later code runs. unbind nulls the fields, detaches the click listeners and
 * drops the target. A second unbind throws IllegalStateException.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectForceCastActivity_ViewBinding<T extends ProjectForceCastActivity> implements Unbinder {
    /**
     * The activity being bound; set to null by unbind, which marks the binding as cleared.
     */
    protected T target;

    /**
     * Views that carry click listeners are kept here so unbind can detach them after the target's
     * fields are nulled.
     */
    private View forcastCancelView;

    private View forcastOkView;

    private View timeBackView;

    private View timeLabelView;

    private View timeValueView;

    private View iconRettimeView;

    @UiThread
    public ProjectForceCastActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing under source, and the description names
        // the field in that error.
        target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
        View view;
        view = Utils.findRequiredView(source, R.id.forcast_cancel, "field 'topLeftText' and method 'onLeftBack'");
        // castView checks that the found view is a TextView before assigning it to the field.
        target.topLeftText = Utils.castView(view, R.id.forcast_cancel, "field 'topLeftText'", TextView.class);
        forcastCancelView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap reaches onLeftBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLeftBack(clickedView);
            }
        });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.forcast_ok, "field 'topRightText' and method 'onTopRightClick'");
        target.topRightText = Utils.castView(view, R.id.forcast_ok, "field 'topRightText'", TextView.class);
        forcastOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTopRightClick(clickedView);
            }
        });
        // timeBack stays a plain View, and the same object serves as both the field and the
        // listener holder.
        target.timeBack = Utils.findRequiredView(source, R.id.time_back, "field 'timeBack' and method 'onTimeClick'");
        timeBackView = target.timeBack;
        timeBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTimeClick(clickedView);
            }
        });
        // The label, value and icon all share onTimeClick with the row, so any of them opens the
        // date picker.
        view = Utils.findRequiredView(source, R.id.lable_rettime, "field 'timeLabel' and method 'onTimeClick'");
        target.timeLabel = Utils.castView(view, R.id.lable_rettime, "field 'timeLabel'", TextView.class);
        timeLabelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTimeClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.time_value, "field 'timeValue' and method 'onTimeClick'");
        target.timeValue = Utils.castView(view, R.id.time_value, "field 'timeValue'", TextView.class);
        timeValueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTimeClick(clickedView);
            }
        });
        target.forcecastList = Utils.findRequiredViewAsType(source, R.id.forcecast_list, "field 'forcecastList'", RecyclerView.class);
        target.forcecastSum = Utils.findRequiredView(source, R.id.forcecast_sum, "field 'forcecastSum'");
        target.forcecastLabel = Utils.findRequiredViewAsType(source, R.id.lable_total, "field 'forcecastLabel'", TextView.class);
        target.forcecastValue = Utils.findRequiredViewAsType(source, R.id.input_total, "field 'forcecastValue'", TextView.class);
        target.forcecast_unit = Utils.findRequiredViewAsType(source, R.id.forcecast_unit, "field 'forcecast_unit'", TextView.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        target.cbAutoSum = Utils.findRequiredViewAsType(source, R.id.cb_auto_sum, "field 'cbAutoSum'", CheckBox.class);
        target.autoCheckBack = Utils.findRequiredView(source, R.id.auto_check_back, "field 'autoCheckBack'");
        // The icon has no field in the activity; it is looked up only to attach its click handler.
        iconRettimeView = Utils.findRequiredView(source, R.id.icon_rettime, "method 'onTimeClick'");

        iconRettimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTimeClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails fast when unbind is called a second time, because target was cleared by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.topBack = null;
        target.topLeftText = null;
        target.topActivityName = null;
        target.topRightText = null;
        target.timeBack = null;
        target.timeLabel = null;
        target.timeValue = null;
        target.forcecastList = null;
        target.forcecastSum = null;
        target.forcecastLabel = null;
        target.forcecastValue = null;
        target.forcecast_unit = null;
        target.constraintLayout = null;
        target.scrollview = null;
        target.cbAutoSum = null;
        target.autoCheckBack = null;

        // Listeners are removed through the private references, since the target's fields were
        // already nulled above.
        forcastCancelView.setOnClickListener(null);
        forcastCancelView = null;
        forcastOkView.setOnClickListener(null);
        forcastOkView = null;
        timeBackView.setOnClickListener(null);
        timeBackView = null;
        timeLabelView.setOnClickListener(null);
        timeLabelView = null;
        timeValueView.setOnClickListener(null);
        timeValueView = null;
        iconRettimeView.setOnClickListener(null);
        iconRettimeView = null;

        // Clearing target last makes any further unbind call fail with the check above.
        this.target = null;
    }
}
