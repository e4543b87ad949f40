/*
 * Implements the page-size and history parts of SearchPresenter, keeping history in
 * SearchKeywordHistory under the key from getKeyword(). Subclasses still supply queryItems and
 * getKeyword.
 */
package com.talnodex.hqcrm.crmcommon.presenter;

import com.talnodex.hqcrm.history.SearchKeywordHistory;

import java.util.List;

/**
 * 搜索的Presenter
 */
public abstract class SearchTypePresenter<T> implements SearchPresenter<T> {

    /**
     * Stays 0 until setPageSize is called.
     */
    private int pageSize;

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public List<String> getSavedKeywords() {
        return SearchKeywordHistory.getHistory(getKeyword());
    }

    @Override
    public void saveKeyword(String keyword) {
        SearchKeywordHistory.addHistory(getKeyword(), keyword);
    }

    @Override
    public void clearSavedKeywords() {
        SearchKeywordHistory.clearHistory(getKeyword());
    }
}
