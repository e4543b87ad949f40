/*
 * Supplies price list search results for one customer, page by page, to the search handling in
 * SearchTypePresenter. queryItems asks PriceListFacade for the keyword and page, passes the
 * reported record count to setPageSize, and returns the collected records. getKeyword returns a
 * fixed string key.
 */
package com.talnodex.hqcrm.price.presenter;

import com.talnodex.hqcrm.crmcommon.presenter.SearchTypePresenter;
import com.talnodex.hqcrm.price.facade.PriceListFacade;
import com.talnodex.hqcrm.price.model.PageResult;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.util.rx.ErrorHandlers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PriceListSearchPresenter extends SearchTypePresenter<PriceList> {

    PriceListFacade facade = new PriceListFacade();

    private String customerCode;

    public PriceListSearchPresenter(String customerCode) {
        this.customerCode = customerCode;
    }

    @Override
    public String getKeyword() {
        return "price_list_search_history_pref_key";
    }

    @Override
    public List<PriceList> queryItems(String keyword, int page) {
        final List<PriceList> list = new ArrayList<>();
        // The list is returned as soon as subscribe returns, and it holds records only if the
        // consumer has already run by then; an error goes to the shared error consumer and adds
        // nothing to the list.
        facade.searchPrices(keyword, String.valueOf(page), customerCode).subscribe(new Consumer<PageResult>() {
            @Override
            public void accept(PageResult result) throws Exception {
                if (result != null) {
                    // recordCount is parsed as an integer and passed to setPageSize; a null result
                    // leaves the size unchanged.
                    setPageSize(Integer.valueOf(result.recordCount));
                    if (result.records != null) {
                        list.addAll(result.records);
                    }
                }
            }
        }, ErrorHandlers.errorConsumer());
        return list;
    }
}
