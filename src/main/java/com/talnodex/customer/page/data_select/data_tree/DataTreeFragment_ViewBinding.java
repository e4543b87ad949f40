/*
 * Binds the fragment's navigation bar and list, found by id in its inflated layout, and clears
 * both fields on unbind. A view missing from the layout makes binding fail, and a second unbind
 * throws because the target has already been cleared.
 */
package com.talnodex.customer.page.data_select.data_tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.widget.navigation.NavigationBar;

public class DataTreeFragment_ViewBinding<T extends DataTreeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataTreeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.nbNavigation = Utils.findRequiredViewAsType(source, R.id.nb_navigation, "field 'nbNavigation'", NavigationBar.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the target once ensures the cleared state is checked before any field is nulled.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nbNavigation = null;
    target.rvList = null;

    this.target = null;
  }
}
