package com.talnodex.user.utils;

import com.talnodex.util.DensityUtils;

/**
 * The density helpers under the name some pages use; the work is done by {@link DensityUtils}.
 */
public class ViewUtils extends DensityUtils {
}
