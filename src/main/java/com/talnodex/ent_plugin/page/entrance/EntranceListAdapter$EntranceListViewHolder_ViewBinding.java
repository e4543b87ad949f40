/*
 * Binds the five views of one entrance list row into an EntranceListViewHolder by resource id and
 * clears them again on unbind. The constructor must run before the holder's fields are read, and
 * unbind may run only once.
 */
package com.talnodex.ent_plugin.page.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class EntranceListAdapter$EntranceListViewHolder_ViewBinding<T extends EntranceListAdapter.EntranceListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EntranceListAdapter$EntranceListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout lacks the id or holds
    // another view type, so a layout change shows up at bind time.
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvServices = Utils.findRequiredViewAsType(source, R.id.tv_services, "field 'tvServices'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCheck = null;
    target.tvName = null;
    target.tvServices = null;
    target.ivSetting = null;
    target.ivPreview = null;

    this.target = null;
  }
}
