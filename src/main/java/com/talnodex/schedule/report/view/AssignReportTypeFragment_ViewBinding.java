/*
 * Connects AssignReportTypeFragment's seven view fields to the inflated layout and gives three of
 * them click listeners that each call target.onClick(). unbind clears the fields and listeners.
 * The description strings passed to Utils appear in the exception thrown when a required view is
 * missing or has the wrong type.
 */
package com.talnodex.schedule.report.view;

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

public class AssignReportTypeFragment_ViewBinding<T extends AssignReportTypeFragment> implements Unbinder {
  /**
   * Doubles as the bound flag: it is null after unbind, which makes a second unbind throw.
   */
  protected T target;

  /**
   * These three views are kept only so unbind can remove the listeners set on them.
   */
  private View requireContentView;

  private View showDetailView;

  private View rlRequireView;

  @UiThread
  public AssignReportTypeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Found and cast in two steps because the same view is needed afterwards for its click
    // listener.
    view = Utils.findRequiredView(source, R.id.require_content, "field 'requireContent' and method 'onClick'");
    target.requireContent = Utils.castView(view, R.id.require_content, "field 'requireContent'", TextView.class);
    requireContentView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so one tap
    // opens a single AllTextShowActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.types = Utils.findRequiredViewAsType(source, R.id.types, "field 'types'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.show_detail, "field 'showDetail' and method 'onClick'");
    target.showDetail = Utils.castView(view, R.id.show_detail, "field 'showDetail'", ImageView.class);
    showDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.tvConnectManager = Utils.findRequiredViewAsType(source, R.id.tv_connect_manager, "field 'tvConnectManager'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_require, "field 'rlRequire' and method 'onClick'");
    target.rlRequire = Utils.castView(view, R.id.rl_require, "field 'rlRequire'", RelativeLayout.class);
    rlRequireView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", RelativeLayout.class);
    target.tvIndexTemplates = Utils.findRequiredViewAsType(source, R.id.tv_index_templates, "field 'tvIndexTemplates'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.requireContent = null;
    target.types = null;
    target.showDetail = null;
    target.tvConnectManager = null;
    target.rlRequire = null;
    target.nodata = null;
    target.tvIndexTemplates = null;

    // Removing the listeners drops the views' references to the fragment held by the anonymous
    // listeners.
    requireContentView.setOnClickListener(null);
    requireContentView = null;
    showDetailView.setOnClickListener(null);
    showDetailView = null;
    rlRequireView.setOnClickListener(null);
    rlRequireView = null;

    this.target = null;
  }
}
