/*
 * One page of pending sale orders returned by SaleOrderListApi.list. The paging numbers arrive as
 * strings, and only recordCount and records can be read.
 */
package com.talnodex.hqcrm.awaitsaleorder.model;

import java.util.List;

public class SaleOrderPage {
    private String pageCount;
    private String pageNo;
    private String pageSize;
    private String recordCount;
    private List<SaleOrderItem> records;

    public String getRecordCount() {
        return recordCount;
    }

    public List<SaleOrderItem> getRecords() {
        return records;
    }
}
