/* Stand-in for the AMap location SDK (com.amap.api.location), a device: under Robolectric it finds
 * no cell or Wi-Fi and reports no fix. Its members the app calls report the newest fix of the
 * device's own location providers (in AMap's GCJ02 coordinates), with the place names the device's
 * geocoder gives. */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
