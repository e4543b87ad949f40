/*
 * Binds the public sea list screen's views and click handlers onto a PublicSeaListActivity, and
 * undoes all of it in unbind. The constructor looks up each required view in the source view by
 * id, stores it in a field of the target, and wires the clickable ones to the target's handler
 * methods. Views that carry a listener are also kept in this object, only so that unbind can later
 * detach them. The constructor must run before the target touches any bound field, and unbind may
 * run only once per binding.
 */
package com.talnodex.hqcrm.publicsea.ui;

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
import com.talnodex.hqcrm.project.ui.ProjectNumSwipeRefreshHeader;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

/**
 * T is the activity that receives the views; it is cleared to null in unbind, which marks the
 * binding as used up.
 */
public class PublicSeaListActivity_ViewBinding<T extends PublicSeaListActivity> implements Unbinder {
  protected T target;

  private View viewTopLeftText;

  private View viewTopRightText;

  private View viewSortToggle;

  private View viewFilterButton;

  private View viewSearchButton;

  @UiThread
  public PublicSeaListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in its message if the layout has no view with
    // this id, so a missing id fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'topRightImage' and method 'onRightBtnInBannerClicked'");
    // castView also fails at bind time if the found view is not an ImageView.
    target.topRightImage = Utils.castView(view, R.id.top_right_text, "field 'topRightImage'", ImageView.class);
    viewTopRightText = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // fast double taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnInBannerClicked();
      }
    });
    target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
    target.filterCardView = Utils.findRequiredViewAsType(source, R.id.filter_card_view, "field 'filterCardView'", RecyclerView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.layout_drawer = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'layout_drawer'", VerticalDrawerLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", ProjectNumSwipeRefreshHeader.class);
    view = Utils.findRequiredView(source, R.id.clue_tv_sort, "field 'tv_sort' and method 'toggleSortPanel'");
    target.tv_sort = Utils.castView(view, R.id.clue_tv_sort, "field 'tv_sort'", TextView.class);
    viewSortToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleSortPanel();
      }
    });
    target.no_data_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'no_data_view'", EmptyView.class);
    target.divider = Utils.findRequiredView(source, R.id.line_aa, "field 'divider'");
    // The top left text, the filter button and the search button all call the same onClick(v), so
    // that handler must tell them apart by the id of v.
    view = Utils.findRequiredView(source, R.id.top_left_text, "method 'onClick'");
    viewTopLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'onClick'");
    viewFilterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    viewSearchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the fields and listeners set here stay
   * attached to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of hitting a null pointer on the cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topRightImage = null;
    target.topActivityName = null;
    target.filterCardView = null;
    target.listView = null;
    target.layout_drawer = null;
    target.swipeToLoadLayout = null;
    target.swipeRefreshHeader = null;
    target.tv_sort = null;
    target.no_data_view = null;
    target.divider = null;

    // Detaching the listeners drops their references to the target, so the activity is not kept
    // alive through its views.
    viewTopRightText.setOnClickListener(null);
    viewTopRightText = null;
    viewSortToggle.setOnClickListener(null);
    viewSortToggle = null;
    viewTopLeftText.setOnClickListener(null);
    viewTopLeftText = null;
    viewFilterButton.setOnClickListener(null);
    viewFilterButton = null;
    viewSearchButton.setOnClickListener(null);
    viewSearchButton = null;

    this.target = null;
  }
}
