package com.talnodex.template;

/**
 * Fixed strings that lists share.
 */
public class CommonStrings {

    /** The section letter of rows whose name starts with no letter A to Z. */
    public static final String DEFAULT_SORT_LETTER = "#";
}
