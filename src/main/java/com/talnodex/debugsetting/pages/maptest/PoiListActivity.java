/*
 * Shows a map beside a list of places: once the map has loaded, the device is located, a marker is
 * placed there, and places near that point are searched. A keyword search fills the list with
 * matching places instead. Each lookup is submitted to the shared background executor, and every
 * result callback goes back through runOnUiThread before it touches the adapter or the map. The
 * list rows and the map markers are built from the same Poi list, and tapping a row moves the
 * camera to that place. Three buttons switch the map view and the search service to the same
 * provider together, then repeat the locate-and-search cycle.
 */
package com.talnodex.debugsetting.pages.maptest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.debugsetting.pages.maptest.extern.ItemClickListener;
import com.talnodex.debugsetting.pages.maptest.extern.PoiAdapter;
import com.talnodex.debugsetting.pages.maptest.extern.PoiItemConverter;
import com.talnodex.lib_map.InfoWindowAdapter;
import com.talnodex.lib_map.MapView;
import com.talnodex.lib_map.api.MapCallback;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.api.MapSearchService2.PoiSearchListener;
import com.talnodex.lib_map.entity.Address;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.MarkerEntity;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.entity.PoiSearchSuggestion;
import com.talnodex.lib_map.listener.EntityFilter;
import com.talnodex.lib_map.listener.MapLoadedListener;
import com.talnodex.lib_map.listener.ResultListener;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.lib_map.util2.EntityConverter;
import com.talnodex.mgm.R;

import java.util.List;

public class PoiListActivity extends AppCompatActivity {

    /**
     * Set to this in initFields and used as the toast context inside the anonymous callbacks.
     */
    private Activity activity;

    /**
     * Application context from initFields, passed to the search service, the list's layout manager
     * and the marker converters.
     */
    private Context appContext;

    private LayoutInflater inflater;

    /**
     * Starts as MapType.GAODE and is switched together with the map view by the provider buttons.
     */
    private MapSearchService mapService;

    /**
     * Backs the RecyclerView. setData replaces its rows on each result, and clear empties them on
     * errors, suggestions and onStart.
     */
    private PoiAdapter poiAdapter;

