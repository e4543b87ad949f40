/*
 * Builds its screen in code: a RecyclerView inside a SwipeRefreshLayout, with a text note over it
 * while the list is empty. start needs both the view and the presenter with its adapter, so
 * onViewCreated and setPresenterAndAdapter each call it once the other half is there. The
 * presenter drives the screen through the View2 methods, and the fragment calls back into the
 * presenter on a pull-down or a scroll to the last row.
 */
package com.talnodex.common.page.page_list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * Shows a paged list: pull down to reload, scroll to the last row to load the next page, and a
 * note while the list is empty. It starts loading once it has both its view and its presenter.
 */
public class PageListFragment<T> extends BaseFragment implements PageListContract.View2<T> {

    private PageListContract.Presenter presenter;

    private PageListAdapter<T> adapter;

    private SwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private TextView emptyView;

    /**
     * Set only by the presenter, which enables it after a full page; until then scrolling asks for
     * nothing.
     */
    private boolean loadMoreEnabled;

    public static <T> PageListFragment<T> newInstance() {
        return new PageListFragment<>();
    }

    public void setPresenterAndAdapter(PageListContract.Presenter presenter, PageListAdapter<T> adapter) {
        this.presenter = presenter;
        this.adapter = adapter;
        if (recyclerView != null) {
            start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setId(R.id.page_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires on every scroll step, so it can ask many times while the last row stays
                // visible; the presenter ignores calls while a load runs or no page is left. With
                // no rows both sides are -1, so the check also passes on an empty list.
                if (loadMoreEnabled && presenter != null
                        && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    presenter.loadNextPage();
                }
            }
        });
        refreshLayout.addView(recyclerView);
        // A pull-down reloads from the start; the layout shows its spinner itself and the
        // presenter turns it off when the answer arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (presenter != null) {
                    presenter.refreshPage();
                }
            }
        });
        root.addView(refreshLayout);
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(R.string.zanwushuju);
        // Hidden until a page is shown; updateEmptyView then shows it whenever the adapter holds
        // no rows.
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            start();
        }
    }

    @Override
    public void onDestroyView() {
        // With the view gone, a presenter set later waits for onViewCreated instead of starting on
        // a RecyclerView that is no longer shown.
        recyclerView = null;
        super.onDestroyView();
    }

    /**
     * The adapter goes on the list before the first page is requested, so the answer has rows to
     * fill.
     */
    private void start() {
        recyclerView.setAdapter(adapter);
        presenter.loadFirstPage();
    }

    @Override
    public void showFirstPage(List<T> items) {
        adapter.setItems(items);
        updateEmptyView();
    }

    @Override
    public void appendPage(List<T> items) {
        adapter.addItems(items);
        updateEmptyView();
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The presenter may call before the view exists; without a layout the call does nothing.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    /**
     * Runs after every page shown, so a first page of zero rows shows the note and a later
     * non-empty reload hides it.
     */
    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
