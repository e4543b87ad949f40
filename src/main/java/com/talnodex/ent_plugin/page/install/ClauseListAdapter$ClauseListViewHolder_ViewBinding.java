/*
 * Binds the root layout, agree switch, content text and description text of a clause row to the
 * holder's fields, and sets them back to null on unbind. Unbinding twice throws
 * IllegalStateException.
 */
package com.talnodex.ent_plugin.page.install;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.control.SwitchImageView;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class ClauseListAdapter$ClauseListViewHolder_ViewBinding<T extends ClauseListAdapter.ClauseListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClauseListAdapter$ClauseListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws if the item layout lacks the id or holds a view of another type.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.sivAgree = Utils.findRequiredViewAsType(source, R.id.siv_agree, "field 'sivAgree'", SwitchImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlRoot = null;
    target.sivAgree = null;
    target.tvContent = null;
    target.tvDesc = null;

    this.target = null;
  }
}
