package com.talnodex.template;

/**
 * Fixed strings that lists share.
 */
public class CommonStrings {

    /** The section letter of rows whose name starts with no letter A to Z. */
    public static final String DEFAULT_SORT_LETTER = "#";

    /** The name of a group chat that nobody has named yet: none; lists show its members instead. */
    public static final String DEFAULT_GROUP_NAME = "";
}
