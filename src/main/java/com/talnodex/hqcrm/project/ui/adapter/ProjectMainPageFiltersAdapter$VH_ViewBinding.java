/*
 * Binds the tvName and constraintLayout fields of a ProjectMainPageFiltersAdapter.VH to views in
 * its item layout by resource id, and clears them on unbind. target stays set between the two
 * calls and is nulled last, so unbinding twice throws IllegalStateException.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectMainPageFiltersAdapter$VH_ViewBinding<T extends ProjectMainPageFiltersAdapter.VH> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectMainPageFiltersAdapter$VH_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the field, if tv_name is missing or is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tvName = null;
    target.constraintLayout = null;

    this.target = null;
  }
}
