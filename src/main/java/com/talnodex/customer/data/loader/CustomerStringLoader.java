/*
 * A String-typed Event whose constructor forwards type and param to Event as param, then type.
 */
package com.talnodex.customer.data.loader;

import com.talnodex.base.Event;

public class CustomerStringLoader extends Event<String> {

    public CustomerStringLoader(Event.EventType type, String param) {
        super(param, type);
    }
}
