/*
 * Binds the check image, name text and root layout of one function list row to the holder's
 * fields, and sets them back to null on unbind. A second unbind throws IllegalStateException.
 */
package com.talnodex.ent_plugin.page.function_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class PluginEntranceFunctionListAdapter$PluginEntranceFunctionListViewHolder_ViewBinding<T extends PluginEntranceFunctionListAdapter.PluginEntranceFunctionListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PluginEntranceFunctionListAdapter$PluginEntranceFunctionListViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or holds a view of another type.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheck = null;
    target.tvName = null;
    target.rlRoot = null;

    this.target = null;
  }
}
