/*
 * ButterKnife view binding for AccompanyVisitListActivity. The constructor looks up each annotated
 * view by id in source and assigns it to the matching field on the target. unbind clears those
 * fields and drops the target, and can run only once.
 */
package com.talnodex.hqcrm.report.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

/**
 * Provide views binding for {@link AccompanyVisitListActivity}
 */
public class AccompanyVisitListActivity_ViewBinding<T extends AccompanyVisitListActivity> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public AccompanyVisitListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view with that id is absent or of another type; the
        // quoted field text names the field in that error.
        target.mTvTopLeft = Utils.findRequiredViewAsType(source, R.id.tv_top_left, "field 'mTvTopLeft'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTopRight = Utils.findRequiredViewAsType(source, R.id.tv_top_right, "field 'mTvTopRight'", TextView.class);
        target.mRvAccompanyVisitList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRvAccompanyVisitList'", RecyclerView.class);
        target.mTvClickRefresh = Utils.findRequiredViewAsType(source, R.id.tv_click_refresh, "field 'mTvClickRefresh'", TextView.class);
        target.mRlNodata = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mRlNodata'", RelativeLayout.class);
        target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
        target.mTvDescription = Utils.findRequiredViewAsType(source, R.id.tv_recycleview_description, "field 'mTvDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field lets the views be released once the activity no longer needs them.
        target.mTvTopLeft = null;
        target.mTvTitle = null;
        target.mTvTopRight = null;
        target.mRvAccompanyVisitList = null;
        target.mTvClickRefresh = null;
        target.mRlNodata = null;
        target.mSwipeToLoadLayout = null;
        target.mTvDescription = null;

        this.target = null;
    }
}
