/*
 * Connects ClueBaseInfoFragment's fields to the views found in a layout, and routes taps on the
 * phone icon, SMS icon, customer row and history-more row to the fragment's single onClick. The
 * constructor looks up every view by id and fails on the first one that is absent or of another
 * class, so the layout must contain all of them. unbind reverses this work: it nulls each field,
 * removes the four listeners and then forgets the target. It may therefore be called only once,
 * and only after construction completed.
 */
package com.talnodex.hqcrm.clue.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

/**
 * Binds ClueBaseInfoFragment's views and its click handler to the inflated layout, as ButterKnife
 * generates it for the fragment's annotations.
 */
public class ClueBaseInfoFragment_ViewBinding<T extends ClueBaseInfoFragment> implements Unbinder {
  /**
   * Null after unbind; unbind checks it to refuse a second call.
   */
  protected T target;
  /**
   * The four clickable views are kept only so unbind can take their listeners off again; each view
   * is also held in a target field.
   */
  private View viewImSms;
  private View viewImPhone;
  private View viewHistoryMore;
  private View viewRlCustomer;

  @UiThread
  public ClueBaseInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: the raw View receives the listener, and its cast form fills
    // the field.
    View view;
    target.tvCluePhone = Utils.findRequiredViewAsType(source, R.id.tv_clue_phone, "field 'tvCluePhone'", TextView.class);
    target.tvClueSource = Utils.findRequiredViewAsType(source, R.id.tv_clue_source, "field 'tvClueSource'", TextView.class);
    target.clueSourceLable = Utils.findRequiredViewAsType(source, R.id.clue_source_lable, "field 'clueSourceLable'", TextView.class);
    // The lookup text names both the field and the method, so the error raised for a missing view
    // points at both.
    view = Utils.findRequiredView(source, R.id.im_phone, "field 'imPhone' and method 'onClick'");
    target.imPhone = Utils.castView(view, R.id.im_phone, "field 'imPhone'", ImageView.class);
    viewImPhone = view;
    // All four listeners pass the tapped view to target.onClick, which must tell them apart by id;
    // the debouncing base class drops rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_sms, "field 'imSms' and method 'onClick'");
    target.imSms = Utils.castView(view, R.id.im_sms, "field 'imSms'", ImageView.class);
    viewImSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCluePhoneLable = Utils.findRequiredViewAsType(source, R.id.tv_clue_phone_lable, "field 'tvCluePhoneLable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_customer, "field 'rlCustomer' and method 'onClick'");
    target.rlCustomer = Utils.castView(view, R.id.rl_customer, "field 'rlCustomer'", RelativeLayout.class);
    viewRlCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCluePool = Utils.findRequiredViewAsType(source, R.id.tv_clue_pool, "field 'tvCluePool'", TextView.class);
    target.tvCluePoolLable = Utils.findRequiredViewAsType(source, R.id.tv_clue_pool_lable, "field 'tvCluePoolLable'", TextView.class);
    target.rlCluePool = Utils.findRequiredViewAsType(source, R.id.rl_clue_pool, "field 'rlCluePool'", RelativeLayout.class);
    // Bound as a FrameLayout, so the view under this id must be a FrameLayout or a subclass of it.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", FrameLayout.class);
    target.tvRefPereson = Utils.findRequiredViewAsType(source, R.id.tv_ref_pereson, "field 'tvRefPereson'", TextView.class);
    target.tvClueRetrieveTime = Utils.findRequiredViewAsType(source, R.id.tv_clue_retrieve_time, "field 'tvClueRetrieveTime'", TextView.class);
    target.llCustomItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_custom_item_container, "field 'llCustomItemContainer'", LinearLayout.class);
    target.historyList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'historyList'", android.support.v7.widget.RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.history_more, "field 'historyMore' and method 'onClick'");
    target.historyMore = Utils.castView(view, R.id.history_more, "field 'historyMore'", RelativeLayout.class);
    viewHistoryMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llModifyhistory = Utils.findRequiredViewAsType(source, R.id.ll_modifyhistory, "field 'llModifyhistory'", LinearLayout.class);
    // The view must be of this class or a subclass, or the type check throws.
    target.egRefPersons = Utils.findRequiredViewAsType(source, R.id.eg_ref_persons, "field 'egRefPersons'", com.talnodex.im.view.widget.ExpandGridView.class);
    target.llPersonsLayout = Utils.findRequiredViewAsType(source, R.id.ll_persons_layout, "field 'llPersonsLayout'", LinearLayout.class);
    target.refPeresonsTitle = Utils.findRequiredViewAsType(source, R.id.ref_peresons_title, "field 'refPeresonsTitle'", TextView.class);
    target.tvRefPeresonArrow = Utils.findRequiredViewAsType(source, R.id.tv_ref_pereson_arrow, "field 'tvRefPeresonArrow'", ImageView.class);
    target.llRelations = Utils.findRequiredViewAsType(source, R.id.ll_relations, "field 'llRelations'", LinearLayout.class);
    target.llWater3 = Utils.findRequiredViewAsType(source, R.id.ll_water_3, "field 'llWater3'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", com.talnodex.common.widget.EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of doing nothing, since the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCluePhone = null;
    target.tvClueSource = null;
    target.clueSourceLable = null;
    target.imPhone = null;
    target.imSms = null;
    target.tvCluePhoneLable = null;
    target.rlCustomer = null;
    target.tvCluePool = null;
    target.tvCluePoolLable = null;
    target.rlCluePool = null;
    target.webview = null;
    target.tvRefPereson = null;
    target.tvClueRetrieveTime = null;
    target.llCustomItemContainer = null;
    target.historyList = null;
    target.historyMore = null;
    target.llModifyhistory = null;
    target.egRefPersons = null;
    target.llPersonsLayout = null;
    target.refPeresonsTitle = null;
    target.tvRefPeresonArrow = null;
    target.llRelations = null;
    target.llWater3 = null;
    target.emptyView = null;

    // Detaching the listeners drops the anonymous classes' hold on the captured fragment, which
    // nulling the fields alone would leave in place.
    viewImSms.setOnClickListener(null);
    viewImSms = null;
    viewImPhone.setOnClickListener(null);
    viewImPhone = null;
    viewHistoryMore.setOnClickListener(null);
    viewHistoryMore = null;
    viewRlCustomer.setOnClickListener(null);
    viewRlCustomer = null;

    // Cleared last, after its fields are nulled, so the check above sees null on any later call.
    this.target = null;
  }
}
