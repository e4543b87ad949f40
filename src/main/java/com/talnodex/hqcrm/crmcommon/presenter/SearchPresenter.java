/*
 * Contract for paged search: fetch one page of items per keyword, report the page size and manage
 * keyword history.
 */
package com.talnodex.hqcrm.crmcommon.presenter;

import java.util.List;

/**
 * CRM搜索的Presenter
 */
public interface SearchPresenter<T> {

    List<T> queryItems(String keyword, int pageNo) ;

    String getKeyword();

    int getPageSize();

    List<String> getSavedKeywords();

    void clearSavedKeywords();

    void saveKeyword(String keyword);
}
