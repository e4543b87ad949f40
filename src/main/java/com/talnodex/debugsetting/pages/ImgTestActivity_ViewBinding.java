/*
 * Fills ImgTestActivity's ivImg from the iv_img view inside the given source view, and unbind
 * clears it again. No listeners are attached, so unbind only nulls the field and target. A second
 * call throws IllegalStateException.
 */
package com.talnodex.debugsetting.pages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * {@link ImgTestActivity}
 */
public class ImgTestActivity_ViewBinding<T extends ImgTestActivity> implements Unbinder {

  protected T target;

  @UiThread
  public ImgTestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImg = null;

    this.target = null;
  }
}
