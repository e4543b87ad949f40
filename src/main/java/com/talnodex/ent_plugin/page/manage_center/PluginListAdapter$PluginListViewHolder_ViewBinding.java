/*
 * Fills a PluginListViewHolder's root, icon, name, description and status fields from its item
 * view and clears them again on unbind. It sets up no click handling, because the adapter attaches
 * the root's listener itself in bindItemHolder.
 */
package com.talnodex.ent_plugin.page.manage_center;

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
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null; unbind clears the holder's
    // fields but leaves the views themselves untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvStatus = null;

    this.target = null;
  }
}
