/* Stand-in for the AMap location SDK (com.amap.api.location), a device: under Robolectric it finds
 * no cell or Wi-Fi and reports no fix. Its members the app calls report the newest fix of the
 * device's own location providers (in AMap's GCJ02 coordinates), with the place names the device's
 * geocoder gives. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.talnodex.lib_map.util.CoordinateType;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** Each startLocation hands the listener one result, on the main thread. */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        final AMapLocation location = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        Location newest = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            newest = null;
        }
        if (newest == null) {
            AMapLocation failure = new AMapLocation(LocationManager.GPS_PROVIDER);
            failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            failure.setErrorInfo("no position fix");
            return failure;
        }
        AMapLocation location = new AMapLocation(newest);
        double[] gcj = CoordinateType.WGS84.convert(newest.getLatitude(), newest.getLongitude(), CoordinateType.GCJ02);
        location.setLatitude(gcj[0]);
        location.setLongitude(gcj[1]);
        if (option.isNeedAddress()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    location.setProvince(addresses.get(0).getAdminArea());
                    location.setCity(addresses.get(0).getLocality());
                    location.setDistrict(addresses.get(0).getSubLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                // Without the geocoder the fix carries no place names.
            }
        }
        return location;
    }
}
