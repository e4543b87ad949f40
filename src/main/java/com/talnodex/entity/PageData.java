package com.talnodex.entity;

import java.util.List;

/**
 * One page of a paged server answer: the page's records and how many pages there are in all.
 */
public class PageData<T> {

    private List<T> records;

    private int totalPages;

    public List<T> getRecords() {
        return records;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
