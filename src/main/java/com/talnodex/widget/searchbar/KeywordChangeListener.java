package com.talnodex.widget.searchbar;

/**
 * Told by SearchBar on every change of the keyword.
 */
public interface KeywordChangeListener {
    void onKeywordChanged(String keyword);
}
