/*
 * Connects EditHistoryMoreUI's view fields to the views in a given layout and routes clicks on the
 * back text to onLeftBackClick. The constructor looks up each id in the source view and assigns
 * the result to the matching field, with a cast where the field has a narrower type. unbind
 * reverses this: it nulls every field, removes the click listener and clears the target. It may be
 * called only once.
 */
package com.talnodex.hqcrm.project.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

public class EditHistoryMoreUI_ViewBinding<T extends EditHistoryMoreUI> implements Unbinder {
    /**
     * Null after unbind; the null acts as the marker that the bindings are already cleared.
     */
    protected T target;
    /**
     * Kept only so unbind can remove the click listener from the same view it was set on.
     */
    private View viewTopLeftText;

    @UiThread
    public EditHistoryMoreUI_ViewBinding(final T target, View source) {
        this.target = target;

        target.topBack = Utils.findRequiredView(source, R.id.top_back, "field 'topBack'");
        View view;
        // One lookup serves both the field and the click handler, so both refer to the same view.
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'topLeftText' and method 'onLeftBackClick'");
        target.topLeftText = Utils.castView(view, R.id.top_left_text, "field 'topLeftText'", TextView.class);
        viewTopLeftText = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
        // double tap calls onLeftBackClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLeftBackClick(clicked);
            }
        });
        target.topActivityName = Utils.findRequiredViewAsType(source, R.id.top_activity_name, "field 'topActivityName'", TextView.class);
        target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
        target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipeRefreshHeaderLayout.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeLoadMoreFooter = Utils.findRequiredViewAsType(source, R.id.swipe_load_more_footer, "field 'swipeLoadMoreFooter'", SwipeLoadMoreFooterLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Makes unbind one-shot: a second call throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topBack = null;
        target.topLeftText = null;
        target.topActivityName = null;
        target.topRightText = null;
        target.swipeRefreshHeader = null;
        target.swipeTarget = null;
        target.swipeLoadMoreFooter = null;
        target.swipeToLoadLayout = null;
        target.constraintLayout = null;

        // Removing the listener drops the anonymous class that holds target, so the view no longer
        // keeps the Activity reachable.
        viewTopLeftText.setOnClickListener(null);
        viewTopLeftText = null;
    }
}
