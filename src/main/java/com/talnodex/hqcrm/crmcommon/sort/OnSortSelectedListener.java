/*
 * Callback that receives the sort option the user taps in a sort list.
 */
package com.talnodex.hqcrm.crmcommon.sort;

public interface OnSortSelectedListener {

    void onSortSelected(SortItem item);
}
