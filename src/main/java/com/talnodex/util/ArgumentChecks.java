package com.talnodex.util;

/**
 * Checks of the arguments a method is given.
 */
public final class ArgumentChecks {

    private ArgumentChecks() {
    }

    /**
     * @throws NullPointerException when the argument is null
     */
    public static <T> T checkNotNull(T argument) {
        if (argument == null) {
            throw new NullPointerException("argument must not be null");
        }
        return argument;
    }
}
