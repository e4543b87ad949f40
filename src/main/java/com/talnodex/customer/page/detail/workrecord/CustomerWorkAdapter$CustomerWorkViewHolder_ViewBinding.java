/*
 * Finds the title view, collapsible container, see-more view and nested list of a
 * CustomerWorkViewHolder row by id and stores them in the holder. unbind nulls the same four
 * fields and can run only once.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

public class CustomerWorkAdapter$CustomerWorkViewHolder_ViewBinding<T extends CustomerWorkAdapter.CustomerWorkViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerWorkAdapter$CustomerWorkViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // etvWorkTitle is filled from the view with id wtv_work_title and checked against
    // WorkTitleView; a missing id or a wrong class throws an exception naming the field.
    target.etvWorkTitle = Utils.findRequiredViewAsType(source, R.id.wtv_work_title, "field 'etvWorkTitle'", WorkTitleView.class);
    target.cllContainer = Utils.findRequiredViewAsType(source, R.id.cll_container, "field 'cllContainer'", CollapsibleLinearLayout.class);
    target.llSeeMore = Utils.findRequiredView(source, R.id.ll_see_more, "field 'llSeeMore'");
    target.rvWorkItems = Utils.findRequiredViewAsType(source, R.id.rv_work_items, "field 'rvWorkItems'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etvWorkTitle = null;
    target.cllContainer = null;
    target.llSeeMore = null;
    target.rvWorkItems = null;

    this.target = null;
  }
}
