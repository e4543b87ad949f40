package com.talnodex.widget.searchbar;

/**
 * Told by SearchBar to search for a keyword.
 */
public interface OnSearchListener {
    /**
     * @param byClickSearchKey the search key of the keyboard was pressed
     * @param byAutoSearch     the keyword changed and the search delay passed
     */
    void onSearch(boolean byClickSearchKey, boolean byAutoSearch, String keyword);
}
