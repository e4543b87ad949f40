/*
 * Connects the five view fields of a PoiListViewHolder to views looked up by id in the row, and
 * unbind sets those fields and the target back to null. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.talnodex.customer.page.map.customermap.poiadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PoiAdapter$PoiListViewHolder_ViewBinding<T extends PoiAdapter.PoiListViewHolder>
  implements Unbinder
{
  protected T target;

  @UiThread
  public PoiAdapter$PoiListViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // findRequiredViewAsType fails, using the given field description, when the id is absent or
    // the view has a different type.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivImageView = Utils.findRequiredViewAsType(source, R.id.poi_select_img, "field 'ivImageView'", ImageView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.poi_select_range, "field 'tvRange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.llRoot = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.ivImageView = null;
    target.tvRange = null;
    this.target = null;
  }
}
