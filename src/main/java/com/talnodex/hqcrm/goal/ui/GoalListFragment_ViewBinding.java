/*
 * Connects GoalListFragment's five annotated fields to views in its inflated layout and sends
 * clicks on the history toggle to onClick(); unbind clears the fields and that listener. Each view
 * is a required lookup, so a missing id or a wrong view type fails in the constructor.
 */
package com.talnodex.hqcrm.goal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class GoalListFragment_ViewBinding<T extends GoalListFragment> implements Unbinder {
  protected T target;

  private View viewBtnShowHistory;

  @UiThread
  public GoalListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.tvShowHistory = Utils.findRequiredViewAsType(source, R.id.tv_show_history, "field 'tvShowHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_show_history, "field 'btnShowHistory' and method 'onClick'");
    target.btnShowHistory = Utils.castView(view, R.id.btn_show_history, "field 'btnShowHistory'", FrameLayout.class);
    viewBtnShowHistory = view;
    // Debounced, so a second tap arriving before the main thread runs its next queued work is
    // dropped and the toggle runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.listHistory = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'listHistory'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.tvShowHistory = null;
    target.btnShowHistory = null;
    target.listHistory = null;
    target.emptyView = null;

    viewBtnShowHistory.setOnClickListener(null);
    viewBtnShowHistory = null;

    this.target = null;
  }
}
