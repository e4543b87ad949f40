/*
 * Connects a ReportDetailListActivity to its layout: the constructor looks up each required view
 * by id in the source view, stores it in the activity's fields, and attaches click handlers that
 * call doBack, onSortClick and onSearchClick. The three clickable views are also kept in private
 * fields so that unbind can detach their listeners. unbind reverses all of this, and after it has
 * run, a second call throws.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class ReportDetailListActivity_ViewBinding<T extends ReportDetailListActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind tells that
   * the bindings were already released.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener; the activity itself has no field
   * for it.
   */
  private View viewTopLeftText;

  private View viewBtnSort;

  private View viewBtnSearch;

  @UiThread
  public ReportDetailListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails right away when the id is missing from the layout or the view has
    // the wrong class, and the quoted text names the field in that error.
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
    target.tv_activity_name = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'tv_activity_name'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.layout_drawer = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'layout_drawer'", VerticalDrawerLayout.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_recycleview_description, "field 'tvDescription'", TextView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.llLayoutTab = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'llLayoutTab'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'doBack'");
    viewTopLeftText = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap on
    // back runs doBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sort, "method 'onSortClick'");
    viewBtnSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice; the activity's fields may already be null at that point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_sort = null;
    target.tv_activity_name = null;
    target.swipeToLoadLayout = null;
    target.listView = null;
    target.layout_drawer = null;
    target.tvDescription = null;
    target.emptyView = null;
    target.llLayoutTab = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // call back into the activity.
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewBtnSort.setOnClickListener(null);
    viewBtnSort = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;

    // Clearing target last is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
