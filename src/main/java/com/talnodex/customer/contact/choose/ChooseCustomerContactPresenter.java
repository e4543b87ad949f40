package com.talnodex.customer.contact.choose;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.deprecated._customer.model.ICustomerContactDataManager;
import com.talnodex.deprecated._customer.net.entity.CustomerContactDataList;

import javax.inject.Inject;

/**
 * Loads the contacts a user chooses from: those of one customer, or every kept contact for an
 * empty customer code. The product binds the contact source in the injection graph.
 */
public class ChooseCustomerContactPresenter {

    @Inject
    ICustomerContactDataManager contactDataManager;

    public ChooseCustomerContactPresenter() {
        SOSApplication.getInstance().inject(this);
    }

    public void loadContacts(String customerCode, HttpCallback<CustomerContactDataList> callback) {
        contactDataManager.loadCustomerContacts(customerCode, callback);
    }
}
