/*
 * Holds a single areaCityCode string with no getter; only toString exposes its value.
 */
package com.talnodex.customer.data.entity;

public class UpdateCustomerPoiResult {

    private String areaCityCode;

    @Override
    public String toString() {
        return "UpdateCustomerPoiResult{" +
                "areaCityCode='" + areaCityCode + '\'' +
                '}';
    }
}
