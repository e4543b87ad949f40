package com.talnodex.common.page.page_list;

import com.talnodex.base.callback.DataCallback;

import java.util.List;

/**
 * Where a paged list gets its rows: at most limit rows from the offset-th on.
 */
public interface PageDataSource<T> {

    void loadRange(int offset, int limit, DataCallback<List<T>> callback);
}
