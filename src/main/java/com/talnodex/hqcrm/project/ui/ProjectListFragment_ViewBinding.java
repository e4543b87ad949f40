/*
 * Wires ProjectListFragment's views and click handlers from its layout. Eleven fields are looked
 * up by id, and five views get click listeners that call the fragment's handler methods. Each view
 * that receives a listener is also kept in a private field, so unbind can detach its listener
 * after the fragment's fields are cleared. DebouncingOnClickListener suppresses clicks that arrive
 * in quick succession, so a double tap runs a handler once. unbind may be called only once; a
 * second call throws.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ProjectListFragment_ViewBinding<T extends ProjectListFragment> implements Unbinder {
  protected T target;

  /**
   * These five fields hold only the views that received listeners, so unbind can reach them even
   * for views that have no fragment field.
   */
  private View viewSortZhezhao;

  private View viewEmpty;

  private View viewFilterSort;

  private View viewFilterShaixuan;

  private View viewFilterSearch;

  @UiThread
  public ProjectListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.filterShaixuan = Utils.findRequiredViewAsType(source, R.id.filter_shaixuan, "field 'filterShaixuan'", TextView.class);
    target.arrowShaixuan = Utils.findRequiredViewAsType(source, R.id.arrow_shaixuan, "field 'arrowShaixuan'", ImageView.class);
    target.arrow_sort = Utils.findRequiredViewAsType(source, R.id.arrow_sort, "field 'arrow_sort'", ImageView.class);
    target.filter_sort = Utils.findRequiredViewAsType(source, R.id.filter_sort, "field 'filter_sort'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sort_zhezhao, "field 'sort_zhezhao' and method 'onSortZhezhaoClick'");
    target.sort_zhezhao = view;
    viewSortZhezhao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortZhezhaoClick(v);
      }
    });
    // project_list is bound to the id swipe_target, not to an id of its own name.
    target.project_list = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'project_list'", RecyclerView.class);
    target.filters_list = Utils.findRequiredViewAsType(source, R.id.filters_list, "field 'filters_list'", RecyclerView.class);
    target.filters_list_line = Utils.findRequiredView(source, R.id.filters_list_line, "field 'filters_list_line'");
    target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", ProjectNumSwipeRefreshHeader.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The empty view is fetched once as a plain View for the listener, then cast to EmptyView for
    // the field.
    view = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView' and method 'onEmptyViewClick'");
    target.emptyView = Utils.castView(view, R.id.empty_view, "field 'emptyView'", EmptyView.class);
    viewEmpty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmptyViewClick(v);
      }
    });
    // The next three views have no fragment field; only their click handlers are bound.
    view = Utils.findRequiredView(source, R.id.cl_filter_sort, "method 'onSortClick'");
    viewFilterSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSortClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_shaixuan, "method 'onFilterClick'");
    viewFilterShaixuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_filter_search, "method 'onFilterSearchClick'");
    viewFilterSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFilterSearchClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterShaixuan = null;
    target.arrowShaixuan = null;
    target.arrow_sort = null;
    target.filter_sort = null;
    target.sort_zhezhao = null;
    target.project_list = null;
    target.filters_list = null;
    target.filters_list_line = null;
    target.swipeRefreshHeader = null;
    target.swipeToLoadLayout = null;
    target.emptyView = null;

    // Listeners are removed so the detached views no longer call into the fragment.
    viewSortZhezhao.setOnClickListener(null);
    viewSortZhezhao = null;
    viewEmpty.setOnClickListener(null);
    viewEmpty = null;
    viewFilterSort.setOnClickListener(null);
    viewFilterSort = null;
    viewFilterShaixuan.setOnClickListener(null);
    viewFilterShaixuan = null;
    viewFilterSearch.setOnClickListener(null);
    viewFilterSearch = null;
  }
}
