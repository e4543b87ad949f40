package com.talnodex.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out request codes that differ on every call while the app runs, so pending intents of
 * widget rows and buttons do not replace each other.
 */
public class IdGenerator {

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    public static int nextId() {
        return NEXT.getAndIncrement();
    }

    public static int next() {
        return nextId();
    }
}
