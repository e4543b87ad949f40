/*
 * Binds a resolve row's five text views onto its holder and routes taps on the name view to the
 * holder's onClick through ButterKnife's debouncing listener. The name view is kept in a field so
 * unbind can detach that listener. unbind then nulls every field and throws if it is called twice.
 */
package com.talnodex.hqcrm.goal.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class GoalDetailActivity$ResolveVH_ViewBinding<T extends GoalDetailActivity.ResolveVH> implements Unbinder {
  protected T target;

  private View tvNameView;

  @UiThread
  public GoalDetailActivity$ResolveVH_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    // The name view is looked up once and cast, because the same view both fills tvName and
    // carries the click listener.
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvOrderReach = Utils.findRequiredViewAsType(source, R.id.tv_order_reach, "field 'tvOrderReach'", TextView.class);
    target.tvAmountReach = Utils.findRequiredViewAsType(source, R.id.tv_amount_reach, "field 'tvAmountReach'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvOrder = null;
    target.tvAmount = null;
    target.tvOrderReach = null;
    target.tvAmountReach = null;

    // Removing the listener drops its reference to the holder, which the anonymous listener
    // captured as target.
    tvNameView.setOnClickListener(null);
    tvNameView = null;

    this.target = null;
  }
}
