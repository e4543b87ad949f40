/*
 * Fills GoodsListViewHolder's four annotated view fields from the row view and clears them again
 * on unbind. A missing id or wrong view type throws at bind time.
 */
package com.talnodex.goods.page.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoodsListViewHolder_ViewBinding<T extends GoodsListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoodsListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when the view is missing or has the
    // wrong type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target being null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvName = null;
    target.tvPrice = null;
    target.rlRoot = null;

    this.target = null;
  }
}
