/*
 * Exposes price list create, modify and delete plus paged product lookup by forwarding each call
 * to one PriceEditRemote held in a package-private field; the booleans report whether the server
 * answered with a success status.
 */
package com.talnodex.hqcrm.price.facade;

import com.talnodex.hqcrm.price.facade.remote.PriceEditRemote;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.PriceProduct;

import java.util.List;

public class PriceEditFacade {
    PriceEditRemote remote = new PriceEditRemote();

    public boolean addPrice(PriceList priceList) {
        return remote.addPrice(priceList);
    }

    public boolean modifyPrice(PriceList priceList) {
        return remote.modifyPrice(priceList);
    }

    public boolean deletePrice(String id) {
        return remote.deletePrice(id);
    }

    public List<PriceProduct> listProducts(String id, String pageIndex, String pageSize) {
        return remote.fetchPriceProducts(id, pageIndex, pageSize);
    }

}
