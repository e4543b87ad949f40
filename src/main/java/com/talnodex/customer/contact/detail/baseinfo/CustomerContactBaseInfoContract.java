package com.talnodex.customer.contact.detail.baseinfo;

import com.talnodex.customer.data.entity.CustomerContactDetail;

/**
 * The contact detail's base info tab: the contact's fields.
 */
public interface CustomerContactBaseInfoContract {

    interface View2 {
        void showContact(CustomerContactDetail contact);
    }

    interface Presenter {
        void onContactLoaded(CustomerContactDetail contact);

        void onContactUpdated(CustomerContactDetail contact);
    }
}
