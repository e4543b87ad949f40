/*
 * Implements the paged list view by sending list data to a ListContent and progress flags to a
 * SwipeToLoadLayout. It also shows or hides a separate empty view, based on the content's own
 * emptiness check.
 */
package com.talnodex.fromcrm.binding;

import android.view.View;

import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import java.util.List;

public class PagedListPresenter<T> implements PagedListView<T> {

	private ListContent<T> dataSource;
	private SwipeToLoadLayout swipeLayout;
	private View emptyView;

	public PagedListPresenter(ListContent<T> dataSource, SwipeToLoadLayout swipeLayout, View emptyView) {
		this.dataSource = dataSource;
		this.swipeLayout = swipeLayout;
		this.emptyView = emptyView;
	}

	@Override
	public void showData(List<T> data) {
		dataSource.setData(data);
		updateEmptyState();
	}

	@Override
	public void showMoreData(List<T> more) {
		// Appending does not recheck the empty state, so callers who need it call updateEmptyState
		// themselves.
		dataSource.appendData(more);
	}

	@Override
	public void setLoadingMore(boolean b) {
		swipeLayout.setLoadingMore(b);
	}

	@Override
	public void setLoadMoreEnabled(boolean enabled) {
		swipeLayout.setLoadMoreEnabled(enabled);
	}

	@Override
	public void setRefreshing(boolean b) {
		swipeLayout.setRefreshing(b);
	}

	@Override
	public void updateEmptyState() {
		// GONE is used rather than INVISIBLE, so the hidden empty view takes no layout space.
		if (dataSource.isEmpty2()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

}
