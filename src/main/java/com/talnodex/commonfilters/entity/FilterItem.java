package com.talnodex.commonfilters.entity;

/**
 * A list filter of the filter screen, under the name the customer list uses for it.
 */
public class FilterItem extends ListFilterData2 {

    public FilterItem(int index) {
        setIndex(index);
    }
}
