/*
 * Binds a plugin row's views to PluginListViewHolder. The constructor looks up the row root, icon,
 * name, description and install button by id inside the row view, checks each type and stores it
 * in the holder's fields, which onBindViewHolder later fills with plugin data. unbind sets the
 * fields back to null.
 */
package com.talnodex.ent_plugin.page.market.industry;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PluginListAdapter$PluginListViewHolder_ViewBinding<T extends PluginListAdapter.PluginListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PluginListAdapter$PluginListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvInstall = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'tvInstall'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws instead of clearing again; an override of unbind must still call
    // this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvInstall = null;
  }
}
