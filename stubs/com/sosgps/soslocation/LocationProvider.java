/* Stand-in for a provider of the location SDK, which is not served. A device location fix is
 * not available here: the provider has no address and no network time from a fix. */
package com.sosgps.soslocation;

public class LocationProvider {

    /** The address of the last location fix; "" without a fix. */
    public String getAddress() {
        return "";
    }

    /** The network time of the last location fix in milliseconds; 0 without a fix. */
    public long getNetworkTime() {
        return 0L;
    }
}
