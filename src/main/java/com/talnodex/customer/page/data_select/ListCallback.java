/*
 * Callback that hands over a whole list of results in one call.
 */
package com.talnodex.customer.page.data_select;

import java.util.List;

/**
 * 列表数据回调
 */

public interface ListCallback<T> {
    void onResult(List<T> results);
}
