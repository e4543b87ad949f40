/*
 * Keeps the offset of the next page, whether more remain, whether a load runs and a reload
 * counter. Each load asks the data source for PAGE_SIZE rows and moves the answer onto the main
 * thread before touching the view.
 */
package com.talnodex.common.page.page_list;

import android.os.Handler;
import android.os.Looper;

import com.talnodex.base.callback.DataCallback;

import java.util.List;

/**
 * Loads a list page by page from a {@link PageDataSource}: the first page replaces what the view
 * shows, each next page is appended, and a page shorter than {@link #PAGE_SIZE} ends the list.
 * An answer that arrives after the list was reloaded is dropped.
 */
public class PageListPresenter<T> implements PageListContract.Presenter {

    public static final int PAGE_SIZE = 20;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final PageListContract.View2<T> view;

    private final PageDataSource<T> dataSource;

    private int nextOffset;

    private boolean hasMore;

    private boolean loading;

    /**
     * Counts the reloads, so answers to an earlier load are recognised.
     */
    private int generation;

    public PageListPresenter(PageListContract.View2<T> view, PageDataSource<T> dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    @Override
    public void loadFirstPage() {
        view.setRefreshing(true);
        load(0);
    }

    @Override
    public void refreshPage() {
        // The pull-down has already shown the spinner, so a reload only starts the load.
        load(0);
    }

    @Override
    public void loadNextPage() {
        // Scrolling can call this many times in a row; a running load or a short last page turns
        // the extra calls into nothing.
        if (loading || !hasMore) {
            return;
        }
        load(nextOffset);
    }

    private void load(final int offset) {
        // Only a load from the start begins a new generation, so a next-page answer arriving after
        // a reload carries an old generation.
        if (offset == 0) {
            generation++;
        }
        final int loadGeneration = generation;
        loading = true;
        dataSource.loadRange(offset, PAGE_SIZE, new DataCallback<List<T>>() {
            @Override
            public void onSuccess(final List<T> items) {
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A dropped answer leaves loading alone; the newer load set it and clears
                        // it itself.
                        if (loadGeneration == generation) {
                            showPage(offset, items);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, final String errorMessage) {
                onMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadGeneration == generation) {
                            loading = false;
                            view.setRefreshing(false);
                            view.showError(errorMessage);
                        }
                    }
                });
            }
        });
    }

    private void showPage(int offset, List<T> items) {
        loading = false;
        int count = items == null ? 0 : items.size();
        if (offset == 0) {
            view.showFirstPage(items);
        } else if (count > 0) {
            view.appendPage(items);
        }
        // 20 rows give nextOffset 20 and more to load, while 7 rows after 40 give nextOffset 47
        // and end the list.
        nextOffset = offset + count;
        hasMore = count >= PAGE_SIZE;
        view.setLoadMoreEnabled(hasMore);
        view.setRefreshing(false);
    }

    private void onMainThread(Runnable action) {
        // On the main thread the action runs at once, so a data source answering synchronously
        // updates the view before load returns; otherwise it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
