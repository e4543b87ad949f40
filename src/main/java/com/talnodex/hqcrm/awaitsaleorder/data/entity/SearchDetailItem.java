package com.talnodex.hqcrm.awaitsaleorder.data.entity;

/**
 * One row of the search results list: type 0 is a headline, 1 a matched name with its count of
 * projects awaiting a sale order, 2 the "more" row.
 */
public class SearchDetailItem {

    private int type;
    private String name;
    private int count;
    private int orderCount;

    public SearchDetailItem(int type, String name, int count, int orderCount) {
        this.type = type;
        this.name = name;
        this.count = count;
        this.orderCount = orderCount;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getOrderCount() {
        return orderCount;
    }
}
