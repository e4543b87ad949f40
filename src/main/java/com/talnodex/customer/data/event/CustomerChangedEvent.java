package com.talnodex.customer.data.event;

/**
 * Posted on the event bus when a customer was created, changed or deleted, so that the lists
 * reload.
 */
public class CustomerChangedEvent {
}
