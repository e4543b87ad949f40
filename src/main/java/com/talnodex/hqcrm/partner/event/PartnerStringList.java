/*
 * An Event with a String type parameter, built only from an event type.
 */
package com.talnodex.hqcrm.partner.event;

import com.talnodex.base.Event;

public class PartnerStringList extends Event<String> {

    public PartnerStringList(Event.EventType type) {
        super(type);
    }
}
