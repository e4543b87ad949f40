/*
 * Connects IndustryFragment to its layout. The constructor finds the status layout and the
 * recycler view by id, checks their types and stores them in the fragment's fields; unbind sets
 * those fields back to null.
 */
package com.talnodex.ent_plugin.page.market.industry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;

public class IndustryFragment_ViewBinding<T extends IndustryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public IndustryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.pslStatus = Utils.findRequiredViewAsType(source, R.id.psl_status, "field 'pslStatus'", HPageStatusLayout.class);
    target.rvPlugins = Utils.findRequiredViewAsType(source, R.id.rv_plugins, "field 'rvPlugins'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Bindings can be cleared only once; a second unbind throws, because the first call already
    // set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pslStatus = null;
    target.rvPlugins = null;
  }
}
