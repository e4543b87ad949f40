/*
 * Binds ProjectDetailActivity's view fields and click handlers to views under a source view. Three
 * tab rows, the more icon, the visit button layout and the top-left text get debounced click
 * listeners that pass the clicked view to the matching target method. The other ids are only
 * looked up, cast to the declared type and stored in the target. unbind clears the thirteen
 * fields, detaches the six listeners and finally nulls target, so it can run only once.
 */
package com.talnodex.hqcrm.project.ui;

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

import com.talnodex.widget.IndexViewPager;

import com.talnodex.mgm.R;

public class ProjectDetailActivity_ViewBinding<T extends ProjectDetailActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to detect a second call.
   */
  protected T target;

  /**
   * This field and the five after it hold the views that received listeners, so unbind can detach
   * them.
   */
  private View rlBaseinfoView;

  private View rlWorkmsgView;

  private View rlWorkContentView;

  private View topMoreView;

  private View visitbtnLayoutView;

  private View topLeftTextView;

  @UiThread
  public ProjectDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_head_bg = Utils.findRequiredViewAsType(source, R.id.iv_head_bg, "field 'iv_head_bg'", ImageView.class);
    // When an id is both a field and a click target, the view is found once, cast into the field
    // and then given its listener; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_baseinfo, "field 'rl_baseinfo' and method 'onTab1Click'");
    target.rl_baseinfo = Utils.castView(view, R.id.rl_baseinfo, "field 'rl_baseinfo'", RelativeLayout.class);
    rlBaseinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each tab handler receives the clicked view as p0, so one handler signature fits any
        // clickable view.
        target.onTab1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_workmsg, "field 'rl_workmsg' and method 'onTab2Click'");
    target.rl_workmsg = Utils.castView(view, R.id.rl_workmsg, "field 'rl_workmsg'", RelativeLayout.class);
    rlWorkmsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab2Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_work_content, "field 'rl_work_content' and method 'onTab3Click'");
    target.rl_work_content = Utils.castView(view, R.id.rl_work_content, "field 'rl_work_content'", RelativeLayout.class);
    rlWorkContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTab3Click(p0);
      }
    });
    // The view at this id must be an IndexViewPager; a different class makes binding throw instead
    // of failing later on use.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", IndexViewPager.class);
    target.project_name = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'project_name'", TextView.class);
    target.customerName = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerName'", TextView.class);
    target.dividingLineTop = Utils.findRequiredView(source, R.id.dividing_line_top, "field 'dividingLineTop'");
    target.llMenus = Utils.findRequiredViewAsType(source, R.id.ll_menus, "field 'llMenus'", LinearLayout.class);
    // tvVisit is bound as an ImageView, so the layout's view at tv_visit has to be an ImageView or
    // binding throws.
    target.tvVisit = Utils.findRequiredViewAsType(source, R.id.tv_visit, "field 'tvVisit'", ImageView.class);
    target.tv_closetip = Utils.findRequiredViewAsType(source, R.id.tv_closetip, "field 'tv_closetip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_more, "field 'top_more' and method 'onTopMoreClick'");
    target.top_more = Utils.castView(view, R.id.top_more, "field 'top_more'", ImageView.class);
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopMoreClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.visitbtn_layout, "field 'visitbtnLayout' and method 'onAddClick'");
    target.visitbtnLayout = Utils.castView(view, R.id.visitbtn_layout, "field 'visitbtnLayout'", FrameLayout.class);
    visitbtnLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick(p0);
      }
    });
    // top_left_text binds only a method and no field, so unbind clears no field for it but still
    // detaches its listener.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onTopLeftClick'");
    topLeftTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopLeftClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_head_bg = null;
    target.rl_baseinfo = null;
    target.rl_workmsg = null;
    target.rl_work_content = null;
    target.viewpager = null;
    target.project_name = null;
    target.customerName = null;
    target.dividingLineTop = null;
    target.llMenus = null;
    target.tvVisit = null;
    target.tv_closetip = null;
    target.top_more = null;
    target.visitbtnLayout = null;

    // Listeners are detached before the references are nulled so the views stop holding the
    // activity through the listeners.
    rlBaseinfoView.setOnClickListener(null);
    rlBaseinfoView = null;
    rlWorkmsgView.setOnClickListener(null);
    rlWorkmsgView = null;
    rlWorkContentView.setOnClickListener(null);
    rlWorkContentView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;
    visitbtnLayoutView.setOnClickListener(null);
    visitbtnLayoutView = null;
    topLeftTextView.setOnClickListener(null);
    topLeftTextView = null;

    // Cleared last, which makes any later unbind call throw.
    this.target = null;
  }
}
