/*
 * Binds ContractRelateActivity's annotated fields to views found in the inflated layout and routes
 * clicks and focus changes to its methods. The constructor looks up each view by id and fails if
 * one is missing or has the wrong type. Views that receive a listener are also kept here so unbind
 * can detach them. unbind clears the fields, the listeners and the target, and can be called only
 * once.
 */
package com.talnodex.hqcrm.contract.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class ContractRelateActivity_ViewBinding<T extends ContractRelateActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the other bound views get no listener and need no
   * reference here.
   */
  private View viewTopRightText;

  private View viewSearchEditText;

  private View viewDelete;

  private View viewTopLeftText;

  @UiThread
  public ContractRelateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view and appears in the
    // error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onClick'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRightText = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been dispatched, so a quick double tap on confirm reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.noDataView = Utils.findRequiredView(source, R.id.empty_view, "field 'noDataView'");
    target.imSearch = Utils.findRequiredView(source, R.id.im_search, "field 'imSearch'");
    view = Utils.findRequiredView(source, R.id.search_edit_text, "field 'et_search' and method 'searchFocusChanged'");
    target.et_search = Utils.castView(view, R.id.search_edit_text, "field 'et_search'", EditText.class);
    viewSearchEditText = view;
    // Focus changes go straight to searchFocusChanged, which swaps the placeholder and the edit
    // field.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.searchFocusChanged(hasFocus);
      }
    });
    target.iv_search_icon = Utils.findRequiredViewAsType(source, R.id.search_edit_icon, "field 'iv_search_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'onClick'");
    target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_text_center = Utils.findRequiredViewAsType(source, R.id.search_text_center, "field 'tv_text_center'", TextView.class);
    // The back text has no field in the activity, only a click handler, so it is looked up with
    // findRequiredView and never cast.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightText = null;
    target.topActivityName = null;
    target.recyclerView = null;
    target.swipeToLoadLayout = null;
    target.noDataView = null;
    target.imSearch = null;
    target.et_search = null;
    target.iv_search_icon = null;
    target.iv_delete = null;
    target.tv_text_center = null;

    // Each listener captures target, so detaching them drops the views' references to the
    // activity.
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewSearchEditText.setOnFocusChangeListener(null);
    viewSearchEditText = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;

    this.target = null;
  }
}
