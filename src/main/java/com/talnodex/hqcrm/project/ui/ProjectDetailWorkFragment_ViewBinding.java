/*
 * Wires ProjectDetailWorkFragment's fields and click handlers to views found under a root view,
 * and undoes that wiring on unbind. The constructor looks up each required id under source, casts
 * it to the field's type and stores it on the fragment. The five tappable rows also get a listener
 * that forwards to the matching fragment method. Those row views are kept in private fields so
 * unbind can detach their listeners. Unbind also clears the fragment's fields, which lets the
 * fragment detect a destroyed view.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class ProjectDetailWorkFragment_ViewBinding<T extends ProjectDetailWorkFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; its null value is what marks the
   * binding as finished.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View rlReturnView;

  private View rlContractView;

  private View rlOrderView;

  private View rlCostView;

  private View rlPartnerView;

  /**
   * Runs on the UI thread. Any id missing from source makes the lookup throw, with the quoted
   * description naming the field or method, so the layout and the fragment's fields must stay in
   * step.
   */
  @UiThread
  public ProjectDetailWorkFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvReturnUnit = Utils.findRequiredViewAsType(source, R.id.tv_return_unit, "field 'tvReturnUnit'", TextView.class);
    target.tvReturnMoney = Utils.findRequiredViewAsType(source, R.id.tv_return_money, "field 'tvReturnMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_return, "field 'rlReturn' and method 'onRlReturnClick'");
    target.rlReturn = Utils.castView(view, R.id.rl_return, "field 'rlReturn'", RelativeLayout.class);
    rlReturnView = view;
    // The debouncing listener ignores a second tap in quick succession, so a double tap opens one
    // receipt screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlReturnClick(v);
      }
    });
    target.tvContractUnit = Utils.findRequiredViewAsType(source, R.id.tv_contract_unit, "field 'tvContractUnit'", TextView.class);
    target.tvContractMoney = Utils.findRequiredViewAsType(source, R.id.tv_contract_money, "field 'tvContractMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_contract, "field 'rlContract' and method 'onRlContractClick'");
    target.rlContract = Utils.castView(view, R.id.rl_contract, "field 'rlContract'", RelativeLayout.class);
    rlContractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlContractClick(v);
      }
    });
    target.tvCostUnit = Utils.findRequiredViewAsType(source, R.id.tv_cost_unit, "field 'tvCostUnit'", TextView.class);
    target.tvCostMoney = Utils.findRequiredViewAsType(source, R.id.tv_cost_money, "field 'tvCostMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cost, "field 'rlCost' and method 'onRlCostClick'");
    target.rlCost = Utils.castView(view, R.id.rl_cost, "field 'rlCost'", RelativeLayout.class);
    rlCostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlCostClick(v);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", TextView.class);
    target.tvOrderUnit = Utils.findRequiredViewAsType(source, R.id.tv_order_unit, "field 'tvOrderUnit'", TextView.class);
    target.tvPartnerNum = Utils.findRequiredViewAsType(source, R.id.tv_partner_num, "field 'tvPartnerNum'", TextView.class);
    target.tvPartnerUnit = Utils.findRequiredViewAsType(source, R.id.tv_partner_unit, "field 'tvPartnerUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_order, "field 'rlOrder' and method 'onRlOrderClick'");
    target.rlOrder = Utils.castView(view, R.id.rl_order, "field 'rlOrder'", RelativeLayout.class);
    rlOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlOrderClick(v);
      }
    });
    // rl_partner is bound only for its click; the fragment has no field for this row, so only the
    // private reference keeps it.
    view = Utils.findRequiredView(source, R.id.rl_partner, "method 'onRlPartnerClick'");
    rlPartnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRlPartnerClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, which is why the fragment nulls its Unbinder after calling it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the binding reads as finished from this point on.
    this.target = null;

    // Nulling these is what lets the fragment's showProject see swipeToLoadLayout as null and
    // return early after the view is gone.
    target.tvReturnUnit = null;
    target.tvReturnMoney = null;
    target.rlReturn = null;
    target.tvContractUnit = null;
    target.tvContractMoney = null;
    target.rlContract = null;
    target.tvCostUnit = null;
    target.tvCostMoney = null;
    target.rlCost = null;
    target.swipeToLoadLayout = null;
    target.tvOrderMoney = null;
    target.tvOrderUnit = null;
    target.tvPartnerNum = null;
    target.tvPartnerUnit = null;
    target.rlOrder = null;

    // Removing the listeners drops the anonymous listeners' hold on the fragment through target.
    rlReturnView.setOnClickListener(null);
    rlReturnView = null;
    rlContractView.setOnClickListener(null);
    rlContractView = null;
    rlCostView.setOnClickListener(null);
    rlCostView = null;
    rlOrderView.setOnClickListener(null);
    rlOrderView = null;
    rlPartnerView.setOnClickListener(null);
    rlPartnerView = null;
  }
}
