package com.talnodex.product.provider;

/**
 * The product builds that share this code base. An application delegate reports its own one
 * through {@link ProductProvider}.
 */
public enum ProductType {
    HQCRM
}
