package com.talnodex.util;

/**
 * The density and time helpers under the name some pages use; the work is done by
 * {@link DensityUtils}.
 */
public class DensityUtil extends DensityUtils {
}
