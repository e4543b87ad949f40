/*
 * Fills the nine view fields of CustomerFollowLimitAdapter.ViewHolder from views found by id
 * inside one row view, and clears them again. The constructor stops with an exception at the first
 * id the row layout lacks. unbind nulls every field and the target and throws
 * IllegalStateException on a second call. No listeners are set here; the adapter attaches them
 * each time it binds a row.
 */
package com.talnodex.hqcrm.settings.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CustomerFollowLimitAdapter$ViewHolder_ViewBinding<T extends CustomerFollowLimitAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerFollowLimitAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fields declared as plain View are looked up without a cast, while TextView fields go through
    // the typed lookup below.
    target.shiyongbumen_rl = Utils.findRequiredView(source, R.id.shiyongbumen_rl, "field 'shiyongbumen_rl'");
    target.add_delete_layout = Utils.findRequiredView(source, R.id.add_delete_layout, "field 'add_delete_layout'");
    // The typed lookup also fails when the view exists but is not a TextView.
    target.et_department_tv_name = Utils.findRequiredViewAsType(source, R.id.et_department_tv_name, "field 'et_department_tv_name'", TextView.class);
    target.shuliangxianzhi_rl = Utils.findRequiredView(source, R.id.shuliangxianzhi_rl, "field 'shuliangxianzhi_rl'");
    target.customernum_value = Utils.findRequiredViewAsType(source, R.id.customernum_value, "field 'customernum_value'", TextView.class);
    target.customernum = Utils.findRequiredViewAsType(source, R.id.customernum, "field 'customernum'", TextView.class);
    target.add_group = Utils.findRequiredViewAsType(source, R.id.add_group, "field 'add_group'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.fenzu = Utils.findRequiredViewAsType(source, R.id.fenzu, "field 'fenzu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shiyongbumen_rl = null;
    target.add_delete_layout = null;
    target.et_department_tv_name = null;
    target.shuliangxianzhi_rl = null;
    target.customernum_value = null;
    target.customernum = null;
    target.add_group = null;
    target.delete = null;
    target.fenzu = null;

    // Dropping the holder reference last lets the null check above detect any repeat call.
    this.target = null;
  }
}
