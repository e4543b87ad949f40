/*
 * View contract for the customer list screen: it displays the given stat items and switches its
 * refreshing indicator on or off.
 */
package com.talnodex.hqcrm.customer.ui;

import com.talnodex.hqcrm.customer.model.StatItem;
import com.talnodex.lib.common.view.BaseView2;

import java.util.List;

/**
 * 客户列表 - UI View
 */
public interface CustomerListView2 extends BaseView2 {

    void showCustomers(List<StatItem> customers);

    void setRefreshing(boolean refreshing);

}
