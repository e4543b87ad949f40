/*
 * Holds a FilterHost and builds one AlternateFilterTarget and one DefaultFilterTarget; both nested
 * interfaces are empty marker types that those classes implement.
 */
package com.talnodex.commonfilters.config;

import com.talnodex.commonfilters.targets.AlternateFilterTarget;
import com.talnodex.commonfilters.targets.DefaultFilterTarget;

public class FilterConfig {

	private FilterHost host;
	private FilterTarget alternateTarget;
	private FilterTarget defaultTarget;

	public FilterConfig(FilterHost host) {
		this.host = host;
		alternateTarget = new AlternateFilterTarget();
		defaultTarget = new DefaultFilterTarget();
	}

	public interface FilterHost {

	}

	public interface FilterTarget {

	}

}
