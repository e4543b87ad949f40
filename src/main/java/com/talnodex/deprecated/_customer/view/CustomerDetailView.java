package com.talnodex.deprecated._customer.view;

/**
 * The customer form as the create configuration shapes it: whether the level and the address
 * fields show.
 */
public interface CustomerDetailView {

    void setCustomerLevelVisible(boolean visible);

    void setAddressFieldsVisible(boolean mapLocation, boolean address, boolean noteAddress);
}
