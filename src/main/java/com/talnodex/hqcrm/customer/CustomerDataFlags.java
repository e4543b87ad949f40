package com.talnodex.hqcrm.customer;

import com.talnodex.hqcrm.customer.ui.BaseWorkContentListFragment;

/**
 * Reads the "key_customer_data" extra: it holds the customer flag when a list was opened for a
 * customer, and nothing when it was opened for a project.
 */
public class CustomerDataFlags {

    public static boolean isCustomerDataFlag(String customerData) {
        return BaseWorkContentListFragment.FLAG_CUSTOMER_DATA.equals(customerData);
    }
}
