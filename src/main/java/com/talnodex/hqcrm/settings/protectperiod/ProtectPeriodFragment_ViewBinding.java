/*
 * Connects ProtectPeriodFragment's annotated fields to views found by id in the inflated layout,
 * and routes clicks on the rule checkbox and the standalone add button to the fragment's handlers.
 * The constructor does all lookups at once, and unbind reverses them and can succeed only once.
 */
package com.talnodex.hqcrm.settings.protectperiod;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProtectPeriodFragment_ViewBinding<T extends ProtectPeriodFragment> implements Unbinder {
  protected T target;

  private View ruleView;

  private View addConditionView;

  @UiThread
  public ProtectPeriodFragment_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_guize, "field 'rule_checkbox' and method 'onRuleClick'");
    target.rule_checkbox = Utils.castView(view, R.id.iv_guize, "field 'rule_checkbox'", CheckBox.class);
    // The clickable views are kept so that unbind can detach their listeners.
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRuleClick(clickedView);
      }
    });
    target.mRlCustomerRule = Utils.findRequiredViewAsType(source, R.id.rl_customer_rule, "field 'mRlCustomerRule'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_delay_condition, "field 'add_delay_condition' and method 'onAddDelayCondition'");
    target.add_delay_condition = Utils.castView(view, R.id.add_delay_condition, "field 'add_delay_condition'", LinearLayout.class);
    addConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddDelayCondition();
      }
    });
    target.default_protect_days = Utils.findRequiredViewAsType(source, R.id.default_protect_days, "field 'default_protect_days'", EditText.class);
    target.notice_ahead_days = Utils.findRequiredViewAsType(source, R.id.notice_ahead_days, "field 'notice_ahead_days'", EditText.class);
    target.customer_rule_panel = Utils.findRequiredViewAsType(source, R.id.customer_rule_panel, "field 'customer_rule_panel'", LinearLayout.class);
    target.switch_title = Utils.findRequiredViewAsType(source, R.id.switch_title, "field 'switch_title'", TextView.class);
    target.delay_condition_desc = Utils.findRequiredViewAsType(source, R.id.delay_condition_desc, "field 'delay_condition_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rule_checkbox = null;
    target.mRlCustomerRule = null;
    target.recyclerView = null;
    target.add_delay_condition = null;
    target.default_protect_days = null;
    target.notice_ahead_days = null;
    target.customer_rule_panel = null;
    target.switch_title = null;
    target.delay_condition_desc = null;

    // The listeners are removed so these views no longer call back into the fragment after
    // unbinding.
    ruleView.setOnClickListener(null);
    ruleView = null;
    addConditionView.setOnClickListener(null);
    addConditionView = null;

    this.target = null;
  }
}
