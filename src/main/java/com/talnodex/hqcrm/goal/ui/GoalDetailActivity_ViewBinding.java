/*
 * Wires the detail screen's layout onto GoalDetailActivity: each annotated field gets its view,
 * and the hint height dimension is read into bottom. Taps on the edit text, the resolve button and
 * the top-left text all go to the activity's single onClick(View), which switches on the view id.
 * The three clicked views are kept here so unbind can remove their listeners after nulling the
 * activity's fields; a second unbind throws IllegalStateException.
 */
package com.talnodex.hqcrm.goal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalDetailActivity_ViewBinding<T extends GoalDetailActivity> implements Unbinder {
  protected T target;

  private View topRightTextView;
  private View btnResolveView;
  private View topLeftTextView;

  @UiThread
  public GoalDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The edit text is both a field and a click target, so it is found once with findRequiredView
    // and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    topRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.tvDept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'tvDept'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvPresentAmount = Utils.findRequiredViewAsType(source, R.id.tv_present_amount, "field 'tvPresentAmount'", TextView.class);
    target.psbAmount = Utils.findRequiredViewAsType(source, R.id.psb_amount, "field 'psbAmount'", AssessmentProgressBar.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.recyclerViewAmount = Utils.findRequiredViewAsType(source, R.id.recycler_view_amount, "field 'recyclerViewAmount'", RecyclerView.class);
    target.tvPresentOrder = Utils.findRequiredViewAsType(source, R.id.tv_present_order, "field 'tvPresentOrder'", TextView.class);
    target.psbOrder = Utils.findRequiredViewAsType(source, R.id.psb_order, "field 'psbOrder'", AssessmentProgressBar.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_resolve, "field 'btnResolve' and method 'onClick'");
    // btnResolve is declared as a plain View, so no cast is needed.
    target.btnResolve = view;
    btnResolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerViewOrder = Utils.findRequiredViewAsType(source, R.id.recycler_view_order, "field 'recyclerViewOrder'", RecyclerView.class);
    target.recyclerViewResolve = Utils.findRequiredViewAsType(source, R.id.recycler_view_resolve, "field 'recyclerViewResolve'", RecyclerView.class);
    // The section containers and rlLayout are typed as plain View, since the activity only changes
    // their visibility or padding.
    target.rlGoalAmount = Utils.findRequiredView(source, R.id.rl_goal_amount, "field 'rlGoalAmount'");
    target.rlGoalOrder = Utils.findRequiredView(source, R.id.rl_goal_order, "field 'rlGoalOrder'");
    target.rlGoalResolve = Utils.findRequiredView(source, R.id.rl_goal_resolve, "field 'rlGoalResolve'");
    target.rlLayout = Utils.findRequiredView(source, R.id.rl_layout, "field 'rlLayout'");
    // The top-left text has no field on the activity; it is bound only for its click, which
    // onClick turns into onBackPressed.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // getDimensionPixelSize turns the dimension into whole pixels for the current density;
    // showHint uses it as bottom padding.
    target.bottom = source.getResources().getDimensionPixelSize(R.dimen.goal_detail_hint_height);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightText = null;
    target.topActivityName = null;
    target.tvDept = null;
    target.tvDate = null;
    target.tvPresentAmount = null;
    target.psbAmount = null;
    target.tvAmount = null;
    target.recyclerViewAmount = null;
    target.tvPresentOrder = null;
    target.psbOrder = null;
    target.tvOrder = null;
    target.tvHint = null;
    target.btnResolve = null;
    target.recyclerViewOrder = null;
    target.recyclerViewResolve = null;
    target.rlGoalAmount = null;
    target.rlGoalOrder = null;
    target.rlGoalResolve = null;
    target.rlLayout = null;

    // Each listener captured the activity, so removing the listeners lets these views stop
    // referring to it once the fields are nulled.
    topRightTextView.setOnClickListener(null);
    topRightTextView = null;
    btnResolveView.setOnClickListener(null);
    btnResolveView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    this.target = null;
  }
}
