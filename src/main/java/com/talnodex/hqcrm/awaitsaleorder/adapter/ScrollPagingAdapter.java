/*
 * Header adapter that sends header binds to ScrollPagingListener.onItemShown and footer binds to
 * onItemHidden. The header stays even when the list is empty, and the footer is allowed only after
 * setThreshold has raised threshold above 5.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.view.View;

import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;

public class ScrollPagingAdapter extends HeaderRvAdapter {
    private int threshold;
    private ScrollPagingListener listener;

    public ScrollPagingAdapter(Context context) {
        super(context);
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Stores the listener that receives the header and footer bind callbacks.
     */
    public void setScrollListener(ScrollPagingListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean shouldShowHeaderInEmpty() {
        return true;
    }

    @Override
    protected boolean canShowFooter() {
        // threshold starts at 0, so there is no footer until setThreshold is called; a value of 5
        // still returns false, while 6 returns true.
        return threshold > 5;
    }

    @Override
    protected void onBindHeaderView(View holder, int position, boolean isEmpty) {
        if (listener != null) {
            listener.onItemShown(holder);
        }
    }

    @Override
    protected void onBindFooterView(View holder, int position, boolean isEmpty) {
        if (listener != null) {
            listener.onItemHidden(holder);
        }
    }

    public interface ScrollPagingListener {
        void onItemShown(View headerView);

        void onItemHidden(View footerView);
    }
}
