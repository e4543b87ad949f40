/*
 * Assigns the four views CustomerCrmprojectsAdapter.VH needs from an inflated row and nulls them
 * again in unbind, which may run only once per binding.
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

public class CustomerCrmprojectsAdapter$VH_ViewBinding<T extends CustomerCrmprojectsAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public CustomerCrmprojectsAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    target.projectname = Utils.findRequiredViewAsType(source, R.id.projectname, "field 'projectname'", TextView.class);
    target.projectmembers = Utils.findRequiredViewAsType(source, R.id.projectmembers, "field 'projectmembers'", TextView.class);
    target.projectstage = Utils.findRequiredViewAsType(source, R.id.projectstage, "field 'projectstage'", TextView.class);
    // The arrow field comes from R.id.project_item_arrow and must be an ImageView. A missing or
    // mismatched view throws when the holder is created.
    target.arrow = Utils.findRequiredViewAsType(source, R.id.project_item_arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here, because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.projectname = null;
    target.projectmembers = null;
    target.projectstage = null;
    target.arrow = null;

    this.target = null;
  }
}
