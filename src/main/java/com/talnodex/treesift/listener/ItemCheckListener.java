package com.talnodex.treesift.listener;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

/**
 * Told when the check box of a tree row changes.
 */
public interface ItemCheckListener {

    void onItemCheckChanged(View parent, int position, MenuItem menuItem, boolean isChecked);
}
