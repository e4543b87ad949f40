package com.talnodex.lib.common.util;

import com.talnodex.util.CollectionUtils;

/**
 * The collection helpers (com.talnodex.util.CollectionUtils) under the name some callers use.
 */
public class ListUtils extends CollectionUtils {
}
