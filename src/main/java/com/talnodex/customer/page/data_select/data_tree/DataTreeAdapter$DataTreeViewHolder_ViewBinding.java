/*
 * Binds the four views of one tree row to a holder, and later clears them. The constructor looks
 * up each view by id in the inflated row and assigns it to the matching holder field. A missing
 * view or one of the wrong type makes that lookup fail. unbind() nulls all four fields and drops
 * the target, so calling it a second time throws.
 */
package com.talnodex.customer.page.data_select.data_tree;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class DataTreeAdapter$DataTreeViewHolder_ViewBinding<T extends DataTreeAdapter.DataTreeViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DataTreeAdapter$DataTreeViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCheckbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'ivCheckbox'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheckbox = null;
    target.tvName = null;
    target.rlRoot = null;
    target.ivArrow = null;

    this.target = null;
  }
}
