/*
 * Binds LadderDetailActivity's five views from source by id, casting each to its declared type and
 * storing it in the activity's fields. The constructor must run on the UI thread. unbind later
 * clears those fields and the stored target.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.report.widget.LadderView;

import com.talnodex.mgm.R;

public class LadderDetailActivity_ViewBinding<T extends LadderDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LadderDetailActivity_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same activity; it becomes null once unbind has run.
    this.target = target;

    target.mTvMoneyUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvMoneyUnit'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mLadderView = Utils.findRequiredViewAsType(source, R.id.ladder_view, "field 'mLadderView'", LadderView.class);
    target.mTvTarget = Utils.findRequiredViewAsType(source, R.id.tv_mubiao_money, "field 'mTvTarget'", TextView.class);
    target.mTvCheck = Utils.findRequiredViewAsType(source, R.id.tv_kaohe_money, "field 'mTvCheck'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call gets here because target was nulled the first time, so it throws
    // instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvMoneyUnit = null;
    target.mIvClose = null;
    target.mLadderView = null;
    target.mTvTarget = null;
    target.mTvCheck = null;

    // Cleared last, so the field null-outs above still use the local copy of the target.
    this.target = null;
  }
}
