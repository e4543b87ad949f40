/*
 * Binds the setting activity's list and status layout and sends taps on its cancel and confirm
 * views to the activity's onClick, then undoes all of it on unbind. The view2131496368 and
 * view2131496397 fields keep the two clickable views so that their listeners can be removed later.
 * Unbind may be called only once; a second call throws.
 */
package com.talnodex.ent_plugin.page.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;

public class EntranceSettingActivity_ViewBinding<T extends EntranceSettingActivity> implements Unbinder {
  protected T target;

  private View view2131496368;

  private View view2131496397;

  @UiThread
  public EntranceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.pslStatus = Utils.findRequiredViewAsType(source, R.id.psl_status, "field 'pslStatus'", HPageStatusLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131496368 = view;
    // The debouncing listener filters rapid repeated taps before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view2131496397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.pslStatus = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    view2131496368.setOnClickListener(null);
    view2131496368 = null;
    view2131496397.setOnClickListener(null);
    view2131496397 = null;

    this.target = null;
  }
}
