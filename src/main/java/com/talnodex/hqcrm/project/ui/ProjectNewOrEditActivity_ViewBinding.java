/*
 * Connects a ProjectNewOrEditActivity to the views of its layout: the constructor finds each of 25
 * views by id in source, casts it to its field's type and stores it on the activity. It attaches
 * debouncing click listeners to eight of those views. Three of them call their own handlers
 * (onTopRightClick, onLeftTopClick and onSaleForceClick), while the other five share onClick,
 * which receives the clicked view to tell them apart. Each clickable view is also kept in a
 * private field so unbind can remove its listener. unbind clears all 25 target fields and all
 * eight listeners, and may run only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ProjectNewOrEditActivity_ViewBinding<T extends ProjectNewOrEditActivity> implements Unbinder {
  /**
   * Set to null last in unbind; the guard there relies on that to reject a second call.
   */
  protected T target;

  /**
   * The private view fields let unbind reach the clickable views after the matching target fields
   * are already null.
   */
  private View viewTopRightText;

  private View viewTopLeftText;

  private View viewRlXiaoshoujieduan;

  private View viewRlLianxiqingkuang;

  private View viewRlCustomer;

  private View viewRlSaleforce;

  private View viewRlAddlinker;

  private View viewIvCheckProName;

  @UiThread
  public ProjectNewOrEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is missing from source, naming the field in the
    // message, so a layout change fails at bind time instead of leaving a null field.
    target.procustomer_content = Utils.findRequiredViewAsType(source, R.id.procustomer_content, "field 'procustomer_content'", TextView.class);
    target.xiaoshoujieduan_content = Utils.findRequiredViewAsType(source, R.id.xiaoshoujieduan_content, "field 'xiaoshoujieduan_content'", TextView.class);
    target.lianxiqingkuang_content = Utils.findRequiredViewAsType(source, R.id.lianxiqingkuang_content, "field 'lianxiqingkuang_content'", TextView.class);
    target.pro_lianxireninfo = Utils.findRequiredViewAsType(source, R.id.pro_lianxireninfo, "field 'pro_lianxireninfo'", RecyclerView.class);
    // The description names both the field and its handler, so an error for a missing id shows
    // everything that depended on it.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'top_right_text' and method 'onTopRightClick'");
    // castView throws if the view at this id is not a TextView.
    target.top_right_text = Utils.castView(view, R.id.top_right_text, "field 'top_right_text'", TextView.class);
    viewTopRightText = view;
    // The listener calls through the final constructor argument rather than this.target, so it
    // keeps reaching the activity until unbind removes it from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTopRightClick(v);
      }
    });
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftTopClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftTopClick(v);
      }
    });
    target.tvBaseinfotitle = Utils.findRequiredViewAsType(source, R.id.tv_baseinfotitle, "field 'tvBaseinfotitle'", TextView.class);
    target.pronameLabel = Utils.findRequiredViewAsType(source, R.id.proname_label, "field 'pronameLabel'", TextView.class);
    target.cetProname = Utils.findRequiredViewAsType(source, R.id.cet_proname, "field 'cetProname'", EditText.class);
    target.xiaoshoujieduanLabel = Utils.findRequiredViewAsType(source, R.id.xiaoshoujieduan_label, "field 'xiaoshoujieduanLabel'", TextView.class);
    // This is the first of five views whose clicks all go to the shared onClick.
    view = Utils.findRequiredView(source, R.id.rl_xiaoshoujieduan, "field 'rlXiaoshoujieduan' and method 'onClick'");
    target.rlXiaoshoujieduan = Utils.castView(view, R.id.rl_xiaoshoujieduan, "field 'rlXiaoshoujieduan'", RelativeLayout.class);
    viewRlXiaoshoujieduan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lianxiqingkuangLabel = Utils.findRequiredViewAsType(source, R.id.lianxiqingkuang_label, "field 'lianxiqingkuangLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_lianxiqingkuang, "field 'rlLianxiqingkuang' and method 'onClick'");
    target.rlLianxiqingkuang = Utils.castView(view, R.id.rl_lianxiqingkuang, "field 'rlLianxiqingkuang'", RelativeLayout.class);
    viewRlLianxiqingkuang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.procustomerLabel = Utils.findRequiredViewAsType(source, R.id.procustomer_label, "field 'procustomerLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_customer, "field 'rlCustomer' and method 'onClick'");
    target.rlCustomer = Utils.castView(view, R.id.rl_customer, "field 'rlCustomer'", RelativeLayout.class);
    viewRlCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.saleforceLabel = Utils.findRequiredViewAsType(source, R.id.saleforce_label, "field 'saleforceLabel'", TextView.class);
    target.saleforceContent = Utils.findRequiredViewAsType(source, R.id.saleforce_content, "field 'saleforceContent'", TextView.class);
    // Only this row goes to onSaleForceClick instead of the shared onClick.
    view = Utils.findRequiredView(source, R.id.rl_saleforce, "field 'rlSaleforce' and method 'onSaleForceClick'");
    target.rlSaleforce = Utils.castView(view, R.id.rl_saleforce, "field 'rlSaleforce'", RelativeLayout.class);
    viewRlSaleforce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaleForceClick(v);
      }
    });
    // The cast checks only for FrameLayout, so any FrameLayout subclass at this id is accepted.
    target.baseInfoWebView = Utils.findRequiredViewAsType(source, R.id.baseInfoWebView, "field 'baseInfoWebView'", FrameLayout.class);
    target.proBaseinfo = Utils.findRequiredViewAsType(source, R.id.pro_baseinfo, "field 'proBaseinfo'", LinearLayout.class);
    target.tvLianxirentitle = Utils.findRequiredViewAsType(source, R.id.tv_lianxirentitle, "field 'tvLianxirentitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_addlinker, "field 'rlAddlinker' and method 'onClick'");
    target.rlAddlinker = Utils.castView(view, R.id.rl_addlinker, "field 'rlAddlinker'", RelativeLayout.class);
    viewRlAddlinker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check_proname, "field 'ivCheckProName' and method 'onClick'");
    target.ivCheckProName = Utils.castView(view, R.id.iv_check_proname, "field 'ivCheckProName'", ImageView.class);
    viewIvCheckProName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View with no cast, so any widget type at procustomer_arrow is accepted, and
    // no click is attached.
    target.customerArrow = Utils.findRequiredView(source, R.id.procustomer_arrow, "field 'customerArrow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The target fields are nulled first, and the listeners are detached afterwards through this
    // binding's own view fields.
    target.procustomer_content = null;
    target.xiaoshoujieduan_content = null;
    target.lianxiqingkuang_content = null;
    target.pro_lianxireninfo = null;
    target.top_right_text = null;
    target.top_activity_name = null;
    target.topLeftText = null;
    target.tvBaseinfotitle = null;
    target.pronameLabel = null;
    target.cetProname = null;
    target.xiaoshoujieduanLabel = null;
    target.rlXiaoshoujieduan = null;
    target.lianxiqingkuangLabel = null;
    target.rlLianxiqingkuang = null;
    target.procustomerLabel = null;
    target.rlCustomer = null;
    target.saleforceLabel = null;
    target.saleforceContent = null;
    target.rlSaleforce = null;
    target.baseInfoWebView = null;
    target.proBaseinfo = null;
    target.tvLianxirentitle = null;
    target.rlAddlinker = null;
    target.ivCheckProName = null;
    target.customerArrow = null;

    // Detaching the listeners drops the anonymous listeners that hold the activity, so the views
    // no longer keep it reachable.
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewRlXiaoshoujieduan.setOnClickListener(null);
    viewRlXiaoshoujieduan = null;
    viewRlLianxiqingkuang.setOnClickListener(null);
    viewRlLianxiqingkuang = null;
    viewRlCustomer.setOnClickListener(null);
    viewRlCustomer = null;
    viewRlSaleforce.setOnClickListener(null);
    viewRlSaleforce = null;
    viewRlAddlinker.setOnClickListener(null);
    viewRlAddlinker = null;
    viewIvCheckProName.setOnClickListener(null);
    viewIvCheckProName = null;

    this.target = null;
  }
}
