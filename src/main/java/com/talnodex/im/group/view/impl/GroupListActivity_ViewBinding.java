/*
 * Binds the group list activity's ListView field and the search button's click handler. The
 * constructor throws if either view is missing. The search click goes through a debouncing
 * listener to doSearchGroup. unbind nulls the field and detaches the listener, and a second unbind
 * throws IllegalStateException.
 */
package com.talnodex.im.group.view.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GroupListActivity_ViewBinding<T extends GroupListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the search button's listener.
   */
  private View viewCenterSearch;

  @UiThread
  public GroupListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mGroupListView =
        Utils.findRequiredViewAsType(source, R.id.listview_select_group, "field 'mGroupListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.center_search, "method 'doSearchGroup'");
    viewCenterSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearchGroup(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mGroupListView = null;

    viewCenterSearch.setOnClickListener(null);
    viewCenterSearch = null;

    // Clearing target is what makes a repeated unbind throw.
    this.target = null;
  }
}
