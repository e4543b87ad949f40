/*
 * Binds ProjectSearchActivity to its layout: the constructor looks up each required view in the
 * source view, stores it in the activity's fields and wires click and editor-action listeners to
 * the activity's handler methods. unbind undoes all of it, nulling the fields and removing the
 * listeners, and may run only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class ProjectSearchActivity_ViewBinding<T extends ProjectSearchActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * The views with listeners are kept here so unbind can remove those listeners.
   */
  private View searchInputView;

  private View searchhistoryClearView;

  private View searchGoView;

  @UiThread
  public ProjectSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is absent from the source view, with a message
    // naming the field or method that needed it.
    target.searchBack = Utils.findRequiredView(source, R.id.search_back, "field 'searchBack'");
    target.searchInputBack = Utils.findRequiredView(source, R.id.search_input_back, "field 'searchInputBack'");
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    // One lookup serves the searchInput field, the click handler and the editor-action handler.
    view = Utils.findRequiredView(source, R.id.search_input, "field 'searchInput', method 'onClickInput', and method 'onSearchAction'");
    target.searchInput = Utils.castView(view, R.id.search_input, "field 'searchInput'", EditText.class);
    searchInputView = view;
    // ButterKnife's debouncing listener drops a repeat click that comes before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInput(v);
      }
    });
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns the activity's own result, so whether the editor action is consumed is decided
        // by onSearchAction.
        return target.onSearchAction(v, actionId, event);
      }
    });
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'searchResult'", ExpandableListView.class);
    target.searchhistoryLabel = Utils.findRequiredViewAsType(source, R.id.searchhistory_label, "field 'searchhistoryLabel'", TextView.class);
    target.searchhistoryList = Utils.findRequiredViewAsType(source, R.id.searchhistory_list, "field 'searchhistoryList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.searchhistory_clear, "field 'searchhistoryClear' and method 'onClearClick'");
    target.searchhistoryClear = Utils.castView(view, R.id.searchhistory_clear, "field 'searchhistoryClear'", TextView.class);
    searchhistoryClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick(v);
      }
    });
    target.search_history = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'search_history'", ConstraintLayout.class);
    target.emptyBack = Utils.findRequiredView(source, R.id.empty_back, "field 'emptyBack'");
    target.previewBack = Utils.findRequiredViewAsType(source, R.id.preview_back, "field 'previewBack'", LinearLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.search_hint_recycler_view = Utils.findRequiredViewAsType(source, R.id.search_hint_recycler_view, "field 'search_hint_recycler_view'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // search_go is bound only to a method, so no field on the activity is set for it.
    view = Utils.findRequiredView(source, R.id.search_go, "method 'onCancelClick'");
    searchGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchBack = null;
    target.searchInputBack = null;
    target.searchIcon = null;
    target.searchInput = null;
    target.searchResult = null;
    target.searchhistoryLabel = null;
    target.searchhistoryList = null;
    target.searchhistoryClear = null;
    target.search_history = null;
    target.emptyBack = null;
    target.previewBack = null;
    target.constraintLayout = null;
    target.search_hint_recycler_view = null;
    target.swipeToLoadLayout = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    searchInputView.setOnClickListener(null);
    ((TextView) searchInputView).setOnEditorActionListener(null);
    searchInputView = null;
    searchhistoryClearView.setOnClickListener(null);
    searchhistoryClearView = null;
    searchGoView.setOnClickListener(null);
    searchGoView = null;

    this.target = null;
  }
}
