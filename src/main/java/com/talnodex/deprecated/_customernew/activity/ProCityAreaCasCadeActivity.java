/*
 * Walks the area tree down from the root code "0". Each tap appends the area to chosen, updates
 * the summary line and, unless three levels are chosen or the area has no children, lists its
 * children. Back removes the last choice and relists the level above, or closes without a result
 * when nothing is chosen. The result carries the three names by level, with null for any level not
 * reached.
 */
package com.talnodex.deprecated._customernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.data.area.AreaDataSource;
import com.talnodex.deprecated._customernew.entity.SortableItem;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses a province, then its city, then its district from the area table. Choosing an area
 * that has no child areas hands back "province", "city" and "country" (the district); back walks
 * up one level, and from the provinces hands back nothing. The area passed in is shown as the
 * current choice.
 */
public class ProCityAreaCasCadeActivity extends UserTrackActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The parent code whose children are the provinces.
     */
    private static final String ROOT_CODE = "0";

    private final AreaDataSource areaDataSource = new AreaDataSource();

    /** The chosen areas, province first. */
    private final List<SortableItem> chosen = new ArrayList<SortableItem>();

    /**
     * The rows now listed, kept index-aligned with the adapter's names so that a tap position maps
     * to its area.
     */
    private final List<SortableItem> areas = new ArrayList<SortableItem>();

    private ArrayAdapter<String> adapter;

    private TextView selectedAreaView;

    public static void startForResult(Fragment fragment, int requestCode, String province, String city, String country) {
        Intent intent = new Intent(fragment.getActivity(), ProCityAreaCasCadeActivity.class);
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("country", country);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_city_area_cascade);
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.pro_city_area_choose);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        selectedAreaView = (TextView) findViewById(R.id.tv_selected_area);
        // The summary starts from the areas passed in, with empty parts dropped, but the list
        // itself always starts at the provinces.
        selectedAreaView.setText(joinNames(getIntent().getStringExtra("province"),
                getIntent().getStringExtra("city"), getIntent().getStringExtra("country")));
        ListView listView = (ListView) findViewById(R.id.lv_area);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        showChildren(ROOT_CODE);
    }

    /**
     * Returns false and leaves the current list untouched when the area has no children;
     * onItemClick reads this as the end of the walk.
     */
    private boolean showChildren(String parentCode) {
        SortableItem[] children = areaDataSource.getAreasByParent(parentCode);
        if (children == null || children.length == 0) {
            return false;
        }
        areas.clear();
        adapter.clear();
        for (SortableItem child : children) {
            areas.add(child);
            adapter.add(child.getName());
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SortableItem item = areas.get(position);
        chosen.add(item);
        selectedAreaView.setText(joinNames(nameAt(0), nameAt(1), nameAt(2)));
        // At three levels showChildren is never called. A province with no cities finishes right
        // away, with city and country both null.
        if (chosen.size() >= 3 || !showChildren(item.getCode())) {
            Intent data = new Intent();
            data.putExtra("province", nameAt(0));
            data.putExtra("city", nameAt(1));
            data.putExtra("country", nameAt(2));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (chosen.isEmpty()) {
            super.onBackPressed();
            return;
        }
        // For example, with a province and a city chosen, back drops the city and relists the
        // province's cities.
        chosen.remove(chosen.size() - 1);
        selectedAreaView.setText(joinNames(nameAt(0), nameAt(1), nameAt(2)));
        showChildren(chosen.isEmpty() ? ROOT_CODE : chosen.get(chosen.size() - 1).getCode());
    }

    private String nameAt(int index) {
        // Returns null past the levels chosen so far; joinNames skips those, so one chosen
        // province gives just its name.
        return index < chosen.size() ? chosen.get(index).getName() : null;
    }

    private static String joinNames(String... names) {
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            // Null or empty names are skipped, and a single space is placed between the names that
            // remain.
            if (!TextUtils.isEmpty(name)) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(name);
            }
        }
        return builder.toString();
    }
}
