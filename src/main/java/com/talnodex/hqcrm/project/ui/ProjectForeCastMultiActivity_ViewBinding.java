/*
 * Binds the six views of ProjectForeCastMultiActivity by id at construction and clears them in
 * unbind. findRequiredViewAsType looks each view up in source and casts it to the field's type,
 * failing when the id is missing or the view has another type. unbind may run only once; a second
 * call throws because target is already null.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectForeCastMultiActivity_ViewBinding<T extends ProjectForeCastMultiActivity> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread, and must run before the activity's bound fields are used.
   */
  @UiThread
  public ProjectForeCastMultiActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'tvTopLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
    target.forcecastList = Utils.findRequiredViewAsType(source, R.id.forcecast_list, "field 'forcecastList'", RecyclerView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.cbAutoSum = Utils.findRequiredViewAsType(source, R.id.cb_auto_sum, "field 'cbAutoSum'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopLeft = null;
    target.tvTitle = null;
    target.tvTopRight = null;
    target.forcecastList = null;
    target.tvMoney = null;
    target.cbAutoSum = null;
  }
}
