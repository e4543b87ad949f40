/* Stand-in for the IRecyclerView library (com.aspsine.irecyclerview), which Maven Central does not
 * serve: told when the list comes to rest at its last row. */
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
