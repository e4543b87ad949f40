/*
 * Connects PluginEnableActivity's annotated fields and click handler to its inflated layout;
 * ButterKnife.bind on the activity creates an instance of this class. The constructor looks up
 * each required view and casts the ones that back fields. It gives six clickable views a
 * debouncing listener that forwards to target.onClick, and keeps those six views so unbind can
 * detach the listeners. unbind clears fields and listeners and may run only once.
 */
package com.talnodex.ent_plugin.page.enable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;

public class PluginEnableActivity_ViewBinding<T extends PluginEnableActivity> implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This and the five view fields below are held only so unbind can remove their click listeners.
   */
  private View viewSwitchNotify;

  private View viewCommonScope;

  private View viewBack;

  private View viewInfo;

  private View viewScopeSetting;

  private View viewEnable;

  @UiThread
  public PluginEnableActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description in its message when the id is absent from
    // the layout, so a layout change fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_switch_notify, "field 'ivSwitchNotify' and method 'onClick'");
    target.ivSwitchNotify = Utils.castView(view, R.id.iv_switch_notify, "field 'ivSwitchNotify'", ImageView.class);
    viewSwitchNotify = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap does not, for example, send the enable request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_common_scope, "field 'ivCommonScope' and method 'onClick'");
    target.ivCommonScope = Utils.castView(view, R.id.iv_common_scope, "field 'ivCommonScope'", ImageView.class);
    viewCommonScope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The activity only reads or writes these views, so they get a typed lookup and no listener.
    target.rlRange = Utils.findRequiredViewAsType(source, R.id.rl_range, "field 'rlRange'", RelativeLayout.class);
    target.tvWholeEnt = Utils.findRequiredViewAsType(source, R.id.tv_whole_ent, "field 'tvWholeEnt'", TextView.class);
    target.tvNoScope = Utils.findRequiredViewAsType(source, R.id.tv_no_scope, "field 'tvNoScope'", TextView.class);
    target.tvDepartments = Utils.findRequiredViewAsType(source, R.id.tv_departments, "field 'tvDepartments'", TextView.class);
    target.tvEmployee = Utils.findRequiredViewAsType(source, R.id.tv_employee, "field 'tvEmployee'", TextView.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.pslStatus = Utils.findRequiredViewAsType(source, R.id.psl_status, "field 'pslStatus'", HPageStatusLayout.class);
    // Back, info, scope setting and enable have no field in the activity; they are only wired to
    // onClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info, "method 'onClick'");
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scope_setting, "method 'onClick'");
    viewScopeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_enable, "method 'onClick'");
    viewEnable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSwitchNotify = null;
    target.ivCommonScope = null;
    target.rlRange = null;
    target.tvWholeEnt = null;
    target.tvNoScope = null;
    target.tvDepartments = null;
    target.tvEmployee = null;
    target.rv_list = null;
    target.pslStatus = null;

    // Clearing the listeners drops the references to the activity that the views hold through
    // them.
    viewSwitchNotify.setOnClickListener(null);
    viewSwitchNotify = null;
    viewCommonScope.setOnClickListener(null);
    viewCommonScope = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewScopeSetting.setOnClickListener(null);
    viewScopeSetting = null;
    viewEnable.setOnClickListener(null);
    viewEnable = null;

    this.target = null;
  }
}
