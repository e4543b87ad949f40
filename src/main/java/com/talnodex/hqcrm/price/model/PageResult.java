/*
 * One page of price list results, with the paging counts held as strings.
 */
package com.talnodex.hqcrm.price.model;

import java.util.List;

public class PageResult {

    public String pageCount;
    public String pageNo;
    public String pageSize;

    public String recordCount;
    public List<PriceList> records;
}
