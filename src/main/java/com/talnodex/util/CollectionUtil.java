package com.talnodex.util;

/**
 * The null-safe collection helpers under the name some pages use; the work is done by
 * {@link CollectionUtils}.
 */
public class CollectionUtil extends CollectionUtils {
}
