/*
 * Binds the function list activity's views to its fields and routes taps on the back and confirm
 * buttons to its onClick through debounced listeners. unbind reverses every assignment and
 * detaches both listeners. It may run only once, and a second call throws IllegalStateException.
 */
package com.talnodex.ent_plugin.page.function_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class PluginEntranceFunctionListActivity_ViewBinding<T extends PluginEntranceFunctionListActivity> implements Unbinder {
  protected T target;

  private View tvBackView;

  private View tvConfirmView;

  @UiThread
  public PluginEntranceFunctionListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the view is absent or of another type,
    // so the layout and the fields must stay in step.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", IRecyclerView.class);
    target.pslStatus = Utils.findRequiredViewAsType(source, R.id.psl_status, "field 'pslStatus'", HPageStatusLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    // The clicked views are kept so that unbind can clear their listeners, which hold a reference
    // to the target.
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.pslStatus = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;

    this.target = null;
  }
}
