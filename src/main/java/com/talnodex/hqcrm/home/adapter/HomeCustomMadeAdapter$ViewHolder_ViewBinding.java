/*
 * Binds a HomeCustomMadeAdapter row: the constructor finds the icon image, description and tips
 * views in the row's root view and assigns them to the holder, throwing with the quoted field name
 * if any id is absent or of the wrong type; unbind nulls them.
 */
package com.talnodex.hqcrm.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class HomeCustomMadeAdapter$ViewHolder_ViewBinding<T extends HomeCustomMadeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeCustomMadeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'iconImg'", ImageView.class);
    target.iconDesc = Utils.findRequiredViewAsType(source, R.id.icon_desc, "field 'iconDesc'", TextView.class);
    target.iconTips = Utils.findRequiredViewAsType(source, R.id.icon_tips, "field 'iconTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconImg = null;
    target.iconDesc = null;
    target.iconTips = null;

    this.target = null;
  }
}
