/*
 * Copies seven views out of an inflated department filter layout into the matching fields of a
 * DepartmentFilterWrap.ViewHolder, and clears them again later. The constructor does all lookups
 * once, on the UI thread. unbind nulls every field and then drops the target, so it may run only
 * once per binding.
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

public class DepartmentFilterWrap$ViewHolder_ViewBinding<T extends DepartmentFilterWrap.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DepartmentFilterWrap$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is by resource id and is checked against the expected widget class. The quoted
    // field name is used in the error raised when a view is missing or is of another type.
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
    target.tvCheckBoxText = Utils.findRequiredViewAsType(source, R.id.tv_check_box_text, "field 'tvCheckBoxText'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_container, "field 'llItemContainer'", LinearLayout.class);
    target.rlSelector = Utils.findRequiredViewAsType(source, R.id.rl_selector, "field 'rlSelector'", RelativeLayout.class);
    target.tvSelectorName = Utils.findRequiredViewAsType(source, R.id.tv_selector_name, "field 'tvSelectorName'", TextView.class);
    target.tvSelector = Utils.findRequiredViewAsType(source, R.id.tv_selector, "field 'tvSelector'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheckBox = null;
    target.tvCheckBoxText = null;
    target.tvTitle = null;
    target.llItemContainer = null;
    target.rlSelector = null;
    target.tvSelectorName = null;
    target.tvSelector = null;

    // The target is cleared last because it is the marker that the check above reads.
    this.target = null;
  }
}
