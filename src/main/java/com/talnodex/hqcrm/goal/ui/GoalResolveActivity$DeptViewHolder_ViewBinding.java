/*
 * Binds a DeptViewHolder to its row view: the constructor fills the holder's name text and icon
 * fields from the row and reads the left padding size from resources, and unbind clears the two
 * view references.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalResolveActivity$DeptViewHolder_ViewBinding<T extends GoalResolveActivity.DeptViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GoalResolveActivity$DeptViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read here so that the holder's constructor can use it to pad the name once binding returns.
    target.paddingLeft = res.getDimensionPixelSize(R.dimen.goal_resolve_tab_padding);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.ivIcon = null;

    this.target = null;
  }
}
