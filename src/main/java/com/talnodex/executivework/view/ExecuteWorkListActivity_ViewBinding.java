/*
 * Connects ExecuteWorkListActivity's view fields to views in an inflated layout and wires four of
 * them to the activity's onClick. The constructor looks up each id in source, casts the view to
 * the field's type and stores it on target. The four clickable views are also kept in private
 * fields so unbind can detach their listeners. unbind clears every field on the target and then
 * the target itself, so it succeeds only once per binding.
 */
package com.talnodex.executivework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;
import com.talnodex.widget.SideBar;

public class ExecuteWorkListActivity_ViewBinding<T extends ExecuteWorkListActivity> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener after the target field has been
   * nulled.
   */
  private View viewTopLeftText;

  private View viewImSearch;

  private View viewTvBtnTop;

  private View viewTvBtnBottom;

  @UiThread
  public ExecuteWorkListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, quoting the description string, if the layout has no view with this
    // id; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onClick'");
    target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
    viewTopLeftText = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which passes
    // the view to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handling are found and type-checked in one call.
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.commonSearchTextview = Utils.findRequiredViewAsType(source, R.id.common_search_textview, "field 'commonSearchTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_search, "field 'imSearch' and method 'onClick'");
    target.imSearch = Utils.castView(view, R.id.im_search, "field 'imSearch'", LinearLayout.class);
    viewImSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
    target.sidrbar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_top, "field 'tvBtnTop' and method 'onClick'");
    target.tvBtnTop = Utils.castView(view, R.id.tv_btn_top, "field 'tvBtnTop'", TextView.class);
    viewTvBtnTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_bottom, "field 'tvBtnBottom' and method 'onClick'");
    target.tvBtnBottom = Utils.castView(view, R.id.tv_btn_bottom, "field 'tvBtnBottom'", TextView.class);
    viewTvBtnBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws here instead of touching fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLeftText = null;
    target.topRightText = null;
    target.topActivityName = null;
    target.commonSearchTextview = null;
    target.imSearch = null;
    target.list = null;
    target.noData = null;
    target.sidrbar = null;
    target.tvCenter = null;
    target.tvBtnTop = null;
    target.tvBtnBottom = null;

    // Each listener is removed so the view no longer calls into the activity, and the reference is
    // then dropped.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewImSearch.setOnClickListener(null);
    viewImSearch = null;
    viewTvBtnTop.setOnClickListener(null);
    viewTvBtnTop = null;
    viewTvBtnBottom.setOnClickListener(null);
    viewTvBtnBottom = null;

    this.target = null;
  }
}
