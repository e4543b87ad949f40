/*
 * Empty FilterConfig.FilterTarget; FilterConfig creates one as its default target.
 */
package com.talnodex.commonfilters.targets;

import com.talnodex.commonfilters.config.FilterConfig;

public class DefaultFilterTarget implements FilterConfig.FilterTarget {
}
