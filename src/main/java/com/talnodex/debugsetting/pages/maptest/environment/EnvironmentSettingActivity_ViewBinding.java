/*
 * Connects EnvironmentSettingActivity's swOversea field to the sw_oversea view inside the source
 * view. unbind clears that field and then drops the stored target.
 */
package com.talnodex.debugsetting.pages.maptest.environment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class EnvironmentSettingActivity_ViewBinding<T extends EnvironmentSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EnvironmentSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // This lookup fails if the layout has no Switch with this id.
    target.swOversea = Utils.findRequiredViewAsType(source, R.id.sw_oversea, "field 'swOversea'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swOversea = null;

    this.target = null;
  }
}
