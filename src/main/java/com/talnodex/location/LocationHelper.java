/*
 * Runs every fix and search on one worker thread, in the order they are asked for, and hands each
 * outcome to the LocationListener through post(). post() drops everything once destroy() has run.
 * A fix is delivered only while the locating flag still holds, so stopLocation() or destroy() can
 * cancel one that is already under way. The map type set by setMapType() picks the search service
 * and the coordinate system of every result. A search keeps the service it found when it was
 * called, so a later setMapType() does not change a search already queued.
 */
package com.talnodex.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.talnodex.dao.PointInfo;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.api.MapSearchService2;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.entity.PoiSearchSuggestion;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.location.entity.Location;
import com.talnodex.log.AppLogger;
import com.talnodex.map.MapController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Locates the device and searches places for a map screen. The fix is the device's last known
 * position (satellite or network), given in the coordinates of the map type, with its city and
 * address from the device's geocoder; places are searched with the map layer's search service.
 * Searches run on a worker of their own and their results reach the listener on the main thread,
 * until destroy().
 */
public class LocationHelper {

    private static final String TAG = "LocationHelper";
    /**
     * Radius of a nearby search, passed unchanged to the search service.
     */
    private static final int SEARCH_RANGE = 1000;
    /**
     * Page size of a nearby search; a keyword search asks for a single result.
     */
    private static final int PAGE_SIZE = 20;

    private final Context context;
    private final LocationListener listener;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * produced them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs tasks one at a time in submission order. No start or search may follow
     * destroy(), because execute on a shut-down executor throws RejectedExecutionException.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * GAODE until setMapType is called, so fixes and results come in GCJ02 by default.
     */
    private MapType mapType = MapType.GAODE;
    private MapSearchService searchService;
    /**
     * Both flags are volatile because the caller, the worker and the main thread each read or
     * write them.
     */
    private volatile boolean locating;
    private volatile boolean destroyed;

    public LocationHelper(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
        this.searchService = new MapSearchService(context, mapType);
    }

    public void setMapType(String mapTypeName) {
        mapType = MapController.toMapType(mapTypeName);
        searchService = new MapSearchService(context, mapType);
    }

