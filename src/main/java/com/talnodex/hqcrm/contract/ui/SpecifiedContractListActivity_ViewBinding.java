/*
 * Binds SpecifiedContractListActivity's fields to views in the inflated layout and wires the
 * search and back clicks to its handlers. Missing or wrongly typed views fail in the constructor.
 * The two clicked views are held here so unbind can detach their listeners, and a second unbind
 * throws.
 */
package com.talnodex.hqcrm.contract.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class SpecifiedContractListActivity_ViewBinding<T extends SpecifiedContractListActivity> implements Unbinder {
  protected T target;

  private View viewSearch;

  private View viewBack;

  @UiThread
  public SpecifiedContractListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.contractHint = Utils.findRequiredViewAsType(source, R.id.contract_hint, "field 'contractHint'", TextView.class);
    target.noDataView = Utils.findRequiredView(source, R.id.empty_view, "field 'noDataView'");
    // The search and back views have no field in the activity, only click methods, so they are
    // found without a cast and kept only here.
    view = Utils.findRequiredView(source, R.id.im_search, "method 'onSearchClick'");
    viewSearch = view;
    // Debouncing keeps a rapid double tap from opening the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightText = null;
    target.topActivityName = null;
    target.recyclerView = null;
    target.swipeToLoadLayout = null;
    target.contractHint = null;
    target.noDataView = null;

    // Each listener captures target, so detaching them drops the views' hold on the activity
    // before target is cleared.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
