/*
 * Base event that takes a sequential uid and its creation time in the no-arg constructor, which
 * every other constructor chains to first, then optionally records a typed source and an operation
 * type.
 */
package com.talnodex.base;

import com.talnodex.util.TimeUtils;

public class Event<T> { //All Event 基类 , 带UID保证事件唯一性

    private static long nextId = 0;
    private long uid;
    private long time;
    private String desc;

    public Event() {
        // Post-increment, so the first event gets uid 0 and the next gets 1. The counter is static
        // and shared by every Event regardless of T.
        uid = nextId++;
        time = TimeUtils.getCurrentTime();
    }

    private T source;


    public EventType getType() {
        return type;
    }

    public enum EventType {CRATE,DELETE,UPDATE,QUERY}

    private EventType type;

    public Event(T source, EventType type) {
        this();
        this.type = type;
        this.source = source;
    }

    public Event(EventType type) {
        this();
        this.type = type;
    }



    public T getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "Event{" +
                "uid=" + uid +
                ", desc='" + desc + '\'' +
                ", time=" + time +
                ", type=" + type +
                ", source=" + source +
                '}';
    }
}
