/*
 * Subclasses the raw Event type and adds no fields or methods.
 */
package com.talnodex.customer.data.loader;

import com.talnodex.base.Event;

public class CustomerRawLoader extends Event {
}
