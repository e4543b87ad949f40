package com.talnodex.util;

/**
 * Reading numbers out of server text, under the name some pages use; the work is done by
 * {@link NumberParser}.
 */
public class ParseUtils extends NumberParser {

    /** The long in the text, or the default when there is none. */
    public static long toLong(String text, long defaultValue) {
        return parseLong(text, defaultValue);
    }
}
