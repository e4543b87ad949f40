package com.talnodex.lib.authority.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen, or a boolean field to be filled, with the authority it needs: a module code
 * (M_...) alone, or a function code (F_...) with the action on it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface AuthorityRule {
    /** The module or function code. */
    String value();

    /** The action on the function; empty when the code alone is checked. */
    String action() default "";
}
