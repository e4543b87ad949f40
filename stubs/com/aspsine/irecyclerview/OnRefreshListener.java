/* Stand-in for the IRecyclerView library (com.aspsine.irecyclerview), which Maven Central does not
 * serve: told when the list is pulled down or set refreshing. */
package com.aspsine.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
