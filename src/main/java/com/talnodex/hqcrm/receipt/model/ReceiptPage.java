/*
 * Paged result that also carries a total amount for the request.
 */
package com.talnodex.hqcrm.receipt.model;

import com.talnodex.entity.PageData;

public class ReceiptPage<T> extends PageData<T> {

    /**
     * 此次请求的总金额
     */
    private String totalAmount;

    public String getTotalAmount() {
        return this.totalAmount;
    }
}
