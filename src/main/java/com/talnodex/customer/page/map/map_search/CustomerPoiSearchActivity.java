/*
 * Searches places for the customer map and returns the one tapped. Callers open it either with a
 * keyword, which is searched at once, or with places found before, which are shown without a new
 * search. Each search goes through MapSearchService with the keyword and city. Every listener
 * callback is posted to the UI thread, where showPois rebuilds the Poi list and the adapter's row
 * texts together, in the same order. A row tap therefore indexes the Poi list directly. choose
 * packs the list, keyword, city and chosen place into the result and closes the page.
 */
package com.talnodex.customer.page.map.map_search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib_map.api.MapSearchService;
import com.talnodex.lib_map.api.MapSearchService2;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.entity.PoiSearchSuggestion;
import com.talnodex.map.nav.MapNavigator;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the places that match a keyword in a city for the customer map. Choosing one hands
 * back result 200 with the chosen "poi", the found "poi_list", the "keyword" and the "city", so
 * the map can show that place and return to this list.
 */
public class CustomerPoiSearchActivity extends UserTrackActivity {

    /**
     * The result code a chosen place comes back with; finishing any other way leaves the default
     * result.
     */
    private static final int RESULT_POI_CHOSEN = 200;

    private EditText keywordView;
    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    /**
     * Holds the same places, in the same order, as the adapter's rows, so a row position is also
     * an index here.
     */
    private final ArrayList<Poi> pois = new ArrayList<>();
    private MapSearchService searchService;
    /**
     * The city every search is run in, and the fallback city of the result when the chosen place
     * has none.
     */
    private String city;

    /** Opens the search with the keyword (a city or address) and searches it at once. */
    public static void startWithKeyword(Activity activity, int requestCode, String keyword,
                                        String customerName, String address, boolean allowAddress) {
        Intent intent = new Intent(activity, CustomerPoiSearchActivity.class);
        intent.putExtra("keyword", keyword);
        // The keyword is also passed as the search city, so the first search runs in the place the
        // keyword names.
        intent.putExtra("city", keyword);
        intent.putExtra("param_customer_name", customerName);
        intent.putExtra("param_address", address);
        intent.putExtra("allow_address", allowAddress);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the search again with the places found before. */
    public static void startWithPois(Activity activity, int requestCode, String city, String keyword, List<Poi> pois,
                                     String customerName, String address, boolean allowAddress) {
        Intent intent = new Intent(activity, CustomerPoiSearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("city", city);
        // With no list, no "poi_list" extra is written, onCreate reads null and searches the
        // keyword again. The copy is needed because the extra takes an ArrayList.
        if (pois != null) {
            intent.putParcelableArrayListExtra("poi_list", new ArrayList<>(pois));
        }
        intent.putExtra("param_customer_name", customerName);
        intent.putExtra("param_address", address);
        intent.putExtra("allow_address", allowAddress);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_poi_search);
        keywordView = (EditText) findViewById(R.id.et_poi_keyword);
        listView = (ListView) findViewById(R.id.lv_pois);
        emptyView = (TextView) findViewById(R.id.tv_poi_empty);
        // The adapter holds only display strings; the places themselves stay in pois.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        searchService = new MapSearchService(SOSApplication.getAppContext(), MapNavigator.getMapProvider());

        Intent intent = getIntent();
        city = intent.getStringExtra("city");
        String keyword = intent.getStringExtra("keyword");
        keywordView.setText(keyword);
        // Non-null only when the page was opened with startWithPois and a list.
        ArrayList<Poi> found = intent.getParcelableArrayListExtra("poi_list");

        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_poi_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordView.getText().toString().trim());
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(pois.get(position));
            }
        });

        // A non-null but empty list is still shown, not searched, so the page opens on the empty
        // view.
        if (found != null) {
            showPois(found);
        } else {
            search(keyword);
        }
    }

    private void search(final String keyword) {
        // A null or blank keyword only shows a toast and sends no request, so the current list
        // stays.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showText(this, getString(R.string.weitianxiedizhi));
            return;
        }
        searchService.searchPoi(keyword, city, 0, 50, new MapSearchService2.PoiSearchListener() {
            @Override
            public void onStart() {
                // The list is emptied when a search starts, so results of the previous keyword
                // don't stay on screen while the new ones load.
                showOnUi(new ArrayList<Poi>());
            }

            @Override
            public void onPoisFound(List<Poi> found) {
                showOnUi(found == null ? new ArrayList<Poi>() : found);
            }

            // City suggestions are not offered, so such an answer shows as an empty list.
            @Override
            public void onCitiesFound(List<PoiSearchSuggestion> cities) {
                showOnUi(new ArrayList<Poi>());
            }

            @Override
            public void onError(int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On an error the list is emptied and the service's message is shown as a
                        // toast.
                        showPois(new ArrayList<Poi>());
                        ToastUtils.showText(CustomerPoiSearchActivity.this, message);
                    }
                });
            }
        });
    }

    private void showOnUi(final List<Poi> found) {
        // showPois changes views, so results are posted to the UI thread first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPois(found);
            }
        });
    }

    private void showPois(List<Poi> found) {
        // Both lists are rebuilt from scratch, so a new result replaces the old one instead of
        // adding to it.
        pois.clear();
        pois.addAll(found);
        adapter.clear();
        for (Poi poi : pois) {
            // A place with name "A" and address "B" shows as "A", a new line, then "B"; with an
            // empty address only "A" shows.
            adapter.add(TextUtils.isEmpty(poi.getAddress()) ? poi.getName() : poi.getName() + "\n" + poi.getAddress());
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(pois.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void choose(Poi poi) {
        Intent data = new Intent();
        // The whole list goes back with the choice, not only the tapped place.
        data.putParcelableArrayListExtra("poi_list", new ArrayList<>(pois));
        data.putExtra("keyword", keywordView.getText().toString().trim());
        // The place's own city wins; only when it is empty does the city of this search go back.
        data.putExtra("city", TextUtils.isEmpty(poi.getCityName()) ? city : poi.getCityName());
        data.putExtra("poi", poi);
        setResult(RESULT_POI_CHOSEN, data);
        finish();
    }
}
