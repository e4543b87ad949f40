/*
 * Binds the five fields of PluginInfoDialogViewHolder from its root view when ButterKnife.bind
 * runs on the holder. Every lookup is required, so a missing id fails at bind time. unbind nulls
 * the fields and the target, and a second call throws IllegalStateException.
 */
package com.talnodex.ent_plugin.page.enable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PluginInfoDialogViewHolder_ViewBinding<T extends PluginInfoDialogViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PluginInfoDialogViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If the view is absent, the string argument names the field in the error message.
    target.llInfoContainer = Utils.findRequiredViewAsType(source, R.id.ll_info_container, "field 'llInfoContainer'", LinearLayout.class);
    target.llEntranceContainer = Utils.findRequiredViewAsType(source, R.id.ll_entrance_container, "field 'llEntranceContainer'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvButton = Utils.findRequiredViewAsType(source, R.id.tv_button, "field 'tvButton'", TextView.class);
    target.tvAdminName = Utils.findRequiredViewAsType(source, R.id.tv_admin_name, "field 'tvAdminName'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llInfoContainer = null;
    target.llEntranceContainer = null;
    target.tvTitle = null;
    target.tvButton = null;
    target.tvAdminName = null;

    this.target = null;
  }
}
