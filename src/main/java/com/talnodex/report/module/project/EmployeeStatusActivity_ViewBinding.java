/*
 * Connects an employee-status screen to its layout. The constructor looks up each required view in
 * the source hierarchy and stores it in the matching field of the target activity. For the five
 * clickable views it also sends taps to the target's single onViewClicked handler. Those five
 * views are kept in private fields so unbind can later remove their listeners. unbind must be
 * called once, after binding: it clears every target field, detaches the listeners and drops the
 * target, and a second call fails.
 */
package com.talnodex.report.module.project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.talnodex.widget.menu_list.MenuListWindow;

public class EmployeeStatusActivity_ViewBinding<T extends EmployeeStatusActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, and that null is what marks the
   * binding as finished.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener; the target's own field for this view is
   * cleared separately.
   */
  private View viewTopLeftImgBtn;

  private View viewBidaIv;

  private View viewLlFirst;

  private View viewLlSecond;

  private View viewLlThird;

  @UiThread
  public EmployeeStatusActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch reference, reused for each view that needs both a field assignment and a click
    // listener.
    View view;
    // If the layout lacks this id, the lookup throws an exception naming this field and method, so
    // a missing view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.top_left_imgBtn, "field 'topLeftImgBtn' and method 'onViewClicked'");
    // The cast checks the found view's type. A layout that uses a different widget for this id
    // fails here, with the field name in the message.
    target.topLeftImgBtn = Utils.castView(view, R.id.top_left_imgBtn, "field 'topLeftImgBtn'", TextView.class);
    viewTopLeftImgBtn = view;
    // The debouncing listener drops quick repeated taps, then passes the tapped view on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bida_iv, "field 'bidaIv' and method 'onViewClicked'");
    target.bidaIv = Utils.castView(view, R.id.bida_iv, "field 'bidaIv'", ImageView.class);
    viewBidaIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_first, "field 'llFirst' and method 'onViewClicked'");
    target.llFirst = Utils.castView(view, R.id.ll_first, "field 'llFirst'", LinearLayout.class);
    viewLlFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'ivSecond'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_second, "field 'llSecond' and method 'onViewClicked'");
    target.llSecond = Utils.castView(view, R.id.ll_second, "field 'llSecond'", LinearLayout.class);
    viewLlSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvThird = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tvThird'", TextView.class);
    target.ivThird = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'ivThird'", ImageView.class);
    target.ivThirdSort = Utils.findRequiredViewAsType(source, R.id.iv_third_sort, "field 'ivThirdSort'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_third, "field 'llThird' and method 'onViewClicked'");
    target.llThird = Utils.castView(view, R.id.ll_third, "field 'llThird'", LinearLayout.class);
    viewLlThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining bindings have no listener, so they need no private reference for unbind.
    target.llFilterContainer = Utils.findRequiredViewAsType(source, R.id.ll_filter_container, "field 'llFilterContainer'", LinearLayout.class);
    // Bound as a plain View with no cast, so any widget type is accepted for this id.
    target.vDivier = Utils.findRequiredView(source, R.id.v_divier, "field 'vDivier'");
    target.mlwFirst = Utils.findRequiredViewAsType(source, R.id.mlw_first, "field 'mlwFirst'", MenuListWindow.class);
    target.mlwSecond = Utils.findRequiredViewAsType(source, R.id.mlw_second, "field 'mlwSecond'", MenuListWindow.class);
    target.mlwThird = Utils.findRequiredViewAsType(source, R.id.mlw_third, "field 'mlwThird'", MenuListWindow.class);
    target.rlList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rlList'", RecyclerView.class);
  }

  /**
   * Order matters. The target check runs first, then fields are nulled and listeners removed, and
   * the target is cleared last. A repeated call therefore hits the check instead of calling
   * methods on the already-nulled view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftImgBtn = null;
    target.topActivityName = null;
    target.bidaIv = null;
    target.rlTitle = null;
    target.tvFirst = null;
    target.ivFirst = null;
    target.llFirst = null;
    target.tvSecond = null;
    target.ivSecond = null;
    target.llSecond = null;
    target.tvThird = null;
    target.ivThird = null;
    target.ivThirdSort = null;
    target.llThird = null;
    target.llFilterContainer = null;
    target.vDivier = null;
    target.mlwFirst = null;
    target.mlwSecond = null;
    target.mlwThird = null;
    target.rlList = null;

    // Removing the listener breaks the link from the view back to the target, so the view no
    // longer holds the activity through the anonymous listener.
    viewTopLeftImgBtn.setOnClickListener(null);
    viewTopLeftImgBtn = null;
    viewBidaIv.setOnClickListener(null);
    viewBidaIv = null;
    viewLlFirst.setOnClickListener(null);
    viewLlFirst = null;
    viewLlSecond.setOnClickListener(null);
    viewLlSecond = null;
    viewLlThird.setOnClickListener(null);
    viewLlThird = null;

    this.target = null;
  }
}
