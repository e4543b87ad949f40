package com.talnodex.util;

/**
 * Reading numbers out of text and checking for empty text, under the name some pages use; the
 * numbers are read by {@link NumberParser}.
 */
public class StringUtil extends NumberParser {

    /** True for null and for "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
