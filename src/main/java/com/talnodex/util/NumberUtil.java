package com.talnodex.util;

/**
 * The number reading helpers under the name some pages use; the work is done by
 * {@link NumberParser}.
 */
public class NumberUtil extends NumberParser {
}
