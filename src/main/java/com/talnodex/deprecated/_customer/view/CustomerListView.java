package com.talnodex.deprecated._customer.view;

import com.talnodex.deprecated._customernew.entity.ActionMenuItem;

import java.util.List;

/**
 * The customer list page as its presenter drives it: the add menu, manual creation, and the tip
 * shown while the server restricts customers.
 */
public interface CustomerListView {

    void showAddMenu(List<ActionMenuItem> menuItems);

    void startCreateCustomer();

    void showServerStateDialog();
}
