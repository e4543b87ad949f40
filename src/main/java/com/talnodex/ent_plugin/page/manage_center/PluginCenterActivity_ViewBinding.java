/*
 * Binds a PluginCenterActivity to its layout. The constructor finds each required view by id and
 * stores nine view references in the activity's @BindView fields. It also attaches a debounced
 * click listener to the bottom text, back, search, sort and industry filter views, and each one
 * forwards to onViewClicked. Those five views are kept here so unbind can detach their listeners.
 * The constructor runs on the UI thread after the content view is set, and unbind may be called
 * only once.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.talnodex.mgm.R;
import com.talnodex.widget.menu_list.MenuListWindow;
import com.talnodex.widget.page_status.HPageStatusLayout;

public class PluginCenterActivity_ViewBinding<T extends PluginCenterActivity> implements Unbinder {
  protected T target;

  private View viewTvBottomText;

  private View viewLlSort;

  private View viewLlIndustryFilter;

  private View viewIvBack;

  private View viewIvSearch;

  @UiThread
  public PluginCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // tv_bottom_text is both a field and a click target, so it is found once without a type and
    // then cast; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_bottom_text, "field 'tvBottomButton' and method 'onViewClicked'");
    target.tvBottomButton = Utils.castView(view, R.id.tv_bottom_text, "field 'tvBottomButton'", TextView.class);
    viewTvBottomText = view;
    // Debouncing ignores further clicks on any debounced view until the current one has been
    // handled, so a double tap does not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mlwSort = Utils.findRequiredViewAsType(source, R.id.mlw_sort, "field 'mlwSort'", MenuListWindow.class);
    target.mlwIndustry = Utils.findRequiredViewAsType(source, R.id.mlw_industry, "field 'mlwIndustry'", MenuListWindow.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.tvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'tvIndustry'", TextView.class);
    target.ivIndustry = Utils.findRequiredViewAsType(source, R.id.iv_industry, "field 'ivIndustry'", ImageView.class);
    target.pslStatus = Utils.findRequiredViewAsType(source, R.id.psl_status, "field 'pslStatus'", HPageStatusLayout.class);
    target.rvPlugins = Utils.findRequiredViewAsType(source, R.id.rv_plugins, "field 'rvPlugins'", IRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sort, "method 'onViewClicked'");
    viewLlSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_industry_filter, "method 'onViewClicked'");
    viewLlIndustryFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBottomButton = null;
    target.mlwSort = null;
    target.mlwIndustry = null;
    target.tvSort = null;
    target.ivSort = null;
    target.tvIndustry = null;
    target.ivIndustry = null;
    target.pslStatus = null;
    target.rvPlugins = null;

    // Each anonymous listener captures target, so removing the listeners stops a view that
    // outlives the activity from keeping the activity reachable.
    viewTvBottomText.setOnClickListener(null);
    viewTvBottomText = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewLlSort.setOnClickListener(null);
    viewLlSort = null;
    viewLlIndustryFilter.setOnClickListener(null);
    viewLlIndustryFilter = null;

    this.target = null;
  }
}
