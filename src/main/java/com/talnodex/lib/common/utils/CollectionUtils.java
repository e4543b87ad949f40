package com.talnodex.lib.common.utils;

/**
 * The collection helpers (com.talnodex.util.CollectionUtils) under the name some callers use.
 */
public class CollectionUtils extends com.talnodex.util.CollectionUtils {
}
