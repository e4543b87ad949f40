package com.talnodex.customer.data.loader;

/**
 * Posted on the event bus when the customer filter options of the current template were loaded
 * again.
 */
public class CustomerLoadedEvent {
}
