/*
 * Copies the four views of one plugin list row from the row's view into the holder's fields by id,
 * and clears them again on unbind. The holder's constructor triggers this binding, and the adapter
 * then writes text, icon and click listener into those fields.
 */
package com.talnodex.ent_plugin.page.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PluginListAdapter$PluginListHolder_ViewBinding<T extends PluginListAdapter.PluginListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PluginListAdapter$PluginListHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvDesc = null;

    this.target = null;
  }
}
