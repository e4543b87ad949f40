/*
 * Fills the seven view fields of a PublicSeaListAdapter.CustomerViewHolder from a row view and
 * clears them on unbind. Five are looked up as TextView; followLayout and followLine as plain
 * View. unbind may run once; a second call throws because target is already null.
 */
package com.talnodex.hqcrm.publicsea.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PublicSeaListAdapter$CustomerViewHolder_ViewBinding<T extends PublicSeaListAdapter.CustomerViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PublicSeaListAdapter$CustomerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    target.tvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tvFollowCount'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // These two are looked up without a type check, because the holder only changes their
    // visibility.
    target.followLayout = Utils.findRequiredView(source, R.id.follow_layout_clue_item, "field 'followLayout'");
    target.followLine = Utils.findRequiredView(source, R.id.vertical_line, "field 'followLine'");
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvMode = null;
    target.tvFollow = null;
    target.tvFollowCount = null;
    target.tvContent = null;
    target.followLayout = null;
    target.followLine = null;

    // After this, the holder's fields and this binding no longer point at the row's views.
    this.target = null;
  }
}
