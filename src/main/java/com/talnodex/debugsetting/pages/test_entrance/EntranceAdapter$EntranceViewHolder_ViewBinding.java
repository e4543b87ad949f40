/*
 * Fills EntranceViewHolder's two views: the constructor looks up R.id.tv_name as a TextView and
 * R.id.rl_root as a RelativeLayout in the item view and stores both on the holder. unbind nulls
 * both fields and the target, so a second call throws IllegalStateException. Because of
 * @CallSuper, subclasses that override unbind must call super.
 */
package com.talnodex.debugsetting.pages.test_entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class EntranceAdapter$EntranceViewHolder_ViewBinding<T extends EntranceAdapter.EntranceViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EntranceAdapter$EntranceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.rlRoot = null;

    this.target = null;
  }
}
