/*
 * Connects a ProjectSearchMoreActivity to its inflated layout: the constructor looks up each
 * required view by id, casts it, stores it in the activity's fields and attaches listeners that
 * forward to the activity's handlers. The search input's editor listener calls onSearchAction, and
 * the back view and search_go both forward clicks to onCancelClick through
 * DebouncingOnClickListener. unbind reverses this, nulling the fields and detaching the listeners,
 * and may be called only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class ProjectSearchMoreActivity_ViewBinding<T extends ProjectSearchMoreActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Views that received listeners, kept so unbind can detach them after the target's fields are
   * cleared.
   */
  private View backView;

  private View searchGoView;

  private View searchInputView;

  @UiThread
  public ProjectSearchMoreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source, so a missing view fails here
    // instead of later as a null field.
    target.searchBack = Utils.findRequiredView(source, R.id.search_back, "field 'searchBack'");
    target.searchInputBack = Utils.findRequiredView(source, R.id.search_input_back, "field 'searchInputBack'");
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    // One view is both a field and the editor-action source, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.search_input, "field 'searchInput' and method 'onSearchAction'");
    target.searchInput = Utils.castView(view, R.id.search_input, "field 'searchInput'", EditText.class);
    searchInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The activity's boolean result becomes the listener's result, telling the editor whether
        // the action was consumed.
        return target.onSearchAction(v, actionId, event);
      }
    });
    target.searchResult = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'searchResult'", ListView.class);
    target.searchhistoryLabel = Utils.findRequiredViewAsType(source, R.id.searchhistory_label, "field 'searchhistoryLabel'", TextView.class);
    target.searchhistoryList = Utils.findRequiredViewAsType(source, R.id.searchhistory_list, "field 'searchhistoryList'", ListView.class);
    target.searchhistoryClear = Utils.findRequiredViewAsType(source, R.id.searchhistory_clear, "field 'searchhistoryClear'", TextView.class);
    target.search_history = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'search_history'", ConstraintLayout.class);
    target.emptyBack = Utils.findRequiredView(source, R.id.empty_back, "field 'emptyBack'");
    target.previewBack = Utils.findRequiredViewAsType(source, R.id.preview_back, "field 'previewBack'", LinearLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.search_hint_recycler_view = Utils.findRequiredViewAsType(source, R.id.search_hint_recycler_view, "field 'search_hint_recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onCancelClick'");
    target.back = view;
    backView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
    // search_go has no field in the activity, only this click handler.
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
    // target is null after the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.swipeToLoadLayout = null;
    target.search_hint_recycler_view = null;
    target.back = null;

    ((TextView) searchInputView).setOnEditorActionListener(null);
    searchInputView = null;
    // Removing the listeners means the views no longer reach the cleared target through them.
    backView.setOnClickListener(null);
    backView = null;
    searchGoView.setOnClickListener(null);
    searchGoView = null;
  }
}
