/*
 * Connects PriceListCopyActivity to its layout: the constructor fills the five bound view fields,
 * failing if a required view is missing or has the wrong type, and sends clicks on the back and
 * top-right buttons to onViewClicked. unbind reverses this and may be called only once.
 */
package com.talnodex.hqcrm.price.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class PriceListCopyActivity_ViewBinding<T extends PriceListCopyActivity> implements Unbinder {
    protected T target;

    private View viewTvBack;

    private View viewTvTopRight;

    @UiThread
    public PriceListCopyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The back button is both a field and a click target, so the view is looked up once, cast
        // to TextView and kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        viewTvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_top_right, "field 'tvTopRight' and method 'onViewClicked'");
        target.tvTopRight = Utils.castView(view, R.id.tv_top_right, "field 'tvTopRight'", TextView.class);
        viewTvTopRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The view with id swipe_target is what the activity stores as rvPriceList.
        target.rvPriceList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'rvPriceList'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a second call because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBack = null;
        target.tvTitleText = null;
        target.tvTopRight = null;
        target.rvPriceList = null;
        target.swipeToLoadLayout = null;

        // Only the two clickable views are kept, so only their listeners need removing.
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewTvTopRight.setOnClickListener(null);
        viewTvTopRight = null;

        this.target = null;
    }
}
