/*
 * Routes the back, download and upload views of an OrganizationTestActivity to its onClick, each
 * through its own listener that drops rapid repeat taps. Each view is kept in a field so unbind
 * can detach it. findRequiredView throws during construction if the source lacks any of the three
 * IDs. No activity fields are set, so unbind only clears listeners, view references and target.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * {@link OrganizationTestActivity}
 */
public class OrganizationTestActivity_ViewBinding<T extends OrganizationTestActivity>
        implements Unbinder {

  protected T target;

  private View backView;
  private View downloadView;
  private View uploadView;

  @UiThread
  public OrganizationTestActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local holds each view in turn. unbind relies on the stored field, not on this local.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'onClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onClick'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // If unbind already ran, target is null and this call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;

    // Clearing target last makes any later unbind call fail the check above.
    this.target = null;
  }
}
