package com.talnodex.lib.authority.binding;

/** Answers the authority checks that {@link AuthorityBinder} makes for the annotated fields. */
public interface AuthorityTarget {

    /** Whether the user holds the module or function of the code. */
    boolean hasAuthority(String code);

    /** Whether the user may take the action on the function of the code. */
    boolean hasAuthority(String code, String action);
}
