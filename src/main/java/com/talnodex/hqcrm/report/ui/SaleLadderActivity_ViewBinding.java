/*
 * Binds the two money text views and the ladder widget into SaleLadderActivity after the base
 * binding has bound the inherited views, and clears those three fields on unbind.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.LadderView;

import com.talnodex.mgm.R;

public class SaleLadderActivity_ViewBinding<T extends SaleLadderActivity> extends BaseReportDetailActivity_ViewBinding<T> {
  @UiThread
  public SaleLadderActivity_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup fails with an error naming the field if the view is missing or of another type.
    target.mTvTarget = Utils.findRequiredViewAsType(source, R.id.tv_mubiao_money, "field 'mTvTarget'", TextView.class);
    target.mTvCheck = Utils.findRequiredViewAsType(source, R.id.tv_kaohe_money, "field 'mTvCheck'", TextView.class);
    target.mLadderView = Utils.findRequiredViewAsType(source, R.id.ladder_view, "field 'mLadderView'", LadderView.class);
  }

  @Override
  public void unbind() {
    // The target is kept in a local before super.unbind() runs, and this class's three fields are
    // cleared only after the base has released its own views.
    T target = this.target;

    super.unbind();

    target.mTvTarget = null;
    target.mTvCheck = null;
    target.mLadderView = null;
  }
}
