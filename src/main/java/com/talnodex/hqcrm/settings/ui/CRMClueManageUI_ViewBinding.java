/*
 * Connects CRMClueManageUI to its layout. The constructor finds three header TextViews in the
 * source view, stores them in the activity's fields and attaches click listeners to six views.
 * Each listener forwards to the matching click method on the activity. The clicked views are kept
 * privately so that unbind can detach their listeners and drop every reference. unbind may run
 * only once.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CRMClueManageUI_ViewBinding<T extends CRMClueManageUI> implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These view references exist only so that unbind can remove the listeners. Only top_left_text
   * is also stored as a field on the activity.
   */
  private View topLeftTextView;

  private View clueTemplateView;

  private View clueSourceView;

  private View cluePoolSettingView;

  private View clueLimitView;

  private View clueProtectRulesView;

  @UiThread
  public CRMClueManageUI_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The
    // description string names the field in that error.
    target.mTvTopRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'mTvTopRightText'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'mTvTitle'", TextView.class);
    // top_left_text is both a field and a click target, so it is found once, cast for the field,
    // and the same View gets the listener.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'mTvTopLeft' and method 'onTopLeftClick'");
    target.mTvTopLeft = Utils.castView(view, R.id.top_left_text, "field 'mTvTopLeft'", TextView.class);
    topLeftTextView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not launch a
    // page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopLeftClick(v);
      }
    });
    // This view and the four after it carry only click handlers and no activity field, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_clue_template, "method 'onClueTemplateClick'");
    clueTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClueTemplateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clue_source, "method 'onClueSourceClick'");
    clueSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClueSourceClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clue_pool_setting, "method 'onCluePoolSettingClick'");
    cluePoolSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCluePoolSettingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clue_limit, "method 'onClueLimitSettingClick'");
    clueLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClueLimitSettingClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clue_protect_rules, "method 'onClueProtectRulesSettingClick'");
    clueProtectRulesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClueProtectRulesSettingClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTopRightText = null;
    target.mTvTitle = null;
    target.mTvTopLeft = null;

    // Removing the listeners stops the views from holding anonymous classes that reference the
    // activity.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    clueTemplateView.setOnClickListener(null);
    clueTemplateView = null;
    clueSourceView.setOnClickListener(null);
    clueSourceView = null;
    cluePoolSettingView.setOnClickListener(null);
    cluePoolSettingView = null;
    clueLimitView.setOnClickListener(null);
    clueLimitView = null;
    clueProtectRulesView.setOnClickListener(null);
    clueProtectRulesView = null;

    // The target is cleared last because it is the flag tested at the start of unbind.
    this.target = null;
  }
}
