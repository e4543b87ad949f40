/*
 * Binds the report-detail screen's header, scroll, table and no-data views into the target
 * activity's fields, and releases them again on unbind. The constructor looks each view up by id
 * in the given root view and casts it to the field's type. Every lookup except the current-month
 * label is required, so a layout that lacks one of those ids makes construction fail instead of
 * leaving a null field. unbind clears the stored target first and then nulls every field, so a
 * second call throws. Subclass bindings add their own fields, and must clear them before calling
 * this unbind.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.DrawableFormView;
import com.talnodex.report.view.FormView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.ObservableScrollView;

import com.talnodex.mgm.R;

public class BaseReportDetailActivity_ViewBinding<T extends BaseReportDetailActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind; subclass bindings read it and must check it before
   * calling super.unbind(), which sets it to null.
   */
  protected T target;

  @UiThread
  public BaseReportDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised when the id is missing from the
    // layout.
    target.mTvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'mTvTopLeft'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'mTvTopRight'", TextView.class);
    target.mHsvTop = Utils.findRequiredViewAsType(source, R.id.topTitleScroll, "field 'mHsvTop'", ObservableHoriScrollView.class);
    target.mSvLeft = Utils.findRequiredViewAsType(source, R.id.leftTitleScroll, "field 'mSvLeft'", ObservableScrollView.class);
    target.mSvContent = Utils.findRequiredViewAsType(source, R.id.contentScroll, "field 'mSvContent'", ObservableScrollView.class);
    target.mHsvContent = Utils.findRequiredViewAsType(source, R.id.contentHScroll, "field 'mHsvContent'", ObservableHoriScrollView.class);
    target.mTvCorner = Utils.findRequiredViewAsType(source, R.id.corner, "field 'mTvCorner'", TextView.class);
    target.mFvtop = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'mFvtop'", DrawableFormView.class);
    target.mFvLeft = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field 'mFvLeft'", FormView.class);
    target.mFvTable = Utils.findRequiredViewAsType(source, R.id.myTable, "field 'mFvTable'", FormView.class);
    target.mRlFormParent = Utils.findRequiredViewAsType(source, R.id.rl_parent_form, "field 'mRlFormParent'", RelativeLayout.class);
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mRlNoData'", RelativeLayout.class);
    target.mLlDataParent = Utils.findRequiredViewAsType(source, R.id.ll_data_parent, "field 'mLlDataParent'", LinearLayout.class);
    // The only optional lookup: a layout without tv_current_month leaves mTvCurrentMonth null, so
    // any code using it must check for null.
    target.mTvCurrentMonth = Utils.findOptionalViewAsType(source, R.id.tv_current_month, "field 'mTvCurrentMonth'", TextView.class);
    target.mTvMoneyUnit = Utils.findRequiredViewAsType(source, R.id.tv_money_unit, "field 'mTvMoneyUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so an unbind that stops partway still counts as done.
    this.target = null;

    target.mTvTopLeft = null;
    target.mTvTitle = null;
    target.mTvTopRight = null;
    target.mHsvTop = null;
    target.mSvLeft = null;
    target.mSvContent = null;
    target.mHsvContent = null;
    target.mTvCorner = null;
    target.mFvtop = null;
    target.mFvLeft = null;
    target.mFvTable = null;
    target.mRlFormParent = null;
    target.mRlNoData = null;
    target.mLlDataParent = null;
    target.mTvCurrentMonth = null;
    target.mTvMoneyUnit = null;
  }
}
