/*
 * Copies six views out of the employee filter layout into an EmployeeFilterWrap.ViewHolder, and
 * clears them again on unbind. The constructor does the lookups once, on the UI thread. unbind
 * nulls each field and then the target, so a second call is rejected.
 */
package com.talnodex.commonfilters.entity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class EmployeeFilterWrap$ViewHolder_ViewBinding<T extends EmployeeFilterWrap.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public EmployeeFilterWrap$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each view is found by id and checked against its widget class. The quoted field name is used
    // in the error raised when a view is missing or of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'ivCheckBox'", ImageView.class);
    target.tvCheckBoxText = Utils.findRequiredViewAsType(source, R.id.tv_check_box_text, "field 'tvCheckBoxText'", TextView.class);
    target.tvSelectorName = Utils.findRequiredViewAsType(source, R.id.tv_selector_name, "field 'tvSelectorName'", TextView.class);
    target.tvSelector = Utils.findRequiredViewAsType(source, R.id.tv_selector, "field 'tvSelector'", TextView.class);
    target.rlSelector = Utils.findRequiredViewAsType(source, R.id.rl_selector, "field 'rlSelector'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.ivCheckBox = null;
    target.tvCheckBoxText = null;
    target.tvSelectorName = null;
    target.tvSelector = null;
    target.rlSelector = null;

    // Cleared last, because the check above relies on it.
    this.target = null;
  }
}
