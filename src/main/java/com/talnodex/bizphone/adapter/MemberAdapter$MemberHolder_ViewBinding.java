/*
 * Connects a MemberAdapter.MemberHolder to its avatar, calling-marker, state and name views.
 * unbind nulls all four fields and the target, and a second call throws.
 */
package com.talnodex.bizphone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class MemberAdapter$MemberHolder_ViewBinding<T extends MemberAdapter.MemberHolder>
    implements Unbinder {
  protected T target;

  @UiThread
  public MemberAdapter$MemberHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the stated type, so a layout missing any of the
    // four views fails when the holder is created.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mIvCalling = Utils.findRequiredViewAsType(source, R.id.iv_calling, "field 'mIvCalling'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mIvCalling = null;
    target.mTvState = null;
    target.mTvName = null;

    // Dropping target marks this binding as cleared; that is what the null check above tests for.
    this.target = null;
  }
}
