/*
 * Binds the call-detail fragment's views to its fields when the binding is built, and clears them
 * again in unbind. The constructor looks up every required view in the source tree and stores it
 * in a field of the fragment. The CRM project row, constraintLayout2, is the only view given a
 * click listener; that listener forwards to onRLCRMProjectClick, and the view is kept here so
 * unbind can detach it. Each binding must be unbound at most once, after it has been constructed.
 */
package com.talnodex.bizphone.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class BizCallDetailBaseInfoFragment_ViewBinding<T extends BizCallDetailBaseInfoFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; set to null by unbind, which is how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * Holds the clickable CRM project row so unbind can remove its listener after the fragment's own
   * field has been nulled.
   */
  private View constraintLayout2View;

  @UiThread
  public BizCallDetailBaseInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException when the id is absent from
    // the layout; the quoted description names the field in that error message. So a layout
    // without any of these ids makes the constructor fail rather than leave a field null.
    target.ivOriginatorHead = Utils.findRequiredViewAsType(source, R.id.iv_originator_head, "field 'ivOriginatorHead'", ImageView.class);
    target.tvOriginatorName = Utils.findRequiredViewAsType(source, R.id.tv_originator_name, "field 'tvOriginatorName'", TextView.class);
    target.tvOriginatorDept = Utils.findRequiredViewAsType(source, R.id.tv_originator_dept, "field 'tvOriginatorDept'", TextView.class);
    target.tvDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_detail_status, "field 'tvDetailStatus'", TextView.class);
    target.lineHeadbottom = Utils.findRequiredView(source, R.id.line_headbottom, "field 'lineHeadbottom'");
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_start_time_content, "field 'tvStartTimeContent'", TextView.class);
    target.tvDuringTime = Utils.findRequiredViewAsType(source, R.id.tv_during_time, "field 'tvDuringTime'", TextView.class);
    target.tvDuringTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_during_time_content, "field 'tvDuringTimeContent'", TextView.class);
    target.lineTimebottom = Utils.findRequiredView(source, R.id.line_timebottom, "field 'lineTimebottom'");
    target.webviewMedia = Utils.findRequiredViewAsType(source, R.id.webview_media, "field 'webviewMedia'", FrameLayout.class);
    target.flNoMedia = Utils.findRequiredViewAsType(source, R.id.fl_nomedia, "field 'flNoMedia'", FrameLayout.class);
    target.lineMediabottom = Utils.findRequiredView(source, R.id.line_mediabottom, "field 'lineMediabottom'");
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.crmprojectLabel = Utils.findRequiredViewAsType(source, R.id.crmproject_label, "field 'crmprojectLabel'", TextView.class);
    target.ivRightarrow = Utils.findRequiredViewAsType(source, R.id.iv_rightarrow, "field 'ivRightarrow'", ImageView.class);
    target.crmprojectNameTV = Utils.findRequiredViewAsType(source, R.id.crmproject_name, "field 'crmprojectNameTV'", TextView.class);
    // The view is looked up once and used twice, as the constraintLayout2 field and as the click
    // source; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.constraintLayout2, "field 'constraintLayout2' and method 'onRLCRMProjectClick'");
    target.constraintLayout2 = Utils.castView(view, R.id.constraintLayout2, "field 'constraintLayout2'", ConstraintLayout.class);
    constraintLayout2View = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // handled. This keeps a fast double tap from calling onRLCRMProjectClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRLCRMProjectClick(p0);
      }
    });
    target.detailDesc = Utils.findRequiredViewAsType(source, R.id.detail_desc, "field 'detailDesc'", TextView.class);
    target.tvTopicLabel = Utils.findRequiredViewAsType(source, R.id.tv_topic_label, "field 'tvTopicLabel'", TextView.class);
    target.tvTopicContent = Utils.findRequiredViewAsType(source, R.id.tv_topic_content, "field 'tvTopicContent'", TextView.class);
    target.noMedia = Utils.findRequiredViewAsType(source, R.id.no_media, "field 'noMedia'", TextView.class);
    target.mLLTelRecord = Utils.findRequiredViewAsType(source, R.id.ll_telrecord, "field 'mLLTelRecord'", LinearLayout.class);
    target.mLlTelRecordParent = Utils.findRequiredViewAsType(source, R.id.ll_telrecord_parent, "field 'mLlTelRecordParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here, before any field or listener is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivOriginatorHead = null;
    target.tvOriginatorName = null;
    target.tvOriginatorDept = null;
    target.tvDetailStatus = null;
    target.lineHeadbottom = null;
    target.tvStartTime = null;
    target.tvStartTimeContent = null;
    target.tvDuringTime = null;
    target.tvDuringTimeContent = null;
    target.lineTimebottom = null;
    target.webviewMedia = null;
    target.flNoMedia = null;
    target.lineMediabottom = null;
    target.constraintLayout = null;
    target.crmprojectLabel = null;
    target.ivRightarrow = null;
    target.crmprojectNameTV = null;
    target.constraintLayout2 = null;
    target.detailDesc = null;
    target.tvTopicLabel = null;
    target.tvTopicContent = null;
    target.noMedia = null;
    target.mLLTelRecord = null;
    target.mLlTelRecordParent = null;

    // The click listener is removed as well as the field cleared, because the anonymous listener
    // captures target. A row that outlives the fragment would otherwise still call into it.
    constraintLayout2View.setOnClickListener(null);
    constraintLayout2View = null;

    this.target = null;
  }
}
