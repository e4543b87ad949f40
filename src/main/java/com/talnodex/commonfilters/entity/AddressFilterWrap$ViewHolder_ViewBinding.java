/*
 * Wires the views of an AddressFilterWrap.ViewHolder to its fields and clears them again. The
 * constructor looks up each view by id inside the given view and stores it on the target. unbind
 * nulls those fields and drops the target, so each binding can be unbound only once.
 */
package com.talnodex.commonfilters.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class AddressFilterWrap$ViewHolder_ViewBinding<T extends AddressFilterWrap.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public AddressFilterWrap$ViewHolder_ViewBinding(T target, View view)
  {
    this.target = target;
    // Each required lookup throws if the id is absent or the view has another type; the string
    // names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(view, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
    target.tvCheckBoxText = Utils.findRequiredViewAsType(view, R.id.tv_check_box_text, "field 'tvCheckBoxText'", TextView.class);
    target.llItemContainer = Utils.findRequiredViewAsType(view, R.id.ll_item_container, "field 'llItemContainer'", LinearLayout.class);
    target.tvSelectorName = Utils.findRequiredViewAsType(view, R.id.tv_selector_name, "field 'tvSelectorName'", TextView.class);
    target.tvSelector = Utils.findRequiredViewAsType(view, R.id.tv_selector, "field 'tvSelector'", TextView.class);
    target.rlSelector = Utils.findRequiredViewAsType(view, R.id.rl_selector, "field 'rlSelector'", RelativeLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.tvTitle = null;
    target.ivCheckBox = null;
    target.tvCheckBoxText = null;
    target.llItemContainer = null;
    target.tvSelectorName = null;
    target.tvSelector = null;
    target.rlSelector = null;
    // Cleared last, after all fields, so this binding no longer references the holder.
    this.target = null;
  }
}
