/*
 * Extends the base report-detail binding so it also binds the clue-conversion summary view. unbind
 * clears that field first and then calls the base unbind, which clears the target and all shared
 * fields.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.ClueConvertSummaryView;

import com.talnodex.mgm.R;

public class ClueConvertActivity_ViewBinding<T extends ClueConvertActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public ClueConvertActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.clueConvertSummaryView = Utils.findRequiredViewAsType(source, R.id.clue_convert_summary_view, "field 'clueConvertSummaryView'", ClueConvertSummaryView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checked here because the base unbind is what clears the target; a second call fails before
    // any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clueConvertSummaryView = null;

    // Called last because the base unbind sets this.target to null.
    super.unbind();
  }
}
