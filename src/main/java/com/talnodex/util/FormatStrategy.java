package com.talnodex.util;

/**
 * How {@link DateUtils#formatCurrentDate()} treats the pattern it has built.
 */
public interface FormatStrategy {
}
