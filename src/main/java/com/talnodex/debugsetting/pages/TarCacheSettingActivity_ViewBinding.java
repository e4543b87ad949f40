/*
 * Binds a TarCacheSettingActivity to its layout. ivTarSwitch and tar_info are filled from the
 * source view by ID and type, and the back and switch views get listeners that drop rapid repeat
 * taps and call the activity's onClick. The activity's initView calls ButterKnife.bind before
 * writing tar_info, so the fields are ready by then. unbind nulls the fields, then the listeners
 * and views, then target. A second call throws IllegalStateException.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * {@link TarCacheSettingActivity}
 */
public class TarCacheSettingActivity_ViewBinding<T extends TarCacheSettingActivity>
        implements Unbinder {

  protected T target;

  private View backView;
  /**
   * Kept so that unbind can detach the switch listener.
   */
  private View switchView;

  @UiThread
  public TarCacheSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivTarSwitch =
        Utils.findRequiredViewAsType(source, R.id.iv_tar_switch, "field 'ivTarSwitch'",
            ImageView.class);
    target.tar_info =
        Utils.findRequiredViewAsType(source, R.id.tar_info, "field 'tar_info'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");

    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_tar_switch, "method 'onClick'");

    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Both fields are cleared before the listeners. Any work that reaches updateSwitchIcon after
    // this point meets a null ivTarSwitch.
    target.ivTarSwitch = null;
    target.tar_info = null;

    backView.setOnClickListener(null);
    backView = null;
    switchView.setOnClickListener(null);
    switchView = null;

    this.target = null;
  }
}
