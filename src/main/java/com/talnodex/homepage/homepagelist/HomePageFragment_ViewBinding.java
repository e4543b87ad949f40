/*
 * Connects HomePageFragment's view fields to the views of an inflated layout and routes taps on
 * its report and settings buttons to the fragment's onViewClicked. The constructor fills every
 * field from the source view at once. unbind later clears those fields and removes the two click
 * listeners, so the two calls must run in that order and unbind may run only once.
 */
package com.talnodex.homepage.homepagelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

/**
 * Binder for the home page's title bar, pull-to-refresh list and loading views; the report and
 * settings buttons go to onViewClicked. A lookup throws if the view is missing or of another type.
 */
public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it; the same view also goes into
   * target.ivReport.
   */
  private View reportButton;

  private View settingButton;

  @UiThread
  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Holds each clickable view between its lookup and its cast, since the plain View receives the
    // listener and the cast form fills the field.
    View view;
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'mProgressView'", ImageView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeToLoadLayout'", PtrClassicDefaultFrameLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.ivForeground = Utils.findRequiredViewAsType(source, R.id.iv_foreground, "field 'ivForeground'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_report, "field 'ivReport' and method 'onViewClicked'");
    target.ivReport = Utils.castView(view, R.id.iv_report, "field 'ivReport'", ImageView.class);
    reportButton = view;
    // Both buttons pass the tapped view to the single onViewClicked, which must tell them apart by
    // the view's id; the debouncing base class filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivRedbg = Utils.findRequiredViewAsType(source, R.id.iv_redbg, "field 'ivRedbg'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.tv_setting, "field 'ivSetting'", ImageView.class);
    settingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleLine = Utils.findRequiredView(source, R.id.title_line, "field 'titleLine'");
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails at once, because the fields and listener holders were already cleared by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressView = null;
    target.swipeToLoadLayout = null;
    target.swipeTarget = null;
    target.ivForeground = null;
    target.ivReport = null;
    target.ivRedbg = null;
    target.titleBar = null;
    target.tvTitleText = null;
    target.ivSetting = null;
    target.titleLine = null;
    target.pbLoading = null;

    // Removing the listeners drops their hold on the captured fragment, which nulling the
    // fragment's fields alone would leave in place.
    reportButton.setOnClickListener(null);
    reportButton = null;
    settingButton.setOnClickListener(null);
    settingButton = null;

    this.target = null;
  }
}
