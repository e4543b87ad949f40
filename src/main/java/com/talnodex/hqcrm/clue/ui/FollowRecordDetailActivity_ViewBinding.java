/*
 * Connects FollowRecordDetailActivity to its layout. The constructor finds each bound view in the
 * root view, casts it where the field has a specific type, stores it on the activity, and routes
 * clicks on the left title text to onLeftBackClick. unbind sets every one of those fields back to
 * null and removes the click listener.
 */
package com.talnodex.hqcrm.clue.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class FollowRecordDetailActivity_ViewBinding<T extends FollowRecordDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View topLeftClickView;

  @UiThread
  public FollowRecordDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the layout, so a layout that drops a
    // view fails at bind time instead of later.
    target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
    View view;
    // The left title text is looked up once as a plain view, then cast to TextView for the field
    // and reused for the listener. Its description names both uses, so an error message points at
    // each one.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftBackClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftClickView = view;
    // DebouncingOnClickListener ignores clicks that come right after a handled one, so a fast
    // double tap does not call finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftBackClick(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.recordTypeLabel = Utils.findRequiredViewAsType(source, R.id.record_type_label, "field 'recordTypeLabel'", TextView.class);
    target.recordTypeValue = Utils.findRequiredViewAsType(source, R.id.record_type_value, "field 'recordTypeValue'", TextView.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.split = Utils.findRequiredView(source, R.id.split, "field 'split'");
    target.commentFragment = Utils.findRequiredViewAsType(source, R.id.commentFragment, "field 'commentFragment'", FrameLayout.class);
    target.clBaseinfo = Utils.findRequiredViewAsType(source, R.id.cl_baseinfo, "field 'clBaseinfo'", ConstraintLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBack = null;
    target.topLeftText = null;
    target.topActivityName = null;
    target.topRightText = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvTime = null;
    target.line1 = null;
    target.recordTypeLabel = null;
    target.recordTypeValue = null;
    target.line2 = null;
    target.etDesc = null;
    target.line = null;
    target.split = null;
    target.commentFragment = null;
    target.clBaseinfo = null;
    target.constraintLayout = null;

    // Removing the listener drops the anonymous listener's hold on the activity.
    topLeftClickView.setOnClickListener(null);
    topLeftClickView = null;
    this.target = null;
  }
}
