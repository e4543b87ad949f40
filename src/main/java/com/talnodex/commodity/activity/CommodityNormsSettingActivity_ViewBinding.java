/*
 * Binds the six views of the spec-settings screen to fields of a CommodityNormsSettingActivity by
 * id, casting each to its field type. It sets no click listeners; the activity attaches its own.
 * unbind nulls those fields and the target, and throws IllegalStateException if called again.
 */
package com.talnodex.commodity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class CommodityNormsSettingActivity_ViewBinding<T extends CommodityNormsSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread. A missing id or a wrong view type in source makes the lookup throw
   * with the quoted field name.
   */
  @UiThread
  public CommodityNormsSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topLeftText = Utils.findRequiredViewAsType(source, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.tvAddNorms = Utils.findRequiredViewAsType(source, R.id.tv_add_norms, "field 'tvAddNorms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is null only after an earlier unbind, so this is the check for a repeated call.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.container = null;
    target.tvAddNorms = null;

    this.target = null;
  }
}
