package com.talnodex.messages;

/**
 * An event posted on the EventBus: its type says what changed (a customer, a contact, a customer
 * level, a visit, ...), as the posting screen numbers it, and it may carry the changed object.
 */
public class EventBusObject {

    private final int type;
    private final Object obj;

    public EventBusObject(int type) {
        this(type, null);
    }

    public EventBusObject(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    /** The changed object; null when the event carries none. */
    public Object getObj() {
        return obj;
    }
}
