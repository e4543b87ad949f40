package com.talnodex.customer.data.event;

/**
 * Posted on the event bus when the customer filters' settings changed, so that the lists rebuild
 * their filters.
 */
public class FilterChangedEvent {
}
