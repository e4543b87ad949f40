package com.talnodex.hqcrm.report.sale;

/**
 * Unchecked cast of an object to the type the caller expects.
 */

public class ObjectCast {
    /**
     * Unchecked: if the type does not match, ClassCastException is thrown where the caller uses
     * the result, not here.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }
}