    /** Asks for a device fix; the listener hears onLocationChanged, or onLocationError without one. */
    public void startLocation() {
        // Set before queuing, so a stopLocation() made while the fix is still being found cancels
        // its delivery.
        locating = true;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                final Location location = locate();
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at delivery. Two startLocation() calls made
                        // before either one returns give a single callback: the first delivery
                        // clears the flag and the second is dropped.
                        if (!locating) {
                            return;
                        }
                        locating = false;
                        if (location == null) {
                            listener.onLocationError();
                        } else {
                            listener.onLocationChanged(location);
                        }
                    }
                });
            }
        });
    }

    public void stopLocation() {
        locating = false;
    }

    private Location locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location best = null;
        try {
            // GPS is read before network, and a later fix replaces an earlier one only when its
            // time is strictly newer, so with equal times the GPS fix wins.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                android.location.Location fix = manager == null ? null : manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            AppLogger.warn(TAG, "no location permission", e);
        }
        if (best == null) {
            return null;
        }
        // Last-known fixes are WGS84, so they are handed to convert with the map type's system as
        // the target; for GOOGLE that system is WGS84 again.
        double[] latLng = CoordinateType.WGS84.convert(best.getLatitude(), best.getLongitude(), mapType.getCoordinateType());
        Location location = new Location();
        location.setLatitude(latLng[0]);
        location.setLongitude(latLng[1]);
        location.setIntLatitude((int) (latLng[0] * 100000));
        location.setIntLongitude((int) (latLng[1] * 100000));
        // The provider name of the chosen fix, either gps or network, becomes the location type.
        location.setLocationType(best.getProvider());
        try {
            // The geocoder gets the raw WGS84 position, not the converted one, and it blocks on
            // the worker. Any failure only leaves the address fields unset.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                location.setProvince(address.getAdminArea());
                location.setCity(address.getLocality());
                location.setPoiName(address.getFeatureName());
                // getMaxAddressLineIndex is -1 when the address has no lines, and the address is
                // then null.
                location.setAddress(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
            }
        } catch (Exception e) {
            AppLogger.warn(TAG, "no address for the fix", e);
        }
        return location;
    }

    /** The places around the point; the same as searchNearby. */
    public void searchAround(Location location) {
        searchNearby(location);
    }

    /** The places around the point: onPoiResults, or onPoiSearchError with the service's message. */
    public void searchNearby(final Location location) {
        // Taken now, so a setMapType made while this search waits in the queue does not change the
        // service it uses.
        final MapSearchService service = searchService;
        // The location's coordinates are labelled with the current map type's system, as locate()
        // produces them.
        final MapPoint center = new MapPoint(location.getLatitude(), location.getLongitude(), mapType.getCoordinateType());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                service.searchNearby(center, SEARCH_RANGE, 1, PAGE_SIZE, new MapSearchService2.PoiSearchListener() {
                    @Override
                    public void onStart() {
                        // At the start the listener gets an empty list; found places arrive as a
                        // second onPoiResults.
                        deliver(new ArrayList<PointInfo>());
                    }

                    @Override
                    public void onPoisFound(List<Poi> pois) {
                        List<PointInfo> result = new ArrayList<PointInfo>();
                        for (Poi poi : pois) {
                            result.add(toPointInfo(poi));
                        }
                        deliver(result);
                    }

                    @Override
                    public void onCitiesFound(List<PoiSearchSuggestion> cities) {
                        // City suggestions mean no places near the point, so an empty list is
                        // delivered.
                        deliver(new ArrayList<PointInfo>());
                    }

                    @Override
                    public void onError(int code, final String message) {
                        // Errors skip deliver and reach onPoiSearchError with the service's
                        // message unchanged.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onPoiSearchError(message);
                            }
                        });
                    }
                });
            }
        });
    }

    private void deliver(final List<PointInfo> result) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiResults(result);
            }
        });
    }

    /** The first place of the name in the city: onTargetLocationSelected, or onSearchMessage on failure. */
    public void searchKeyword(final String keyword, final String city) {
        final MapSearchService service = searchService;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                service.searchPoi(keyword, city, 1, 1, new MapSearchService2.PoiSearchListener() {
                    @Override
                    public void onStart() {
                        // At the start the listener hears null; a found place follows as a second
                        // onTargetLocationSelected.
                        target(null);
                    }

                    @Override
                    public void onPoisFound(List<Poi> pois) {
                        Poi poi = pois.get(0);
                        Location location = new Location();
                        // Copied into the map type's system, so the target matches the coordinates
                        // of device fixes.
                        MapPoint point = poi.getMapPoint().copy(mapType.getCoordinateType());
                        location.setLatitude(point.getLatitude());
                        location.setLongitude(point.getLongitude());
                        location.setIntLatitude((int) (point.getLatitude() * 100000));
                        location.setIntLongitude((int) (point.getLongitude() * 100000));
                        location.setPoiName(poi.getName());
                        location.setAddress(poi.getAddress());
                        // Falls back to the city that was searched when the place carries no city
                        // name.
                        location.setCity(poi.getCityName() != null ? poi.getCityName() : city);
                        target(location);
                    }

                    @Override
                    public void onCitiesFound(List<PoiSearchSuggestion> cities) {
                        target(null);
                    }

                    @Override
                    public void onError(int code, final String message) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSearchMessage(message);
                            }
                        });
                    }
                });
            }
        });
    }

    private void target(final Location location) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onTargetLocationSelected(location);
            }
        });
    }

    /** The place in the coordinates of the map type. */
    private PointInfo toPointInfo(Poi poi) {
        PointInfo info = new PointInfo();
        // A place without a point gives a PointInfo with names, address and distance but no
        // coordinates.
        if (poi.getMapPoint() != null) {
            MapPoint point = poi.getMapPoint().copy(mapType.getCoordinateType());
            info.setLatitude(point.getLatitude());
            info.setLongitude(point.getLongitude());
            info.setLocationType(String.valueOf(point.getCoordinateType()));
        }
        info.setPoiName(poi.getName());
        info.setAddress(poi.getAddress());
        info.setDistance(poi.getDistance());
        return info;
    }

    private void post(Runnable runnable) {
        // After destroy() nothing new is posted; runnables posted before it still run.
        if (!destroyed) {
            mainHandler.post(runnable);
        }
    }

    public void destroy() {
        // destroyed is set first, so a task the shutdown interrupts cannot post anything more;
        // shutdownNow also drops tasks still queued.
        destroyed = true;
        locating = false;
        worker.shutdownNow();
    }
}
