package com.talnodex.debugsetting.pages.maptest.extern;

/**
 * Told which row of a map test list was tapped, by its adapter position.
 */
public interface ItemClickListener {

    void onItemClick(int adapterPosition);
}
