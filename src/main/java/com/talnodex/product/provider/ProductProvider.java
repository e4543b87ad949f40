package com.talnodex.product.provider;

/**
 * Tells the shared application code which product build is running.
 */
public interface ProductProvider {

    ProductType getProductType();
}
