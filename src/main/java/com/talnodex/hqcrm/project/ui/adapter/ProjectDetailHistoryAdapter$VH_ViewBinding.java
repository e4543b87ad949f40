/*
 * Fills the six view fields of a history-row VH by id from the row view and nulls them on unbind.
 * The two divider fields are looked up as plain Views with no type check, while the others must
 * match their declared widget class. unbind may run only once; a second call throws.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectDetailHistoryAdapter$VH_ViewBinding<T extends ProjectDetailHistoryAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectDetailHistoryAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.dividerUp = Utils.findRequiredView(source, R.id.divider_up, "field 'dividerUp'");
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    target.dividerDown = Utils.findRequiredView(source, R.id.divider_down, "field 'dividerDown'");
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Null here means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dividerUp = null;
    target.ivPoint = null;
    target.dividerDown = null;
    target.tvContent = null;
    target.tv_desc = null;
    target.tvDate = null;

    // Dropping the holder reference last lets the guard above catch any repeated unbind.
    this.target = null;
  }
}
