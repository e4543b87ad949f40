/*
 * Forwards the contact to the view unchanged, for a first load and for an update alike; the
 * presenter keeps no state of its own.
 */
package com.talnodex.customer.contact.detail.baseinfo;

import com.talnodex.customer.data.entity.CustomerContactDetail;

/**
 * Shows the loaded or updated contact on the base info tab.
 */
public class CustomerContactBaseInfoPresenter implements CustomerContactBaseInfoContract.Presenter {

    private final CustomerContactBaseInfoContract.View2 view;

    public CustomerContactBaseInfoPresenter(CustomerContactBaseInfoContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onContactLoaded(CustomerContactDetail contact) {
        view.showContact(contact);
    }

    /**
     * An update takes the same path as a first load.
     */
    @Override
    public void onContactUpdated(CustomerContactDetail contact) {
        view.showContact(contact);
    }
}
