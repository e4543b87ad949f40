/*
 * Connects a BizPhoneViewHolder to the child views of its row. The constructor looks up eight
 * required views in source, stores each on the holder, and puts a debounced click listener on the
 * item container that forwards to the holder's onClick. unbind reverses all of this: it nulls each
 * field, detaches the listener and drops target, so it can run only once per binding.
 */
package com.talnodex.bizphone.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.groupview.GroupImageView;

public class BizPhoneListAdapter$BizPhoneViewHolder_ViewBinding<T extends BizPhoneListAdapter.BizPhoneViewHolder>
    implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was attached to.
   */
  private View clickView;

  @UiThread
  public BizPhoneListAdapter$BizPhoneViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when the id is absent from source or the view is
    // not of the given class, so a layout change surfaces at once rather than as a later null.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mIvMeeting = Utils.findRequiredViewAsType(source, R.id.iv_meeting, "field 'mIvMeeting'", GroupImageView.class);
    target.mTvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'mTvTopic'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mTvCallState = Utils.findRequiredViewAsType(source, R.id.tv_call_state, "field 'mTvCallState'", TextView.class);
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.cl_item, "method 'onClick'");
    // The debouncing listener drops a rapid repeat tap, so one tap opens one detail screen.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind has nothing left to clear and is rejected, because target was set to null by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mIvMeeting = null;
    target.mTvTopic = null;
    target.mTvCount = null;
    target.mTvCallState = null;
    target.mIvState = null;
    target.mTvType = null;
    target.mTvStartTime = null;

    // The listener is detached before the reference is dropped; otherwise it would keep the holder
    // alive through the view.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
