/*
 * Binds tv_name and iv_delete of a ProjectNewOrEditContactListAdapter.ContactViewHolder to views
 * in a contact row by id and type, and nulls them on unbind. target is cleared last, so a second
 * unbind throws IllegalStateException instead of running again.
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

public class ProjectNewOrEditContactListAdapter$ContactViewHolder_ViewBinding<T extends ProjectNewOrEditContactListAdapter.ContactViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectNewOrEditContactListAdapter$ContactViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The delete icon must be an ImageView; the adapter attaches its remove-click listener to this
    // view.
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tv_name = null;
    target.iv_delete = null;

    this.target = null;
  }
}
