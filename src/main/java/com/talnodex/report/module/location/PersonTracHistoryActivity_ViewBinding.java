/*
 * Binds the views of the person track history screen into the fields of a
 * PersonTracHistoryActivity and routes clicks from five of them to its onClick method. The
 * constructor looks up each view by id in the given source view and writes it into the target, so
 * the target's fields are usable only after construction returns. The views that get click
 * listeners are also kept here, so that unbind can detach those listeners later. unbind nulls
 * every target field, clears the listeners and then drops the target, and it may run only once per
 * binding.
 */
package com.talnodex.report.module.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class PersonTracHistoryActivity_ViewBinding<T extends PersonTracHistoryActivity> implements Unbinder {
  /**
   * The activity being bound; set to null at the end of unbind, and that null is what marks the
   * binding as already cleared.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener that the constructor attached to this
   * view.
   */
  private View topLeftImgBtnView;

  private View bidaView;

  private View premonthView;

  private View choosemonthView;

  private View nextmonthView;

  @UiThread
  public PersonTracHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    View view;
    // This view is both stored in a target field and wired to onClick, so it is fetched once as a
    // plain View and then cast to the field type.
    view = Utils.findRequiredView(source, R.id.top_left_imgBtn, "field 'top_left_imgBtn' and method 'onClick'");
    target.top_left_imgBtn = Utils.castView(view, R.id.top_left_imgBtn, "field 'top_left_imgBtn'", TextView.class);
    topLeftImgBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to target.onClick,
    // which must tell the sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_toolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'll_toolbar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bida, "field 'bida' and method 'onClick'");
    target.bida = Utils.castView(view, R.id.bida, "field 'bida'", ImageView.class);
    bidaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headimage = Utils.findRequiredViewAsType(source, R.id.headimage, "field 'headimage'", ImageView.class);
    target.top_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'top_activity_name'", TextView.class);
    target.count_day1 = Utils.findRequiredViewAsType(source, R.id.count_day1, "field 'count_day1'", TextView.class);
    target.count_day2 = Utils.findRequiredViewAsType(source, R.id.count_day2, "field 'count_day2'", TextView.class);
    target.count_day3 = Utils.findRequiredViewAsType(source, R.id.count_day3, "field 'count_day3'", TextView.class);
    target.count_day4 = Utils.findRequiredViewAsType(source, R.id.count_day4, "field 'count_day4'", TextView.class);
    target.bottom_recycler = Utils.findRequiredViewAsType(source, R.id.bottom_recycler, "field 'bottom_recycler'", RecyclerView.class);
    target.main_content_work_analysis = Utils.findRequiredViewAsType(source, R.id.main_content_work_analysis, "field 'main_content_work_analysis'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.daytext1 = Utils.findRequiredViewAsType(source, R.id.daytext1, "field 'daytext1'", TextView.class);
    target.status_title1 = Utils.findRequiredViewAsType(source, R.id.status_title1, "field 'status_title1'", TextView.class);
    target.daytext2 = Utils.findRequiredViewAsType(source, R.id.daytext2, "field 'daytext2'", TextView.class);
    target.status_title2 = Utils.findRequiredViewAsType(source, R.id.status_title2, "field 'status_title2'", TextView.class);
    target.daytext3 = Utils.findRequiredViewAsType(source, R.id.daytext3, "field 'daytext3'", TextView.class);
    target.status_title3 = Utils.findRequiredViewAsType(source, R.id.status_title3, "field 'status_title3'", TextView.class);
    target.daytext4 = Utils.findRequiredViewAsType(source, R.id.daytext4, "field 'daytext4'", TextView.class);
    target.status_title4 = Utils.findRequiredViewAsType(source, R.id.status_title4, "field 'status_title4'", TextView.class);
    target.tv_pname = Utils.findRequiredViewAsType(source, R.id.tv_pname, "field 'tv_pname'", TextView.class);
    target.tv_dept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'tv_dept'", TextView.class);
    target.choose_month_rl = Utils.findRequiredViewAsType(source, R.id.choose_month_rl, "field 'choose_month_rl'", RelativeLayout.class);
    target.customer_collapsing = Utils.findRequiredViewAsType(source, R.id.customer_collapsing, "field 'customer_collapsing'", CollapsingToolbarLayout.class);
    // The three month controls have no target field; the view is kept here only so its click
    // listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.tv_premonth, "method 'onClick'");
    premonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choosemonth, "method 'onClick'");
    choosemonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nextmonth, "method 'onClick'");
    nextmonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once after construction, and subclasses that override it have to call
   * through to this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call, or a call after the target was cleared, fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_title = null;
    target.top_left_imgBtn = null;
    target.ll_toolbar = null;
    target.bida = null;
    target.headimage = null;
    target.top_activity_name = null;
    target.count_day1 = null;
    target.count_day2 = null;
    target.count_day3 = null;
    target.count_day4 = null;
    target.bottom_recycler = null;
    target.main_content_work_analysis = null;
    target.appBarLayout = null;
    target.daytext1 = null;
    target.status_title1 = null;
    target.daytext2 = null;
    target.status_title2 = null;
    target.daytext3 = null;
    target.status_title3 = null;
    target.daytext4 = null;
    target.status_title4 = null;
    target.tv_pname = null;
    target.tv_dept = null;
    target.choose_month_rl = null;
    target.customer_collapsing = null;

    // Each anonymous listener captures the target, so clearing it on the view stops a
    // still-attached view from holding the activity after unbinding.
    topLeftImgBtnView.setOnClickListener(null);
    topLeftImgBtnView = null;
    bidaView.setOnClickListener(null);
    bidaView = null;
    premonthView.setOnClickListener(null);
    premonthView = null;
    choosemonthView.setOnClickListener(null);
    choosemonthView = null;
    nextmonthView.setOnClickListener(null);
    nextmonthView = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
