/*
 * Fills the helper's view fields from a source view by id and clears them again in unbind. The
 * constructor looks up each id, checks its type and assigns it straight into the helper's
 * package-private fields, which it can reach because both classes share a package. unbind nulls
 * every field and drops the target, so a second call throws IllegalStateException.
 */
package com.talnodex.hqcrm.project.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectChartPerformanceHelper_ViewBinding<T extends ProjectChartPerformanceHelper> implements Unbinder {
  protected T target;

  @UiThread
  public ProjectChartPerformanceHelper_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class, and the
    // quoted field name appears in that message.
    target.typeGroup = Utils.findRequiredViewAsType(source, R.id.type_group, "field 'typeGroup'", RadioGroup.class);
    target.tvMiddle = Utils.findRequiredViewAsType(source, R.id.tv_middle, "field 'tvMiddle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvLabelMiddle = Utils.findRequiredViewAsType(source, R.id.tv_label_middle, "field 'tvLabelMiddle'", TextView.class);
    target.tvLabelLeft = Utils.findRequiredViewAsType(source, R.id.tv_label_left, "field 'tvLabelLeft'", TextView.class);
    target.tvLabelRight = Utils.findRequiredViewAsType(source, R.id.tv_label_right, "field 'tvLabelRight'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    // The dotted line is kept as a plain View, so no type check applies.
    target.line = Utils.findRequiredView(source, R.id.dotted_line, "field 'line'");
    target.clLayout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'clLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views, so the helper no longer holds them after unbinding.
    target.typeGroup = null;
    target.tvMiddle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvLabelMiddle = null;
    target.tvLabelLeft = null;
    target.tvLabelRight = null;
    target.tvBottom = null;
    target.line = null;
    target.clLayout = null;

    this.target = null;
  }
}
