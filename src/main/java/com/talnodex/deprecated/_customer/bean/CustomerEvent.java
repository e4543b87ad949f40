package com.talnodex.deprecated._customer.bean;

/**
 * The name the customer region loader posts CustomerMapRefreshEvent under.
 */
public class CustomerEvent extends CustomerMapRefreshEvent {

    public CustomerEvent(int type) {
        super(type);
    }
}
