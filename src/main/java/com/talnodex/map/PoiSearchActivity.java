/*
 * Searches places by keyword in the city passed by start(), using the Gaode search service. Each
 * search runs on one background thread. Results come back through the listener, are turned into
 * PointInfo rows, and are posted to the list on the UI thread. Tapping a row returns that
 * PointInfo to the caller under KEY_SELECT_POI with RESULT_OK and closes the page. onDestroy stops
 * the worker.
 */
package com.talnodex.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.adapter.PoiAdapter;
import com.talnodex.dao.PointInfo;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.api.MapSearchService2;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.entity.PoiSearchSuggestion;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Finds places by name in the given city; the one tapped goes back under "KEY_SELECT_POI".
 */
public class PoiSearchActivity extends UserTrackActivity {

    /**
     * The intent extra that carries the city from start() into onCreate.
     */
    private static final String KEY_CITY = "key_city";
    private static final String KEY_SELECT_POI = "KEY_SELECT_POI";
    /**
     * Only the first page of results is requested, so at most this many places are asked for.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * A single thread, so searches started by repeated taps run one after another, in order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private PoiAdapter adapter;
    private String city;

    /**
     * The caller gets the chosen place in onActivityResult, under the given request code.
     */
    public static void start(Activity activity, String city, int requestCode) {
        Intent intent = new Intent(activity, PoiSearchActivity.class);
        intent.putExtra(KEY_CITY, city);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        // The city may be null if the caller passed none. It is used as given when searching.
        city = getIntent().getStringExtra(KEY_CITY);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new PoiAdapter(this, new ArrayList<PointInfo>());
        ListView list = findViewById(R.id.lv_poi);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The row's PointInfo is put in the result intent, which needs PointInfo to be
                // storable as an intent extra.
                data.putExtra(KEY_SELECT_POI, adapter.getPointInfo(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed, so input of only spaces counts as empty.
                search(((EditText) findViewById(R.id.et_keyword)).getText().toString().trim());
            }
        });
    }

    private void search(final String keyword) {
        // An empty keyword shows a toast and starts no search.
        if (keyword.isEmpty()) {
            Toast.makeText(this, R.string.filters_poi_keyword_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new service is made for each search, always on the Gaode provider, whatever map the
        // caller shows.
        final MapSearchService service = new MapSearchService(getApplicationContext(), MapType.GAODE);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // The search is started from the worker thread. Its callbacks post every list or
                // toast change back to the UI thread.
                service.searchPoi(keyword, city, 1, PAGE_SIZE, new MapSearchService2.PoiSearchListener() {
                    @Override
                    public void onStart() {
                        // The list is cleared as soon as a search starts, so rows from the last
                        // search don't stay on screen.
                        show(new ArrayList<PointInfo>());
                    }

                    @Override
                    public void onPoisFound(List<Poi> pois) {
                        List<PointInfo> points = new ArrayList<PointInfo>();
                        for (Poi poi : pois) {
                            PointInfo info = new PointInfo();
                            // A place without a point keeps PointInfo's default coordinates and
                            // location type. Only its name, address and distance are set.
                            if (poi.getMapPoint() != null) {
                                // The point is copied into Gaode's coordinate type, so every row's
                                // latitude and longitude share one system.
                                MapPoint point = poi.getMapPoint().copy(MapType.GAODE.getCoordinateType());
                                info.setLatitude(point.getLatitude());
                                info.setLongitude(point.getLongitude());
                                // The location type is stored as the text of the coordinate type,
                                // so it matches the converted values above.
                                info.setLocationType(String.valueOf(point.getCoordinateType()));
                            }
                            info.setPoiName(poi.getName());
                            info.setAddress(poi.getAddress());
                            info.setDistance(poi.getDistance());
                            points.add(info);
                        }
                        show(points);
                    }

                    @Override
                    public void onCitiesFound(List<PoiSearchSuggestion> cities) {
                        // A search that finds cities instead of places gives an empty list. The
                        // city suggestions are not shown.
                        show(new ArrayList<PointInfo>());
                    }

                    @Override
                    public void onError(int code, final String message) {
                        // The error may arrive off the UI thread, so the toast is posted to it and
                        // skipped once isAlive() is false.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAlive()) {
                                    Toast.makeText(PoiSearchActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The only way rows reach the adapter: always on the UI thread, and only while isAlive()
     * holds.
     */
    private void show(final List<PointInfo> points) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAlive()) {
                    adapter.setData(points);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops queued searches and interrupts the running one before the activity
        // goes away.
        worker.shutdownNow();
        super.onDestroy();
    }
}
