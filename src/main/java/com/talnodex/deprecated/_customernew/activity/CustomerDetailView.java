package com.talnodex.deprecated._customernew.activity;

/**
 * A page that shows one customer, as the shared customer menu acts on it.
 */
public interface CustomerDetailView {

    void deleteCustomer();

    /** Called once the current user no longer follows the customer. */
    default void onCustomerUnfollowed() {
    }
}
