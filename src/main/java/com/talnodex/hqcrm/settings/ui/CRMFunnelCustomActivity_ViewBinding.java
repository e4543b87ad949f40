/*
 * Connects CRMFunnelCustomActivity's annotated fields to the views in its layout and routes clicks
 * to its onViewClicked. The constructor looks each view up by id and fails if one is missing or of
 * the wrong type. It keeps the four clickable views so that unbind can later detach their
 * listeners and clear every field. unbind can run once; a second call throws.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CRMFunnelCustomActivity_ViewBinding<T extends CRMFunnelCustomActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null target is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View viewTopLeft;

  private View viewTopRight;

  private View viewStageText;

  private View viewStageImage;

  @UiThread
  public CRMFunnelCustomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description text passed to Utils appears in the error when the id is missing or the view
    // has another type.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onViewClicked'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeft = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables after the previous
    // one, so a quick double tap on save submits the funnel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightText' and method 'onViewClicked'");
    target.topRightText = Utils.castView(view, R.id.top_right_text, "field 'topRightText'", TextView.class);
    viewTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.edFunnelName = Utils.findRequiredViewAsType(source, R.id.ed_funnel_name, "field 'edFunnelName'", EditText.class);
    // The stage text and the stage image both forward to onViewClicked, which handles the two ids
    // the same way.
    view = Utils.findRequiredView(source, R.id.tv_funnel_stage, "field 'tvFunnelStage' and method 'onViewClicked'");
    target.tvFunnelStage = Utils.castView(view, R.id.tv_funnel_stage, "field 'tvFunnelStage'", TextView.class);
    viewStageText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_funnel_stage, "field 'ivFunnelStage' and method 'onViewClicked'");
    target.ivFunnelStage = Utils.castView(view, R.id.iv_funnel_stage, "field 'ivFunnelStage'", ImageView.class);
    viewStageImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing the fields drops the activity's references to the views, and removing the listeners
    // drops the views' references back to the activity through target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.edFunnelName = null;
    target.tvFunnelStage = null;
    target.ivFunnelStage = null;

    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewTopRight.setOnClickListener(null);
    viewTopRight = null;
    viewStageText.setOnClickListener(null);
    viewStageText = null;
    viewStageImage.setOnClickListener(null);
    viewStageImage = null;

    this.target = null;
  }
}
