/*
 * Lets the user pick a place from the places found near a location passed in by the caller, and
 * returns the pick. startForResult packs the range, location and nearest point into the intent.
 * onCreate builds a full-screen list, asks LocationHelper for places near the passed location, and
 * fills the adapter with them as they arrive. A tap builds a new Location from the tapped
 * PointInfo and finishes with RESULT_OK. Two static helpers turn a Location into a GeoPoint and
 * upload coordinates into a Baidu LatLng.
 */
package com.talnodex.map.page.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.adapter.PoiAdapter;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.location.LocationHelper;
import com.talnodex.location.LocationListener;
import com.talnodex.location.entity.Location;
import com.talnodex.map.model.GeoPoint;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the place of a sign: the places around the given location are listed, and the one
 * tapped goes back to the caller as "key_location". The range and the nearest sign point
 * ("longitude,latitude") come along from the attendance screen.
 */
public class CommonLocationActivity extends UserTrackActivity {

    /**
     * The same extra key carries both the location passed in and the chosen location returned.
     */
    public static final String KEY_LOCATION = "key_location";
    public static final String KEY_RANGE = "key_range";
    public static final String KEY_NEAREST_POINT = "key_nearest_point";

    private LocationHelper locationHelper;
    private PoiAdapter adapter;
    private final List<PointInfo> points = new ArrayList<PointInfo>();

    public static void startForResult(Activity activity, int range, Location location, int requestCode,
                                      String nearestPoint) {
        Intent intent = new Intent(activity, CommonLocationActivity.class);
        intent.putExtra(KEY_RANGE, range);
        intent.putExtra(KEY_LOCATION, location);
        intent.putExtra(KEY_NEAREST_POINT, nearestPoint);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The location as a map point of the same coordinates, named and addressed as it is. */
    public static GeoPoint toGeoPoint(Location location) {
        GeoPoint point = new GeoPoint(location.getLongitude(), location.getLatitude());
        point.setTitle(location.getPoiName());
        point.setSnippet(location.getAddress());
        return point;
    }

    /** A point of the upload coordinates (WGS84) on the Baidu map. */
    public static com.baidu.mapapi.model.LatLng toBaiduLatLng(double latitude, double longitude) {
        // The converted pair is read latitude first, the order the Baidu LatLng constructor takes.
        double[] latLng = CoordinateType.WGS84.convert(latitude, longitude, CoordinateType.BD09);
        return new com.baidu.mapapi.model.LatLng(latLng[0], latLng[1]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        list.setId(R.id.common_location_list);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        adapter = new PoiAdapter(this, points);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is resolved through the adapter, so a tap maps to whatever data it
                // last received.
                choose(adapter.getPointInfo(position));
            }
        });

        locationHelper = new LocationHelper(this, new LocationListener() {
            @Override
            public void onPoiResults(List<PointInfo> result) {
                // Each batch of results is handed to the adapter as the list's new data.
                adapter.setData(result);
            }
        });
        // The helper gets the user's map type before any search is started on it.
        locationHelper.setMapType(UserInfo.getUserInfo().getMapType());
        Location location = getIntent().getParcelableExtra(KEY_LOCATION);
        // Without a location extra no search runs and the list stays empty.
        if (location != null) {
            locationHelper.searchNearby(location);
        }
    }

    private void choose(PointInfo point) {
        Location location = new Location();
        location.setLatitude(point.getLatitude());
        location.setLongitude(point.getLongitude());
        // The integer coordinates are degrees times 100000, cut toward zero by the cast, so
        // 31.2345678 becomes 3123456.
        location.setIntLatitude((int) (point.getLatitude() * 100000));
        location.setIntLongitude((int) (point.getLongitude() * 100000));
        location.setPoiName(point.getPoiName());
        location.setAddress(point.getAddress());
        location.setLocationType(point.getLocationType());
        // The result intent carries the new Location under the same key the caller used to pass
        // one in.
        Intent data = new Intent();
        data.putExtra(KEY_LOCATION, location);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before onCreate has assigned the helper.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }
}
