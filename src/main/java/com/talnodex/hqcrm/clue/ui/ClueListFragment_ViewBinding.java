/*
 * Connects a ClueListFragment to its inflated layout. The constructor finds each view by id, casts
 * it and stores it in the fragment's field, then links the three buttons to the fragment's click
 * methods through debouncing listeners. unbind undoes both steps and may run only once, because a
 * second call finds target null and throws.
 */
package com.talnodex.hqcrm.clue.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnodex.hqcrm.BizList.widget.SwipRefreshViewLayout;
import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

public class ClueListFragment_ViewBinding<T extends ClueListFragment> implements Unbinder {
    protected T target;

    /**
     * These button views are kept so that unbind can remove their listeners.
     */
    private View sortButton;
    private View searchButton;
    private View filterButton;

    @UiThread
    public ClueListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error that names the field if the id is missing or the view
        // has the wrong type.
        target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_sort'", TextView.class);
        target.swipeRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'swipeRefreshHeader'", SwipRefreshViewLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.filterCardView = Utils.findRequiredViewAsType(source, R.id.rv_filter, "field 'filterCardView'", RecyclerView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
        target.layout_drawer = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'layout_drawer'", VerticalDrawerLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        view = Utils.findRequiredView(source, R.id.btn_type, "method 'onSortClick'");
        sortButton = view;
        // The debouncing listener ignores a click that arrives while one is still being handled,
        // so a quick double tap runs onSortClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSortClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearchClick'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_filter, "method 'onFilterClick'");
        filterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, whose target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_sort = null;
        target.swipeRefreshHeader = null;
        target.swipeToLoadLayout = null;
        target.filterCardView = null;
        target.listView = null;
        target.layout_drawer = null;
        target.emptyView = null;

        // Removing the listeners drops the listeners' references to the fragment, so the button
        // views no longer reach it.
        sortButton.setOnClickListener(null);
        sortButton = null;
        searchButton.setOnClickListener(null);
        searchButton = null;
        filterButton.setOnClickListener(null);
        filterButton = null;

        this.target = null;
    }
}
