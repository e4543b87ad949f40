/*
 * Binds the five TextViews of a ClueRecordAdapter.VH to views found by id in the row, failing
 * through Utils if any is missing or has another class. unbind nulls them and drops the holder,
 * and it throws if called again on the same binding.
 */
package com.talnodex.hqcrm.clue.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ClueRecordAdapter$VH_ViewBinding<T extends ClueRecordAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public ClueRecordAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.contacter = Utils.findRequiredViewAsType(source, R.id.contacter, "field 'contacter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check relies on target being cleared as the last step of the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time = null;
    target.type = null;
    target.subTitle = null;
    target.content = null;
    target.contacter = null;

    this.target = null;
  }
}
