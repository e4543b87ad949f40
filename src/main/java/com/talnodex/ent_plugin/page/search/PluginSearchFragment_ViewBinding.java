/*
 * Looks up the search fragment's search bar, status layout and list by id in its root view and
 * stores them in the fragment's fields. unbind sets them back to null.
 */
package com.talnodex.ent_plugin.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.searchbar.SearchBar;

public class PluginSearchFragment_ViewBinding<T extends PluginSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PluginSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
    target.pslStatus = Utils.findRequiredViewAsType(source, R.id.psl_status, "field 'pslStatus'", HPageStatusLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", IRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sbSearch = null;
    target.pslStatus = null;
    target.rvList = null;

    this.target = null;
  }
}
