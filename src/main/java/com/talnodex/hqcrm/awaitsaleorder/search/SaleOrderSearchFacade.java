/*
 * Search facade that forwards both search variants to its own SaleOrderSearchApi without changing
 * the arguments or results.
 */
package com.talnodex.hqcrm.awaitsaleorder.search;

import com.talnodex.hqcrm.awaitsaleorder.model.SaleOrderSearchResult;
import com.talnodex.hqcrm.awaitsaleorder.remote.SaleOrderSearchApi;
import com.talnodex.hqcrm.awaitsaleorder.state.PairHolder;

/**
 * 待销售订单搜索门面
 */
public class SaleOrderSearchFacade {

    private PairHolder pairHolder = new PairHolder();
    private SaleOrderSearchApi searchApi = new SaleOrderSearchApi();

    public SaleOrderSearchResult search(int pageNo, int pageSize, String name) {
        return searchApi.search(pageNo, pageSize, name);
    }

    /**
     * Forwards searchType unchanged and returns null when the API reports failure.
     */
    public SaleOrderSearchResult searchByType(int pageNo, int pageSize, int searchType, String name) {
        return searchApi.searchByType(pageNo, pageSize ,searchType, name);
    }
}
