/*
 * Connects the six view fields of ProjectNameAdapter.ViewHolder to children of an item view by
 * resource id, checking each view's type as it goes. The holder is kept as target until unbind
 * nulls all six fields and then target. After that, a second unbind throws IllegalStateException.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectNameAdapter$ViewHolder_ViewBinding<T extends ProjectNameAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectNameAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // imgCustomerIcon must be an ImageView and llayout a LinearLayout; a type mismatch or a
    // missing id throws and names the field.
    target.imgCustomerIcon = Utils.findRequiredViewAsType(source, R.id.imgCustomerIcon, "field 'imgCustomerIcon'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llayout = Utils.findRequiredViewAsType(source, R.id.llayout, "field 'llayout'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvStateDesc = Utils.findRequiredViewAsType(source, R.id.tv_state_desc, "field 'tvStateDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvName = null;
    target.imgCustomerIcon = null;
    target.tvDesc = null;
    target.llayout = null;
    target.tvState = null;
    target.tvStateDesc = null;

    this.target = null;
  }
}
