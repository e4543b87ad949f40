/*
 * Search response from SaleOrderSearchApi that holds two separate result pages, one matched by
 * project name and one by customer name.
 */
package com.talnodex.hqcrm.awaitsaleorder.model;

public class SaleOrderSearchResult {
    private SearchPage pageByProjectName;
    private SearchPage pageByCustomerName;

    public SearchPage getPageByProjectName() {
        return pageByProjectName;
    }

    public SearchPage getPageByCustomerName() {
        return pageByCustomerName;
    }
}
