package com.talnodex.common.page.page_list;

import android.view.View;

/**
 * Makes the holder of a paged list row from its inflated view.
 */
public interface ViewHolderFactory<T> {

    PageListViewHolder<T> createHolder(View view);
}
