package com.talnodex.deprecated._customer.view;

import com.talnodex.deprecated._customer.model.entity.CustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;

import java.util.List;

/** The screen choosing a customer's contacts, as its presenter drives it. */
public interface ChooseCustomerContactView {

    void back();

    /** Hands the chosen contacts back to the caller and closes. */
    void submitResult();

    /** The ids of the contacts chosen before (they show selected). */
    String getSelectedIds();

    void onContactsLoaded(List<CustomerContactGroup> groups);

    /** A contact of the chosen strip was tapped: it is no longer chosen. */
    void onContactRemoved(CustomerContactItem contact);

    boolean shouldSkipSelection();
}
