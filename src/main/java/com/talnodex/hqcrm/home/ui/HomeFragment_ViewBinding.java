/*
 * Binds a HomeFragment's views and callbacks from its inflated layout. The constructor looks up
 * each required view by id, casts it into the fragment's fields, and attaches page-change and
 * click listeners that forward to the fragment's handler methods. The binding keeps its own
 * references to the three views that received listeners, so unbind can later detach exactly those
 * listeners. Construction must run on the UI thread, and unbind may be called only once; a second
 * call throws because target has already been cleared.
 */
package com.talnodex.hqcrm.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.crmcommon.widget.WrapContentViewPager;

import com.talnodex.mgm.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    protected T target;

    /**
     * Views that hold listeners are kept here, apart from the fragment's fields, so unbind can
     * still reach them after it nulls the fragment's references.
     */
    private View vpChartView;
    private ViewPager.OnPageChangeListener vpChartPageChangeListener;
    private View tvReportView;
    private View tvSettingView;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;


        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipe'", SwipeRefreshLayout.class);
        View view;
        // One lookup serves both the vpChart field and its page listener, and the message names
        // all three uses so a missing view reports which bindings failed.
        view = Utils.findRequiredView(source, R.id.vp_chart, "field 'vpChart', method 'onPageSelected', and method 'onPageScroll'");
        target.vpChart = Utils.castView(view, R.id.vp_chart, "field 'vpChart'", WrapContentViewPager.class);
        vpChartView = view;
        // Only scroll and selection events reach the fragment; scroll-state changes are ignored.
        vpChartPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                target.onPageScroll(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPageSelected(position);
            }
        };
        ((ViewPager) view).addOnPageChangeListener(vpChartPageChangeListener);
        view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClick'");
        target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", ImageView.class);
        tvReportView = view;
        // Both image buttons share the fragment's single onClick, which must tell them apart by
        // view id; the debouncing listener drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onClick'");
        target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", ImageView.class);
        tvSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        target.topChart = Utils.findRequiredViewAsType(source, R.id.topChart, "field 'topChart'", RelativeLayout.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);

        target.topDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a repeated call fails here instead of
        // touching views that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fragment fields are nulled first, then listeners are detached from the saved views, so
        // the views can no longer call back into a fragment whose fields are gone.
        target.swipeTarget = null;
        target.swipe = null;
        target.vpChart = null;
        target.tvReport = null;
        target.tvTitleText = null;
        target.tvSetting = null;
        target.rlTop = null;
        target.topChart = null;
        target.appBar = null;
        target.topDivider = null;

        ((ViewPager) vpChartView).removeOnPageChangeListener(vpChartPageChangeListener);
        vpChartPageChangeListener = null;
        vpChartView = null;
        tvReportView.setOnClickListener(null);
        tvReportView = null;
        tvSettingView.setOnClickListener(null);
        tvSettingView = null;

        this.target = null;
    }
}
