/*
 * Forwards price list paging and keyword search to one PriceListRemote: listing blocks and returns
 * a parsed list or null, while search returns a Single and the remote fixes its page size at 20.
 */
package com.talnodex.hqcrm.price.facade;

import com.talnodex.hqcrm.price.facade.remote.PriceListRemote;
import com.talnodex.hqcrm.price.model.PageResult;
import com.talnodex.hqcrm.price.model.PriceList;

import io.reactivex.Single;

import java.util.List;

public class PriceListFacade {
    PriceListRemote remote = new PriceListRemote();

    public List<PriceList> listPrices(String pageStart, String pageSize, String scope) {
        return remote.fetchPriceList(pageStart, pageSize, scope);
    }

    public Single<PageResult> searchPrices(String keyword, String pageStart, String scope) {
        return remote.searchPrices(keyword, pageStart, scope);
    }

}
