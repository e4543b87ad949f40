/*
 * Binds the views of a settings screen's layout to fields of a CRMSettingPageActivity and sends
 * their clicks back to it. The constructor looks up each view by resource id inside the given
 * source view, checks it against the field's declared type and assigns it to the target. Twelve of
 * those views also get a debouncing click listener that calls the target's OnClick or
 * OnSwitchClick. References to those twelve views stay in this object so unbind can later detach
 * their listeners and clear every target field. Build it with a fully inflated layout and call
 * unbind once; a second call throws.
 */
package com.talnodex.hqcrm.settings.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Implements ButterKnife's Unbinder so the owner can undo the binding through that interface. The
 * bound T lets the same binding serve any subclass of CRMSettingPageActivity.
 */
public class CRMSettingPageActivity_ViewBinding<T extends CRMSettingPageActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as already
   * cleared, and unbind uses it as a guard.
   */
  protected T target;

  /**
   * This field and the eleven like it below hold the clickable views apart from the target's own
   * fields. That way unbind can still reach them to remove listeners after the target's fields
   * have been set to null.
   */
  private View topLeftTextView;

  private View clProjetNounChangeView;

  private View rlSalestageView;

  private View ivLianxirenView;

  private View ivCheckphonenumberView;

  private View ivLidanView;

  private View ivFeiyongView;

  private View rlProjectcastTypeView;

  private View ivHetongView;

  private View ivOrderView;

  private View ivHuikuanView;

  private View ivCheckProjectView;

  /**
   * Must run on the UI thread. Every lookup is required: ButterKnife's Utils throws if an id is
   * absent from source or the view is not of the expected class. The quoted description strings
   * only name the field and method in that error message.
   */
  @UiThread
  public CRMSettingPageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One scratch variable is reused for each view that needs both a field and a listener.
    View view;
    // The lookup is separate from the cast because the same raw view is needed three times: for
    // the field, for topLeftTextView, and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'OnClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    topLeftTextView = view;
    // ButterKnife's DebouncingOnClickListener runs doClick for the first click and ignores further
    // clicks that arrive before it re-enables itself. A fast double tap therefore reaches the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener calls through the final constructor parameter, not this.target. It keeps
        // working as long as it stays attached, which is why unbind removes it.
        target.OnClick(clickedView);
      }
    });
    // Views that only need a field, with no listener, are fetched and type-checked in a single
    // call.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'topContainer'", RelativeLayout.class);
    target.llMubanContainer = Utils.findRequiredViewAsType(source, R.id.ll_muban_container, "field 'llMubanContainer'", LinearLayout.class);
    target.projectNounChange = Utils.findRequiredViewAsType(source, R.id.project_noun_change, "field 'projectNounChange'", TextView.class);
    target.arrowProjectNounChange = Utils.findRequiredViewAsType(source, R.id.arrow_project_noun_change, "field 'arrowProjectNounChange'", ImageView.class);
    target.projectNounChangeDesc = Utils.findRequiredViewAsType(source, R.id.project_noun_change_desc, "field 'projectNounChangeDesc'", TextView.class);
    // The resource id and field keep the spelling cl_projet / clProjetNounChange. A layout id
    // spelled any other way would fail the required lookup.
    view = Utils.findRequiredView(source, R.id.cl_projet_noun_change, "field 'clProjetNounChange' and method 'OnClick'");
    target.clProjetNounChange = Utils.castView(view, R.id.cl_projet_noun_change, "field 'clProjetNounChange'", RelativeLayout.class);
    clProjetNounChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.salestage = Utils.findRequiredViewAsType(source, R.id.salestage, "field 'salestage'", TextView.class);
    target.arrowSalesstage = Utils.findRequiredViewAsType(source, R.id.arrow_salesstage, "field 'arrowSalesstage'", ImageView.class);
    target.salestageDesc = Utils.findRequiredViewAsType(source, R.id.salestage_desc, "field 'salestageDesc'", TextView.class);
    // This RelativeLayout row is one of the four views routed to OnClick, together with
    // topLeftText, clProjetNounChange and rlProjectcastType.
    view = Utils.findRequiredView(source, R.id.rl_salestage, "field 'rlSalestage' and method 'OnClick'");
    target.rlSalestage = Utils.castView(view, R.id.rl_salestage, "field 'rlSalestage'", RelativeLayout.class);
    rlSalestageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.lianxirensetting = Utils.findRequiredViewAsType(source, R.id.lianxirensetting, "field 'lianxirensetting'", TextView.class);
    // The first of eight image views routed to OnSwitchClick. All eight share that one handler, so
    // the clickedView argument is the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.iv_lianxiren, "field 'ivLianxiren' and method 'OnSwitchClick'");
    target.ivLianxiren = Utils.castView(view, R.id.iv_lianxiren, "field 'ivLianxiren'", ImageView.class);
    ivLianxirenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSwitchClick(clickedView);
      }
    });
    target.lianxirenDesc = Utils.findRequiredViewAsType(source, R.id.lianxiren_desc, "field 'lianxirenDesc'", TextView.class);
    target.rlLianxirensetting = Utils.findRequiredViewAsType(source, R.id.rl_lianxirensetting, "field 'rlLianxirensetting'", RelativeLayout.class);
    target.checkphonenumber = Utils.findRequiredViewAsType(source, R.id.checkphonenumber, "field 'checkphonenumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_checkphonenumber, "field 'ivCheckphonenumber' and method 'OnSwitchClick'");
    target.ivCheckphonenumber = Utils.castView(view, R.id.iv_checkphonenumber, "field 'ivCheckphonenumber'", ImageView.class);
    ivCheckphonenumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSwitchClick(clickedView);
      }
    });
    target.checkphonenumberDesc = Utils.findRequiredViewAsType(source, R.id.checkphonenumber_desc, "field 'checkphonenumberDesc'", TextView.class);
    target.rlCheckphonenumber = Utils.findRequiredViewAsType(source, R.id.rl_checkphonenumber, "field 'rlCheckphonenumber'", RelativeLayout.class);
    target.lidansetting = Utils.findRequiredViewAsType(source, R.id.lidansetting, "field 'lidansetting'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_lidan, "field 'ivLidan' and method 'OnSwitchClick'");
    target.ivLidan = Utils.castView(view, R.id.iv_lidan, "field 'ivLidan'", ImageView.class);
    ivLidanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSwitchClick(clickedView);
      }
    });
    target.lidanDesc = Utils.findRequiredViewAsType(source, R.id.lidan_desc, "field 'lidanDesc'", TextView.class);
    target.rlLidansetting = Utils.findRequiredViewAsType(source, R.id.rl_lidansetting, "field 'rlLidansetting'", RelativeLayout.class);
    target.projectcastApprove = Utils.findRequiredViewAsType(source, R.id.projectcast_approve, "field 'projectcastApprove'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_feiyong, "field 'ivFeiyong' and method 'OnSwitchClick'");
    target.ivFeiyong = Utils.castView(view, R.id.iv_feiyong, "field 'ivFeiyong'", ImageView.class);
    ivFeiyongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSwitchClick(clickedView);
      }
    });
    target.castapproveDesc = Utils.findRequiredViewAsType(source, R.id.castapprove_desc, "field 'castapproveDesc'", TextView.class);
    // This row goes to OnClick rather than OnSwitchClick, unlike the ivFeiyong image in the same
    // group. The two clicks in this group therefore reach different handlers.
    view = Utils.findRequiredView(source, R.id.rl_projectcast_type, "field 'rlProjectcastType' and method 'OnClick'");
    target.rlProjectcastType = Utils.castView(view, R.id.rl_projectcast_type, "field 'rlProjectcastType'", RelativeLayout.class);
    rlProjectcastTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.rlProjectcastApprove = Utils.findRequiredViewAsType(source, R.id.rl_projectcast_approve, "field 'rlProjectcastApprove'", RelativeLayout.class);
    target.contractApprove = Utils.findRequiredViewAsType(source, R.id.contract_approve, "field 'contractApprove'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_hetong, "field 'ivHetong' and method 'OnSwitchClick'");
    target.ivHetong = Utils.castView(view, R.id.iv_hetong, "field 'ivHetong'", ImageView.class);
    ivHetongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSwitchClick(clickedView);
      }
    });
    target.contractApproveDesc = Utils.findRequiredViewAsType(source, R.id.contract_approve_desc, "field 'contractApproveDesc'", TextView.class);
    target.rlContractApprove = Utils.findRequiredViewAsType(source, R.id.rl_contract_approve, "field 'rlContractApprove'", RelativeLayout.class);
    target.orderApprove = Utils.findRequiredViewAsType(source, R.id.order_approve, "field 'orderApprove'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_order, "field 'ivOrder' and method 'OnSwitchClick'");
    target.ivOrder = Utils.castView(view, R.id.iv_order, "field 'ivOrder'", ImageView.class);
    ivOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSwitchClick(clickedView);
      }
    });
    target.orderApproveDesc = Utils.findRequiredViewAsType(source, R.id.order_approve_desc, "field 'orderApproveDesc'", TextView.class);
    target.rlOrderApprove = Utils.findRequiredViewAsType(source, R.id.rl_order_approve, "field 'rlOrderApprove'", RelativeLayout.class);
    target.rlmoneyApprove = Utils.findRequiredViewAsType(source, R.id.rlmoney_approve, "field 'rlmoneyApprove'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_huikuan, "field 'ivHuikuan' and method 'OnSwitchClick'");
    target.ivHuikuan = Utils.castView(view, R.id.iv_huikuan, "field 'ivHuikuan'", ImageView.class);
    ivHuikuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSwitchClick(clickedView);
      }
    });
    target.rlmoneyApproveDesc = Utils.findRequiredViewAsType(source, R.id.rlmoney_approve_desc, "field 'rlmoneyApproveDesc'", TextView.class);
    target.rlRlmoneyApprove = Utils.findRequiredViewAsType(source, R.id.rl_rlmoney_approve, "field 'rlRlmoneyApprove'", RelativeLayout.class);
    // The check here is against LinearLayout, so the layout must declare a LinearLayout, or a
    // subclass of it, under this id, whatever the id's name suggests.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", LinearLayout.class);
    target.checkProject = Utils.findRequiredViewAsType(source, R.id.checkproject, "field 'checkProject'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_checkproject, "field 'ivCheckProject' and method 'OnSwitchClick'");
    target.ivCheckProject = Utils.castView(view, R.id.iv_checkproject, "field 'ivCheckProject'", ImageView.class);
    ivCheckProjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnSwitchClick(clickedView);
      }
    });
    // rlCheckProject is the last required view. If it is missing, the constructor throws after all
    // the earlier fields and listeners have already been set, leaving the binding partly applied.
    target.rlCheckProject = Utils.findRequiredViewAsType(source, R.id.rl_checkproject, "field 'rlCheckProject'", RelativeLayout.class);
  }

  /**
   * CallSuper obliges any override to call this implementation, so the clearing below is never
   * skipped.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before any other work. A repeat call
    // then fails at the guard instead of clearing the same objects twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each of the target's 46 view fields releases its references into the view tree, so
    // the activity no longer keeps those views reachable. After this, code in the activity that
    // touches these fields will get null.
    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.topContainer = null;
    target.llMubanContainer = null;
    target.projectNounChange = null;
    target.arrowProjectNounChange = null;
    target.projectNounChangeDesc = null;
    target.clProjetNounChange = null;
    target.salestage = null;
    target.arrowSalesstage = null;
    target.salestageDesc = null;
    target.rlSalestage = null;
    target.lianxirensetting = null;
    target.ivLianxiren = null;
    target.lianxirenDesc = null;
    target.rlLianxirensetting = null;
    target.checkphonenumber = null;
    target.ivCheckphonenumber = null;
    target.checkphonenumberDesc = null;
    target.rlCheckphonenumber = null;
    target.lidansetting = null;
    target.ivLidan = null;
    target.lidanDesc = null;
    target.rlLidansetting = null;
    target.projectcastApprove = null;
    target.ivFeiyong = null;
    target.castapproveDesc = null;
    target.rlProjectcastType = null;
    target.rlProjectcastApprove = null;
    target.contractApprove = null;
    target.ivHetong = null;
    target.contractApproveDesc = null;
    target.rlContractApprove = null;
    target.orderApprove = null;
    target.ivOrder = null;
    target.orderApproveDesc = null;
    target.rlOrderApprove = null;
    target.rlmoneyApprove = null;
    target.ivHuikuan = null;
    target.rlmoneyApproveDesc = null;
    target.rlRlmoneyApprove = null;
    target.constraintLayout = null;
    target.checkProject = null;
    target.ivCheckProject = null;
    target.rlCheckProject = null;

    // Each listener is an anonymous class that captures the target. Setting it to null stops the
    // views from keeping the activity reachable and stops clicks from reaching it after unbind.
    // Each stored reference is then cleared as well.
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;
    clProjetNounChangeView.setOnClickListener(null);
    clProjetNounChangeView = null;
    rlSalestageView.setOnClickListener(null);
    rlSalestageView = null;
    ivLianxirenView.setOnClickListener(null);
    ivLianxirenView = null;
    ivCheckphonenumberView.setOnClickListener(null);
    ivCheckphonenumberView = null;
    ivLidanView.setOnClickListener(null);
    ivLidanView = null;
    ivFeiyongView.setOnClickListener(null);
    ivFeiyongView = null;
    rlProjectcastTypeView.setOnClickListener(null);
    rlProjectcastTypeView = null;
    ivHetongView.setOnClickListener(null);
    ivHetongView = null;
    ivOrderView.setOnClickListener(null);
    ivOrderView = null;
    ivHuikuanView.setOnClickListener(null);
    ivHuikuanView = null;
    ivCheckProjectView.setOnClickListener(null);
    ivCheckProjectView = null;
  }
}
