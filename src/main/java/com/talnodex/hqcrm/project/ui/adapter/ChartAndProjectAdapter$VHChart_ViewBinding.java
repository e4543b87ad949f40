/*
 * Binds a ChartAndProjectAdapter.VHChart to its chart row. The constructor stores the chart_switch
 * image and the view_pager in the holder. It also registers a page-change listener that forwards
 * only onPageSelected to the holder, which in turn updates the adapter's selected page. unbind
 * removes that same listener, clears the holder fields, and throws if it is called a second time.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.mgm.R;

public class ChartAndProjectAdapter$VHChart_ViewBinding<T extends ChartAndProjectAdapter.VHChart> implements Unbinder {
  protected T target;

  /**
   * The pager is kept here as well as in the holder, so unbind can still remove the listener after
   * target.viewPager has been set to null.
   */
  private View view;

  private ViewPager.OnPageChangeListener pageChangeListener;

  @UiThread
  public ChartAndProjectAdapter$VHChart_ViewBinding(final T target, View source) {
    this.target = target;

    target.chartSwitch = Utils.findRequiredViewAsType(source, R.id.chart_switch, "field 'chartSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // Scroll offsets and scroll-state changes are ignored; only a settled page selection reaches
    // the holder.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
      @Override
      public void onPageScrolled(int positon, float positionOffset, int positionOffsetPixels) {
      }
      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chartSwitch = null;
    target.viewPager = null;

    ((ViewPager) view).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    view = null;

    this.target = null;
  }
}
