package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its OnLoadMoreListener for the next page when it is scrolled to its last row
 * while it has more (setHasMore(true)) and loading is enabled. The footer made by
 * createFooterView shows the loading, normal and no-more states. setHasMore ends a running load.
 * A scroll listener set on the list is told the scrolling too.
 */
public abstract class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Told to load the next page. The start and end hooks are told around each load; callers
     * override the forms they use.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();

        default void onLoadStart() {
        }

        default void onLoadEnd() {
        }

        default void onLoadFinish() {
        }

        default void onLoadMoreBegin() {
        }

        default void onLoadMoreEnd() {
        }

        default void onRefreshStart() {
        }

        default void onRefreshEnd() {
        }

        default void onPullRefresh() {
        }

        default void onRefreshComplete() {
        }

        default void onRefresh() {
        }

        default void onLoadComplete() {
        }

        default void onLoadCancelled() {
        }

        default void onScrollStart() {
        }

        default void onScrollIdle() {
        }

        default void onScrollEnd() {
        }
    }

    /** The same listener under the name some screens use. */
    public interface LoadMoreListener extends OnLoadMoreListener {
    }

    /** The same listener whose load call is named onMoreRefresh. */
    public interface OnMoreRefreshListener extends OnLoadMoreListener {
        void onMoreRefresh();

        @Override
        default void onLoadMore() {
            onMoreRefresh();
        }
    }

    private OnLoadMoreListener onLoadMoreListener;
    private View footerView;
    private boolean hasMore = true;
    private boolean loading;
    private boolean pullLoadEnabled = true;
    private OnScrollListener scrollListener;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footerView = createFooterView();
        if (footerView != null) {
            addFooterView(footerView, null, false);
        }
        super.setOnScrollListener(this);
        showFooterNormal();
    }

    /** The footer row, or null for none. */
    public abstract View createFooterView();

    public View getFooterView() {
        return footerView;
    }

    public void showFooterLoading() {
    }

    public void showFooterNormal() {
    }

    public void showFooterNoMore() {
    }

    public void onLoadStarted() {
    }

    public void onLoadFinished() {
    }

    public void onLoadFailed() {
    }

    public void setOnMoreRefreshListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** Ends a running load; with false the list asks for no more pages and shows so. */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        boolean wasLoading = loading;
        loading = false;
        if (hasMore) {
            showFooterNormal();
        } else {
            showFooterNoMore();
        }
        if (wasLoading) {
            onLoadFinished();
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadEnd();
            }
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLoading() {
        return loading;
    }

    public void showNoMore() {
        setHasMore(false);
    }

    public void setNoMoreData() {
        setHasMore(false);
    }

    public void setPullLoadEnable(boolean enabled) {
        this.pullLoadEnabled = enabled;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view == this && scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view != this) {
            return;
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // no rows of its own yet (only the header and footer rows): the first page is the host's load
        if (totalItemCount <= getHeaderViewsCount() + getFooterViewsCount() || firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }
        if (hasMore && !loading && pullLoadEnabled && onLoadMoreListener != null) {
            loading = true;
            showFooterLoading();
            onLoadStarted();
            onLoadMoreListener.onLoadStart();
            onLoadMoreListener.onLoadMore();
        }
    }
}
