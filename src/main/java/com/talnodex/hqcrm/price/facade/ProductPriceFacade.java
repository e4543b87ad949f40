/*
 * Delegates three lookups to its own ProductPriceRemote: the products of one price list by page,
 * one price list's detail, and the receipt products for a customer, type and price list. Each
 * result, including null, is returned unchanged.
 */
package com.talnodex.hqcrm.price.facade;

import com.talnodex.hqcrm.price.facade.remote.ProductPriceRemote;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.PriceProduct;
import com.talnodex.hqcrm.saleorder.model.ProductWrapper;

import java.util.List;

public class ProductPriceFacade {

    ProductPriceRemote remote = new ProductPriceRemote();

    public List<PriceProduct> listProducts(String id, String pageIndex, String pageSize) {
        return remote.fetchProducts(id, pageIndex, pageSize);
    }

    public PriceList getDetail(String id) {
        return remote.fetchDetail(id);
    }

    public ProductWrapper getReceiptProducts(String customer, String type, String priceListId) {
        return remote.fetchReceiptProducts(customer, type, priceListId);
    }
}
