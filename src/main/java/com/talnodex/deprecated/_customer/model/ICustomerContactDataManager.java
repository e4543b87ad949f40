package com.talnodex.deprecated._customer.model;

import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.deprecated._customer.net.entity.CustomerContactDataList;

/**
 * Loads the contacts of a customer (or, for an empty code, every stored contact) and reports
 * them to the callback.
 */
public interface ICustomerContactDataManager {

    void loadCustomerContacts(String customerCode, HttpCallback<CustomerContactDataList> callback);
}
