/*
 * Binds a PageStatusActivity to its layout. tvData and pslStatus are looked up by ID and checked
 * against their types, and each of the five status buttons gets a listener that drops rapid repeat
 * taps and forwards to the activity's onClick. The button views are kept in fields only so that
 * unbind can remove their listeners. unbind clears the activity's two fields, then every listener
 * and view reference, then target, so a second call throws IllegalStateException.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.page_status.HPageStatusLayout;

/**
 * {@link PageStatusActivity}
 */
public class PageStatusActivity_ViewBinding<T extends PageStatusActivity>
        implements Unbinder {

  protected T target;

  private View normalView;
  private View emptyView;
  private View connectFailedView;
  private View permissionDenyView;
  private View serverMaintainingView;

  @UiThread
  public PageStatusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view is not of the given class. The
    // string names the field in that error message.
    target.tvData =
        Utils.findRequiredViewAsType(source, R.id.tv_data, "field 'tvData'", TextView.class);
    target.pslStatus =
        Utils.findRequiredViewAsType(source, R.id.psl_status, "field 'pslStatus'",
            HPageStatusLayout.class);
    // The same local holds each button in turn. Each one is copied into its field right after
    // lookup so that unbind can still reach every button.
    View view;
    view = Utils.findRequiredView(source, R.id.bt_normal, "method 'onClick'");

    normalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_empty, "method 'onClick'");

    emptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_connect_failed, "method 'onClick'");

    connectFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_permission_deny, "method 'onClick'");

    permissionDenyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_server_maintaining, "method 'onClick'");

    serverMaintainingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, the activity's tvData and pslStatus are null, so any later use of them in the
    // activity meets null.
    target.tvData = null;
    target.pslStatus = null;

    // Removing each listener stops taps arriving after unbind from reaching a target whose fields
    // are already cleared.
    normalView.setOnClickListener(null);
    normalView = null;
    emptyView.setOnClickListener(null);
    emptyView = null;
    connectFailedView.setOnClickListener(null);
    connectFailedView = null;
    permissionDenyView.setOnClickListener(null);
    permissionDenyView = null;
    serverMaintainingView.setOnClickListener(null);
    serverMaintainingView = null;

    this.target = null;
  }
}
