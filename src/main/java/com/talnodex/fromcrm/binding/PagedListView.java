/*
 * Operations a paged list screen exposes: full and appended data, refresh and load-more
 * indicators, and the empty state.
 */
package com.talnodex.fromcrm.binding;

import java.util.List;

public interface PagedListView<T> {

	void showData(List<T> data);

	void setLoadingMore(boolean b);

	void showMoreData(List<T> more);

	void setLoadMoreEnabled(boolean enabled);

	void updateEmptyState();

	void setRefreshing(boolean b);

}
