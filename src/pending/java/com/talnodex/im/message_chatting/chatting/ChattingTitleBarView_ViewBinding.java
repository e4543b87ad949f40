/*
 * Connects ChattingTitleBarView's title, info container and setting image fields to views under a
 * source view. It also wires clicks on the info, back and setting containers to clickInfoView,
 * clickBackView and clickSettingView. The back and setting containers are looked up only for their
 * listeners, so the target has no field for them. unbind clears the fields and all three
 * listeners, and may run only once.
 */
package com.talnodex.im.message_chatting.chatting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChattingTitleBarView_ViewBinding<T extends ChattingTitleBarView> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are held here so unbind can remove their listeners; the back and
   * setting containers are referenced only here.
   */
  private View viewInfoImageContainer;

  private View viewBackContainer;

  private View viewSettingImageContainer;

  @UiThread
  public ChattingTitleBarView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitleView'");
    // castView checks the found view against TextView before it is assigned, so a layout mismatch
    // fails here rather than at first use.
    target.mTitleView = Utils.castView(view, R.id.title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.info_image_container, "field 'infoContainerView' and method 'clickInfoView'");
    target.infoContainerView = view;
    viewInfoImageContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInfoView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_image, "field 'settingImageView'");
    target.settingImageView = Utils.castView(view, R.id.setting_image, "field 'settingImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_container, "method 'clickBackView'");
    viewBackContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBackView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_image_container, "method 'clickSettingView'");
    viewSettingImageContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSettingView(v);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.infoContainerView = null;
    target.settingImageView = null;

    // Listeners are removed through the held views rather than the target's fields, since two of
    // these views have no field there.
    viewInfoImageContainer.setOnClickListener(null);
    viewInfoImageContainer = null;
    viewBackContainer.setOnClickListener(null);
    viewBackContainer = null;
    viewSettingImageContainer.setOnClickListener(null);
    viewSettingImageContainer = null;
  }
}
