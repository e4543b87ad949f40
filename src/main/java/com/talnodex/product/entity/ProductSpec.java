/*
 * Holds one specification's code, name and price as strings, set once in the constructor;
 * ProductDataManager builds these from stored specification nodes.
 */
package com.talnodex.product.entity;

/**
 * One specification of a product, with its price.
 */
public class ProductSpec {

    private String code;
    private String name;
    private String price;

    public ProductSpec(String code, String name, String price) {
        this.code = code;
        this.name = name;
        this.price = price;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
