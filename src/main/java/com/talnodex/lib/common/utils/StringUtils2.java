package com.talnodex.lib.common.utils;

/**
 * The text helpers under the name some pages use; the work is done by {@link StringUtils}.
 */
public class StringUtils2 extends StringUtils {
}
