/*
 * A sort option: a label to display and an int value for the sort.
 */
package com.talnodex.hqcrm.crmcommon.sort;

/**
 * 排序项
 */
public interface SortItem {

    String getSortName();

    int getSortValue();
}
