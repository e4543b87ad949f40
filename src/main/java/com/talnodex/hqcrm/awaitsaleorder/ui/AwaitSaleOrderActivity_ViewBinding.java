/*
 * Connects AwaitSaleOrderActivity's annotated view fields and its click handler to the views in
 * its layout, using ButterKnife's binding form. The constructor looks up each required view in
 * source and stores it on the target. For zhezhao, top_left, llSort, llFilter and llSearch it also
 * installs a debouncing listener that forwards to target.onClick. unbind reverses all of this and
 * may be called only once.
 */
package com.talnodex.hqcrm.awaitsaleorder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

/**
 * Keeps the target and the clickable views so that unbind can clear both the fields and the
 * listeners.
 */
public class AwaitSaleOrderActivity_ViewBinding<T extends AwaitSaleOrderActivity> implements Unbinder {
    protected T target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View zhezhaoView;
    private View topLeftView;
    private View llSortView;
    private View llFilterView;
    private View llSearchView;

    @UiThread
    public AwaitSaleOrderActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each findRequired call throws, with the quoted description, if the id is missing from
        // source or the view has the wrong type. The layout must therefore contain every id used
        // here.
        target.tvSort = Utils.findRequiredViewAsType(source, R.id.tvSort, "field 'tvSort'", TextView.class);
        target.rvSelectFilter = Utils.findRequiredViewAsType(source, R.id.rvSelectFilter, "field 'rvSelectFilter'", RecyclerView.class);
        // zhezhao is both a bound field and a click source, so it is stored twice: on the target
        // and in zhezhaoView for unbind.
        View zhezhao = Utils.findRequiredView(source, R.id.zhezhao, "field 'zhezhao' and method 'onClick'");
        target.zhezhao = zhezhao;
        zhezhaoView = zhezhao;
        // The debouncing listener ignores taps that follow a handled tap until the main thread
        // re-enables clicks, so a rapid double tap reaches onClick only once.
        zhezhao.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.llSelectFilter = Utils.findRequiredViewAsType(source, R.id.llSelectFilter, "field 'llSelectFilter'", LinearLayout.class);
        target.rvSwipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvSwipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.filterArc = Utils.findRequiredViewAsType(source, R.id.filterArc, "field 'filterArc'", ImageView.class);
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tvFilter, "field 'tvFilter'", TextView.class);

        topLeftView = Utils.findRequiredView(source, R.id.top_left, "method 'onClick'");
        topLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        llSortView = Utils.findRequiredView(source, R.id.llSort, "method 'onClick'");
        llSortView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        llFilterView = Utils.findRequiredView(source, R.id.llFilter, "method 'onClick'");
        llFilterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        llSearchView = Utils.findRequiredView(source, R.id.llSearch, "method 'onClick'");
        llSearchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Clears every field and listener the constructor set. A second call finds target null and
     * throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvSort = null;
        target.rvSelectFilter = null;
        target.zhezhao = null;
        target.llSelectFilter = null;
        target.rvSwipeTarget = null;
        target.swipeToLoadLayout = null;
        target.filterArc = null;
        target.tvFilter = null;

        zhezhaoView.setOnClickListener(null);
        zhezhaoView = null;

        topLeftView.setOnClickListener(null);
        topLeftView = null;

        llSortView.setOnClickListener(null);
        llSortView = null;

        llFilterView.setOnClickListener(null);
        llFilterView = null;

        llSearchView.setOnClickListener(null);
        llSearchView = null;

        // Nulling target last is what makes a repeated unbind fail immediately.
        this.target = null;
    }
}
