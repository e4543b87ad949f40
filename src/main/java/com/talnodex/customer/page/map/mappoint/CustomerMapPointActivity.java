/*
 * Shows one point on a map for a customer or place. Both start methods build the same intent
 * through buildIntent, one plain and one for a result. onCreate reads the name, address and
 * coordinates from it, fills the title and text views, and adds a marker on the point before
 * moving the camera there. The lifecycle callbacks are passed on to the MapView, which needs them
 * to run.
 */
package com.talnodex.customer.page.map.mappoint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util2.EntityConverter;
import com.talnodex.map.nav.MapNavigator;
import com.talnodex.mgm.R;

/**
 * Shows where a customer (or a place) is: a map centred on the point with a marker, and its name
 * and address below.
 */
public class CustomerMapPointActivity extends UserTrackActivity {

    private MapView mapView;

    public static void start(Fragment fragment, String customerCode, String name, String address,
                             double latitude, double longitude) {
        fragment.startActivity(buildIntent(fragment, customerCode, name, address, latitude, longitude));
    }

    public static void startForResult(Fragment fragment, int requestCode, String customerCode, String name,
                                      String address, double latitude, double longitude) {
        fragment.startActivityForResult(buildIntent(fragment, customerCode, name, address, latitude, longitude),
                requestCode);
    }

    private static Intent buildIntent(Fragment fragment, String customerCode, String name, String address,
                                      double latitude, double longitude) {
        // The intent is built with the fragment's activity as its context.
        Intent intent = new Intent(fragment.getActivity(), CustomerMapPointActivity.class);
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_map_point);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        ((TextView) findViewById(R.id.top_activity_name)).setText(name);
        ((TextView) findViewById(R.id.tv_point_name)).setText(name);
        ((TextView) findViewById(R.id.tv_point_address)).setText(intent.getStringExtra("address"));
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Missing coordinates default to 0, giving a point at latitude 0, longitude 0. The values
        // are always read as GCJ02 coordinates.
        MapPoint point = new MapPoint(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0),
                CoordinateType.GCJ02);
        mapView = (MapView) findViewById(R.id.mv_point_map);
        // The provider is set before the MapView's own onCreate, and the marker and camera move
        // come only after that call.
        mapView.setMapType(MapNavigator.getMapProvider());
        mapView.onCreate(savedInstanceState);
        // The marker uses the point icon and is titled with the same name as the page header.
        MarkerEntity marker = EntityConverter.createEntity(this, point, R.drawable.location_poi_loc);
        marker.setTitle(name);
        mapView.addMarker(marker);
        mapView.moveCamera(point);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map follows the activity's resume and pause, and is resumed only after the activity
        // itself.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map writes its state into the bundle before super.onSaveInstanceState saves the
        // activity's state.
        mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed last, after the activity's own onDestroy.
        mapView.onDestroy();
    }
}
