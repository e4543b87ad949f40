/*
 * Passes a customer-scoped price list page request straight to its own CustomerPriceRemote and
 * returns that remote's list, or null, unchanged.
 */
package com.talnodex.hqcrm.price.facade;

import com.talnodex.hqcrm.price.facade.remote.CustomerPriceRemote;
import com.talnodex.hqcrm.price.model.PriceList;

import java.util.List;

public class CustomerPriceFacade {
    CustomerPriceRemote remote = new CustomerPriceRemote();

    public List<PriceList> listPrices(String pageStart, String pageSize, String customer) {
        return remote.fetchPricesByCustomer(pageStart, pageSize, customer);
    }
}
