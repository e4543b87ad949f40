/*
 * Connects a PluginInstallActivity to its layout. The constructor looks up the icon, developer,
 * description, clause list and page-status views by id and stores them in the activity's fields.
 * It then attaches debounced click listeners to the back and install views, and both forward to
 * the activity's onClick. The two clickable views are kept here so unbind can detach their
 * listeners, and unbind may run only once.
 */
package com.talnodex.ent_plugin.page.install;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;

public class PluginInstallActivity_ViewBinding<T extends PluginInstallActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewTvInstall;

  @UiThread
  public PluginInstallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvDeveloper = Utils.findRequiredViewAsType(source, R.id.tv_developer, "field 'tvDeveloper'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rvClauses = Utils.findRequiredViewAsType(source, R.id.rv_clauses, "field 'rvClauses'", IRecyclerView.class);
    target.pslStatus = Utils.findRequiredViewAsType(source, R.id.psl_status, "field 'pslStatus'", HPageStatusLayout.class);
    // Each required lookup throws if the id is absent from source, so a layout without iv_back or
    // tv_install fails at bind time rather than on the first click.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_install, "method 'onClick'");
    viewTvInstall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvDeveloper = null;
    target.tvDesc = null;
    target.rvClauses = null;
    target.pslStatus = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvInstall.setOnClickListener(null);
    viewTvInstall = null;

    this.target = null;
  }
}
