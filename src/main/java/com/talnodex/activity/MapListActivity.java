/*
 * Shows three map provider names from string resources in a list. Tapping a row returns the entry
 * of MapSelectDialog.MAP_TYPE_NAMES at that row's position as the result, then closes. The back
 * view closes without setting a result.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.location.MapSelectDialog;
import com.talnodex.mgm.R;

/**
 * Lists the map providers; the one tapped goes back under "selectMapType" as its map type name.
 */
public class MapListActivity extends UserTrackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order here must match MapSelectDialog.MAP_TYPE_NAMES, because the tapped position
        // indexes that array directly; for example, tapping the second label (position 1) returns
        // MAP_TYPE_NAMES[1].
        String[] labels = {
                getString(R.string.map_select_gaode), getString(R.string.map_select_baidu),
                getString(R.string.map_select_google)
        };
        ListView list = findViewById(R.id.lv_map_types);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("selectMapType", MapSelectDialog.MAP_TYPE_NAMES[position]);
                // The result has to be set before finish, so the caller gets RESULT_OK together
                // with the extra.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
