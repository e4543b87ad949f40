package com.talnodex.widget.searchbar;

/**
 * Told by SearchBar when its clear button emptied the keyword.
 */
public interface OnClearListener {
    void onClear();
}
