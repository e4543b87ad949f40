/*
 * Fills the seven view fields of DelayConditionAdapter.ViewHolder from views found by id inside
 * one row view, and clears them again. Each lookup throws when the id is missing or the view has
 * the wrong type, so an unsuitable row layout fails at bind time. unbind nulls every field and the
 * target, throwing IllegalStateException if it is called a second time.
 */
package com.talnodex.hqcrm.settings.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class DelayConditionAdapter$ViewHolder_ViewBinding<T extends DelayConditionAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DelayConditionAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The typed lookup casts to RelativeLayout and fails if the view found is of another type.
    target.delay_condition_follow_action_rl = Utils.findRequiredViewAsType(source, R.id.delay_condition_follow_action_rl, "field 'delay_condition_follow_action_rl'", RelativeLayout.class);
    target.delay_condition_follow_action = Utils.findRequiredViewAsType(source, R.id.delay_condition_follow_action, "field 'delay_condition_follow_action'", TextView.class);
    // The days field must be an EditText, since the adapter attaches its TextWatcher to it.
    target.delay_condition_delay_days = Utils.findRequiredViewAsType(source, R.id.delay_condition_delay_days, "field 'delay_condition_delay_days'", EditText.class);
    // add_delete_layout is only shown or hidden, so it is bound as a plain View.
    target.add_delete_layout = Utils.findRequiredView(source, R.id.add_delete_layout, "field 'add_delete_layout'");
    target.add_group = Utils.findRequiredViewAsType(source, R.id.add_group, "field 'add_group'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.delay_condition_group = Utils.findRequiredViewAsType(source, R.id.delay_condition_group, "field 'delay_condition_group'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the fields are cleared; the TextWatcher the adapter added to the days field stays
    // attached to the view.
    target.delay_condition_follow_action_rl = null;
    target.delay_condition_follow_action = null;
    target.delay_condition_delay_days = null;
    target.add_delete_layout = null;
    target.add_group = null;
    target.delete = null;
    target.delay_condition_group = null;

    this.target = null;
  }
}
