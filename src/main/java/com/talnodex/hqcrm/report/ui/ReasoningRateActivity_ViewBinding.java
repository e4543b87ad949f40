/*
 * Butter Knife binding for ReasoningRateActivity. After the base binding runs, the constructor
 * finds the summary view and the detail title row in the source view and requires each one to
 * exist with the expected type. unbind clears both fields after the base unbind.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.ReasoningRateSummaryView;

import com.talnodex.mgm.R;

public class ReasoningRateActivity_ViewBinding<T extends ReasoningRateActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public ReasoningRateActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.mReasoningSummaryView = Utils.findRequiredViewAsType(source, R.id.reasoning_rate_view, "field 'mReasoningSummaryView'", ReasoningRateSummaryView.class);
    target.mRlDetailTitle = Utils.findRequiredViewAsType(source, R.id.rl_detail_title, "field 'mRlDetailTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.mReasoningSummaryView = null;
    target.mRlDetailTitle = null;
  }
}
