/*
 * Looks up each view that PluginPushDialogViewHolder marks with @BindView inside a source view,
 * assigns it to the matching field, and clears those fields again on unbind. Each lookup passes
 * the field description that Utils.findRequiredViewAsType uses when it reports a missing or
 * mistyped view.
 */
package com.talnodex.ent_plugin.data.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PluginPushDialogViewHolder_ViewBinding<T extends PluginPushDialogViewHolder> implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  @UiThread
  public PluginPushDialogViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'llInfoContainer'", LinearLayout.class);
    target.llEntranceContainer = Utils.findRequiredViewAsType(source, R.id.ll_entrance_container, "field 'llEntranceContainer'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvAdminName = Utils.findRequiredViewAsType(source, R.id.tv_admin_name, "field 'tvAdminName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llInfoContainer = null;
    target.llEntranceContainer = null;
    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvAdminName = null;

    // Dropping the reference lets the view holder be collected even while this binding is still
    // held.
    this.target = null;
  }
}
