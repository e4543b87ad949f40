/*
 * Binds the clue pool list screen's views onto a CluePoolListActivity and wires five click
 * targets. The banner's right image goes to onRightBtnInBannerClicked. The back, sort, filter and
 * search buttons all go to onClick(View), which switches on the id. The constructor finds and
 * casts each view, while unbind() nulls the target's fields and then detaches the listeners
 * through the references kept here. It must run on the UI thread, and unbind may be called only
 * once.
 */
package com.talnodex.hqcrm.clue.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

/**
 * Keeps the activity in target until unbind, which uses a null target to reject a second call.
 */
public class CluePoolListActivity_ViewBinding<T extends CluePoolListActivity> implements Unbinder {
  protected T target;

  /**
   * The five view*** fields hold the clickable views themselves, so unbind can remove listeners
   * even for views that have no field on the target.
   */
  private View viewTopRightText;

  private View viewTopLeftText;

  private View viewBtnSort;

  private View viewBtnFilter;

  private View viewBtnSearch;

  @UiThread
  public CluePoolListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view fills topRightImage and receives the click, which calls
    // onRightBtnInBannerClicked without passing the view.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightImage' and method 'onRightBtnInBannerClicked'");
    target.topRightImage = Utils.castView(view, R.id.top_right_text, "field 'topRightImage'", ImageView.class);
    viewTopRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The debouncing listener drops rapid repeat taps, so one tap opens a single pool picker.
        target.onRightBtnInBannerClicked();
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.filterCardView = Utils.findRequiredViewAsType(source, R.id.filter_card_view, "field 'filterCardView'", RecyclerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.layout_drawer = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'layout_drawer'", VerticalDrawerLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.tv_sort = Utils.findRequiredViewAsType(source, R.id.clue_tv_sort, "field 'tv_sort'", TextView.class);
    target.no_data_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'no_data_view'", EmptyView.class);
    // The divider is stored as a plain View because the activity only switches its visibility.
    target.divider = Utils.findRequiredView(source, R.id.line_aa, "field 'divider'");
    // These four views are bound only for clicks, and all of them call the same onClick, which
    // tells them apart by id.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sort, "method 'onClick'");
    viewBtnSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'onClick'");
    viewBtnFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    viewBtnSearch = view;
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
    // Throwing here stops a second unbind from calling methods on view references that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightImage = null;
    target.topActivityName = null;
    target.filterCardView = null;
    target.listView = null;
    target.layout_drawer = null;
    target.swipeToLoadLayout = null;
    target.tv_sort = null;
    target.no_data_view = null;
    target.divider = null;

    // Listeners are removed through the kept references because the target's fields are already
    // null at this point.
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewBtnSort.setOnClickListener(null);
    viewBtnSort = null;
    viewBtnFilter.setOnClickListener(null);
    viewBtnFilter = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;

    this.target = null;
  }
}
