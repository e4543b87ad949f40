/*
 * Connects the search screen's list, empty view and search bar to views in the inflated layout,
 * with no click handlers, since the activity sets the search bar's listeners itself in initView.
 * unbind clears the three fields and then the target, and throws if called again.
 */
package com.talnodex.executivework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.searchbar.SearchBar;

public class ExecuteWorkListSearchActivity_ViewBinding<T extends ExecuteWorkListSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ExecuteWorkListSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with its description if the id is missing from the layout or the view has
    // another type.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SearchBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.noData = null;
    target.searchBar = null;

    this.target = null;
  }
}
