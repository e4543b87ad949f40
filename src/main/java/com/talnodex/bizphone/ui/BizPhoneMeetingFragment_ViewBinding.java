/*
 * Extends the base call fragment binding with the meeting screen's calling image, member grid and
 * hang-up button, whose clicks go to the fragment's onClick. unbind lets the base binding release
 * its part first, then clears these fields and the button listener.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizPhoneMeetingFragment_ViewBinding<T extends BizPhoneMeetingFragment> extends BaseCallFragment_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the hang-up listener.
   */
  private View viewOver;

  @UiThread
  public BizPhoneMeetingFragment_ViewBinding(final T target, View source) {
    super(target, source);

    target.mIvCalling = Utils.findRequiredViewAsType(source, R.id.iv_calling, "field 'mIvCalling'", ImageView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.btn_over, "method 'onClick'");
    viewOver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is captured before super.unbind, so these fields can still be cleared even if the
    // base binding drops its own reference.
    BizPhoneMeetingFragment target = (BizPhoneMeetingFragment) this.target;

    super.unbind();

    target.mIvCalling = null;
    target.mList = null;

    viewOver.setOnClickListener(null);
    viewOver = null;

  }
}
