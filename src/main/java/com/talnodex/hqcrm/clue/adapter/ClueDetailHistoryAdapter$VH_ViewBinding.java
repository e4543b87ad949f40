/*
 * Looks up the six view fields of a ClueDetailHistoryAdapter.VH inside its row view by resource
 * id, and clears them again later. The constructor fills every field at once. Utils fails there if
 * an id is missing or, for the typed lookups, the view has another class. unbind nulls the same
 * six fields and then drops the holder reference, so each binding can be cleared only once.
 */
package com.talnodex.hqcrm.clue.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ClueDetailHistoryAdapter$VH_ViewBinding<T extends ClueDetailHistoryAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public ClueDetailHistoryAdapter$VH_ViewBinding(T target, View source) {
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
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dividerUp = null;
    target.ivPoint = null;
    target.dividerDown = null;
    target.tvContent = null;
    target.tv_desc = null;
    target.tvDate = null;

    // Clearing target last is what lets the check above catch a repeated unbind.
    this.target = null;
  }
}
