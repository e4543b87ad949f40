/* Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library), which Maven Central does not
 * serve: an item that names the row type it is shown with. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
