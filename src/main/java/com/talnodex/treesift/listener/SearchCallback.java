package com.talnodex.treesift.listener;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * Told when a row of the search results is checked or unchecked.
 */
public interface SearchCallback {

    void onItemChecked(MenuItem menuItem, int listPosition, boolean isChecked);
}
