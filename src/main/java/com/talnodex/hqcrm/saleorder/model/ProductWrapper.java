/*
 * Holds a list of ProductInfo records behind one getter.
 */
package com.talnodex.hqcrm.saleorder.model;

import java.util.List;

public class ProductWrapper {

    private List<ProductInfo> products;

    public List<ProductInfo> getProducts() {
        return products;
    }
}
