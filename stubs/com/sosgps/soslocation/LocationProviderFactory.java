/* Stand-in for the provider factory of the location SDK, which is not served: every type gets
 * the one provider, which has no location fix (see LocationProvider). */
package com.sosgps.soslocation;

import android.content.Context;

public class LocationProviderFactory {

    private static final LocationProvider PROVIDER = new LocationProvider();

    public static LocationProvider getProvider(Context context, int type) {
        return PROVIDER;
    }
}
