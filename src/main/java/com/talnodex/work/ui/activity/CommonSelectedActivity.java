/*
 * Shows the entries of the "select_map" extra, an id-to-name map, as a list under the title from
 * "activity_name", with a count line built from "selected_hint". onCreate copies the map into
 * selected. After each change, showSelected rebuilds the parallel ids list and the adapter from
 * it, so list position i maps to ids.get(i). A tap removes that entry, and both the back key and
 * the top-left text go through onBackPressed, which returns the remaining map as "new_map".
 */
package com.talnodex.work.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items chosen on a selection screen ("select_map", id to name), under the title
 * "activity_name" and the count line "selected_hint". Tapping an item takes it out of the
 * selection; going back hands the remaining items on as "new_map".
 */
public class CommonSelectedActivity extends UserTrackActivity implements View.OnClickListener {

    /**
     * The working selection, a copy, so removals leave the caller's map object as it was.
     */
    private HashMap<Long, String> selected;
    /**
     * Keys in the same order as the adapter's names, used to turn a tapped position back into an
     * id.
     */
    private final List<Long> ids = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView hintView;
    private String hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_selected);
        Bundle extras = getIntent().getExtras();
        HashMap<Long, String> given = extras == null ? null : (HashMap<Long, String>) extras.getSerializable("select_map");
        // A missing extra or map gives an empty selection instead of null.
        selected = given == null ? new HashMap<Long, String>() : new HashMap<>(given);
        hint = getIntent().getStringExtra("selected_hint");
        ((TextView) findViewById(R.id.top_activity_name)).setText(getIntent().getStringExtra("activity_name"));
        hintView = (TextView) findViewById(R.id.tv_selected_hint);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list_selected);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected.remove(ids.get(position));
                showSelected();
            }
        });
        showSelected();
    }

    private void showSelected() {
        ids.clear();
        adapter.clear();
        // Order follows HashMap iteration, which is unspecified, so the shown order may differ
        // from the caller's.
        for (Map.Entry<Long, String> entry : selected.entrySet()) {
            ids.add(entry.getKey());
            adapter.add(entry.getValue());
        }
        // hint is a format string that takes the count, e.g. "%d selected" with three entries
        // gives "3 selected"; without a hint only the number is shown.
        hintView.setText(hint == null ? String.valueOf(selected.size()) : String.format(hint, selected.size()));
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Sent with RESULT_OK even when nothing was removed, so new_map always holds the full
        // current selection.
        data.putExtra("new_map", selected);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
