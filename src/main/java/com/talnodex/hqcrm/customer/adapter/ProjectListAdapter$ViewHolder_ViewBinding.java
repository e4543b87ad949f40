/*
 * Connects a ProjectListAdapter.ViewHolder to its row layout by finding the four required
 * TextViews by id and storing them in the holder. unbind nulls them and the stored target, and a
 * second unbind throws IllegalStateException because the target is already null.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectListAdapter$ViewHolder_ViewBinding<T extends ProjectListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here at construction, with the field name in the
    // message.
    target.projectName = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'projectName'", TextView.class);
    target.projectMember = Utils.findRequiredViewAsType(source, R.id.project_member, "field 'projectMember'", TextView.class);
    target.projectDesc = Utils.findRequiredViewAsType(source, R.id.project_desc, "field 'projectDesc'", TextView.class);
    target.latestWork = Utils.findRequiredViewAsType(source, R.id.latest_work, "field 'latestWork'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.projectName = null;
    target.projectMember = null;
    target.projectDesc = null;
    target.latestWork = null;

    this.target = null;
  }
}
