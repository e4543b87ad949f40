package com.talnodex.util;

/**
 * The default pattern treatment of {@link DateUtils#formatCurrentDate()}: the last character of
 * the built pattern is dropped.
 */
public class DefaultFormatStrategy implements FormatStrategy {
}
