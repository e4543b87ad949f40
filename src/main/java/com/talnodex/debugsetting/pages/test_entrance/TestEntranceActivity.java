/*
 * Debug menu screen that lists EntranceItems.items and launches the activity of whichever entry
 * the user taps. A back view closes the screen. The adapter and its selection listener are created
 * first, then the RecyclerView is found and given the adapter, and the items are loaded last.
 */
package com.talnodex.debugsetting.pages.test_entrance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.debugsetting.model.DebugEntry;
import com.talnodex.mgm.R;

import java.util.Arrays;

public class TestEntranceActivity extends UserTrackActivity {

    private RecyclerView list;
    private EntranceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_activity);

        adapter = new EntranceAdapter(this);
        adapter.setListener(new ItemSelectionListener<DebugEntry>() {
            @Override
            public void onItemSelected(int position, DebugEntry entry) {
                openEntry(entry);
            }
        });
        list = (RecyclerView) findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Arrays.asList wraps the static array, and the adapter copies its elements into its own
        // list, so the adapter never changes EntranceItems.
        adapter.setItems(Arrays.asList(EntranceItems.items));

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * Builds an explicit intent from the entry's activity class. The started activity is fixed by
     * the class in EntranceItems, and the intent carries no extras.
     */
    private void openEntry(DebugEntry entry) {
        Intent intent = new Intent();
        intent.setClass(this, entry.getActivityClass());
        startActivity(intent);
    }
}