    /**
     * Assigned by ButterKnife.bind in initViews, so it is null before that call and again after
     * the binding's unbind.
     */
    @BindView(R.id.mv_map)
    MapView mvMap;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.et_keyword)
    EditText etKeyword;

    /**
     * initFields must run before initViews, because initViews hands poiAdapter to the list and its
     * listeners read appContext, activity and inflater.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
        initViews();
        initOptional();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view gets each lifecycle call forwarded to it: here after super, and in onPause
        // and onDestroy before super.
        mvMap.onResume();
    }

    @Override
    protected void onPause() {
        mvMap.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mvMap.onDestroy();
        super.onDestroy();
    }

    private void initFields() {
        appContext = this.getApplicationContext();
        activity = this;
        mapService = new MapSearchService(appContext, MapType.GAODE);
        poiAdapter = new PoiAdapter(this);
        inflater = LayoutInflater.from(this);
    }

    private void initViews() {
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it and
        // fails on any missing id.
        setContentView(R.layout.activity_map_test_poi);
        ButterKnife.bind(this);

        rvList.setLayoutManager(new LinearLayoutManager(appContext));
        rvList.setAdapter(poiAdapter);
        poiAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // select runs first so that getSelectedPoi reflects the tapped row. A null result
                // leaves the camera where it is.
                poiAdapter.select(position);
                Poi selectedPoi = poiAdapter.getSelectedPoi();
                if (selectedPoi != null) {
                    mvMap.moveCamera(selectedPoi.getMapPoint());
                }
            }
        });


        // The provider is set on the map view before its onCreate is called.
        mvMap.setMapType(MapType.GAODE);
        mvMap.onCreate(null);
        // The first location request waits until the map reports that it has loaded.
        mvMap.setMapLoadListener(new MapLoadedListener() {
            @Override
            public void onMapLoaded() {
                requestLocation();
            }
        });
        // A marker tap toasts the marker's raw position, without the WGS84 conversion the info
        // window uses, and then selects the marker. accept returns true for every marker.
        mvMap.setMarkerClickListener(new EntityFilter() {
            @Override
            public boolean accept(MarkerEntity markerEntity) {
                MapPoint position = markerEntity.getPosition();
                String msg = "(" + position.getLatitude() + ", " + position.getLongitude() + ")";
                VdsAgent.showToast(Toast.makeText(activity, msg, Toast.LENGTH_SHORT));
                mvMap.selectMarker(markerEntity);
                return true;
            }
        });
        mvMap.setInfoWindowInflater(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MarkerEntity m) {
                // A new view with no parent is inflated on every call. Its three text views get
                // the title, the snippet and the position converted to WGS84, formatted as "(lat,
                // lng)".
                View root = inflater.inflate(R.layout.view_info_window, null);
                TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
                TextView tvContent = (TextView) root.findViewById(R.id.tv_content);
                TextView tvCoordinate = (TextView) root.findViewById(R.id.tv_coordinate);

                tvTitle.setText(m.getTitle());
                tvContent.setText(m.getSnippet());
                MapPoint mapPoint = m.getPosition().convertTo(CoordinateType.WGS84);
                tvCoordinate.setText("(" + mapPoint.getLatitude() + ", " + mapPoint.getLongitude() + ")");

                return root;
            }
        });
        // Tapping the open info window toasts the same WGS84 coordinate text that the window
        // shows.
        mvMap.setInfoWindowClickListener(new ResultListener() {
            @Override
            public void onResult(MarkerEntity markerEntity) {
                MapPoint mapPoint = markerEntity.getPosition().convertTo(CoordinateType.WGS84);
                String msg = "(" + mapPoint.getLatitude() + ", " + mapPoint.getLongitude() + ")";
                VdsAgent.showToast(Toast.makeText(activity, msg, Toast.LENGTH_SHORT));
            }
        });
    }

    private void initOptional() {

    }

    @OnClick({R.id.bt_gaode_map, R.id.bt_baidu_map, R.id.bt_google_map, R.id.bt_search})
    public void onViewClicked(View view) {
        // Only the four ids in the OnClick list reach here, and only the three map buttons fall
        // through to requestLocation.
        int id = view.getId();
        if (id == R.id.bt_gaode_map) {
            // View and service are switched as a pair, so a later search uses the same provider
            // the map is drawing.
            mvMap.switchMapType(MapType.GAODE);
            mapService.setMapType(MapType.GAODE);
        } else if (id == R.id.bt_baidu_map) {
            mvMap.switchMapType(MapType.BAIDU);
            mapService.setMapType(MapType.BAIDU);
        } else if (id == R.id.bt_google_map) {
            mvMap.switchMapType(MapType.GOOGLE);
            mapService.setMapType(MapType.GOOGLE);
        } else if (id == R.id.bt_search) {
            // The text is trimmed, so spaces at either end never reach the search. An empty box
            // still sends an empty keyword, because nothing checks the length.
            String keyword = VdsAgent.trackEditTextSilent(etKeyword).toString().trim();
            // A search returns here and skips the requestLocation below, so the keyword results
            // stay in the list and markers.
            searchPoi(keyword);
            return;
        }
        // every map button click also refreshes the current location and the nearby pois
        requestLocation();
    }

    /**
     * Calls locate off the UI thread. On success it adds a location marker, centers the camera
     * there and chains queryPoi with that same point, so each call gives one locate followed by
     * one nearby search. On failure it only logs, and the list and markers stay as they were.
     */
    private void requestLocation() {
        Log.i("poi_activity", "location: location start");
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.locate(new MapCallback<Address>() {
                    @Override
                    public void onSuccess(final Address address) {
                        Log.i("poi_activity", "onSuccess: address = " + address);
                        // The locate callback thread is not assumed to be the UI thread, so the
                        // map and adapter work is posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MapPoint mapPoint = address.getMapPoint();
                                MarkerEntity m = EntityConverter.fromAddress(
                                        address, appContext, R.drawable.icon_location);
                                // This marker is removed again by clearMarkers once queryPoi's
                                // results arrive.
                                mvMap.addMarker(m);
                                mvMap.moveCamera(mapPoint);
                                queryPoi(mapPoint);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String desc) {
                        Log.i("poi_activity", "onFailure: location failed, errorCode : " + errorCode + ", desc : " + desc);
                    }
                });
            }
        });
    }

    /**
     * Searches around point with the fixed arguments 200, 0 and 20, and maps each listener
     * callback onto the list and markers on the UI thread.
     */
    private void queryPoi(final MapPoint point) {
        Log.i("poi_activity", "queryPoi: start query pois");
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.searchNearby(point, 200, 0, 20, new PoiSearchListener() {
                    @Override
                    public void onStart() {
                        Log.i("poi_activity", "onNoSearchResult: ");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VdsAgent.showToast(Toast.makeText(activity, "no result", Toast.LENGTH_SHORT));
                                poiAdapter.clear();
                            }
                        });
                    }

                    @Override
                    public void onPoisFound(final List<Poi> pois) {
                        Log.i("poi_activity", "onSuccess: " + pois);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rows and markers come from the same pois in one UI-thread step.
                                // clearMarkers runs first, so only this result set stays on the
                                // map, and the location marker goes with the old ones.
                                poiAdapter.setData(PoiItemConverter.toItems(pois));
                                List<MarkerEntity> markers = EntityConverter.fromPois(
                                        pois, appContext, R.drawable.icon_location);
                                mvMap.clearMarkers();
                                mvMap.addMarkers(markers);
                            }
                        });
                    }

                    @Override
                    public void onError(final int errorCode, final String desc) {
                        Log.i("poi_activity", "onFailure: errorCode " + errorCode + ", desc " + desc);
                        runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              VdsAgent.showToast(Toast.makeText(activity, "failure, errorCode " + errorCode + ", desc " + desc, Toast.LENGTH_SHORT));
                                              poiAdapter.clear();
                                          }
                                      }
                        );
                    }

                    @Override
                    public void onCitiesFound(List<PoiSearchSuggestion> suggestions) {
                        Log.i("poi_activity", "onSuggestion: " + suggestions);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VdsAgent.showToast(Toast.makeText(activity, "suggestions", Toast.LENGTH_SHORT));
                                poiAdapter.clear();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Handles callbacks the same way as queryPoi, but searches by keyword within a fixed region
     * string instead of around a point, with the fixed arguments 0 and 20.
     */
    private void searchPoi(final String keyword) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mapService.searchPoi(keyword, "北京市", 0, 20, new PoiSearchListener() {
                    @Override
                    public void onStart() {
                        Log.i("poi_activity", "onNoSearchResult: ");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VdsAgent.showToast(Toast.makeText(activity, "no result", Toast.LENGTH_SHORT));
                                poiAdapter.clear();
                            }
                        });
                    }

                    @Override
                    public void onPoisFound(final List<Poi> pois) {
                        Log.i("poi_activity", "onSuccess: " + pois);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Results replace the list and the markers as in queryPoi. The
                                // camera is not moved, so matches outside the current view stay
                                // out of sight until a row is tapped.
                                poiAdapter.setData(PoiItemConverter.toItems(pois));
                                List<MarkerEntity> markers = EntityConverter.fromPois(
                                        pois, appContext, R.drawable.icon_location);
                                mvMap.clearMarkers();
                                mvMap.addMarkers(markers);
                            }
                        });
                    }

                    @Override
                    public void onError(final int errorCode, final String desc) {
                        // Both values are final so that the posted Runnable can put them into the
                        // toast text.
                        Log.i("poi_activity", "onFailure: errorCode " + errorCode + ", desc " + desc);
                        runOnUiThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              VdsAgent.showToast(Toast.makeText(activity, "failure, errorCode " + errorCode + ", desc " + desc, Toast.LENGTH_SHORT));
                                              poiAdapter.clear();
                                          }
                                      }
                        );
                    }

                    @Override
                    public void onCitiesFound(List<PoiSearchSuggestion> suggestions) {
                        Log.i("poi_activity", "onSuggestion: " + suggestions);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VdsAgent.showToast(Toast.makeText(activity, "suggestions", Toast.LENGTH_SHORT));
                                poiAdapter.clear();
                            }
                        });
                    }
                });
            }
        });
    }
}
