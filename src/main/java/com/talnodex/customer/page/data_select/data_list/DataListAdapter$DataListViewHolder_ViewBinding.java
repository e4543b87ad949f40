/*
 * Binds the three row views of a DataListViewHolder by id when constructed, and clears them on
 * unbind.
 */
package com.talnodex.customer.page.data_select.data_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class DataListAdapter$DataListViewHolder_ViewBinding<T extends DataListAdapter.DataListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DataListAdapter$DataListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the text names the field in the
    // error raised when it does not.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.tvName = null;
    target.ivCheck = null;
  }
}
