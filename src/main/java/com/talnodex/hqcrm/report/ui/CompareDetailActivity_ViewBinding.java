/*
 * Connects CompareDetailActivity's view fields to the views in a given root and clears them again.
 * The constructor looks up each view by ID, checks it has the expected type and assigns it to the
 * matching field of the target. unbind sets those same fields to null and drops the target, so a
 * second call fails fast.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.LineView;

import com.talnodex.mgm.R;

public class CompareDetailActivity_ViewBinding<T extends CompareDetailActivity> implements Unbinder {
  /**
   * Kept so that unbind can reach the same activity. Set to null once unbinding is done.
   */
  protected T target;

  @UiThread
  public CompareDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the ID is missing from source or has another view type. The quoted
    // field name is used in that error message.
    target.mTvCurrentMonth = Utils.findRequiredViewAsType(source, R.id.tv_current_month, "field 'mTvCurrentMonth'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mLineView = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'mLineView'", LineView.class);
    target.mTvBestDes = Utils.findRequiredViewAsType(source, R.id.tv_best_month, "field 'mTvBestDes'", TextView.class);
    target.mTvBest = Utils.findRequiredViewAsType(source, R.id.tv_best_month_money, "field 'mTvBest'", TextView.class);
    target.mTvLast = Utils.findRequiredViewAsType(source, R.id.tv_last_month_money, "field 'mTvLast'", TextView.class);
    target.mTvThis = Utils.findRequiredViewAsType(source, R.id.tv_this_month_money, "field 'mTvThis'", TextView.class);
    target.mLlBestParent = Utils.findRequiredViewAsType(source, R.id.ll_best_parent, "field 'mLlBestParent'", LinearLayout.class);
    target.mLlLastParent = Utils.findRequiredViewAsType(source, R.id.ll_last_month, "field 'mLlLastParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCurrentMonth = null;
    target.mIvClose = null;
    target.mLineView = null;
    target.mTvBestDes = null;
    target.mTvBest = null;
    target.mTvLast = null;
    target.mTvThis = null;
    target.mLlBestParent = null;
    target.mLlLastParent = null;

    // Clearing the reference marks this binding as used up and stops it from holding on to the
    // activity.
    this.target = null;
  }
}
