package com.talnodex.deprecated._customer.bean;

/**
 * Posted when the customers of the map have been loaded, so that the map shows them: type 1 for
 * the areas, 2 for the customers of a street.
 */
public class CustomerMapRefreshEvent {
    public final int type;

    public CustomerMapRefreshEvent(int type) {
        this.type = type;
    }
}
