/*
 * Debug screen that lists the pages in PageRegistry.pages and opens whichever one the user taps.
 * onCreate runs three steps in a fixed order: initFields creates the adapter, setupViews inflates
 * the layout, binds rvList and attaches the click listener, and loadPages hands the registry list
 * to the adapter. A tapped row's adapter position is used directly as an index into
 * PageRegistry.pages, which lines up because the adapter holds the same items in the same order.
 */
package com.talnodex.debugsetting.pages.maptest.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.debugsetting.pages.maptest.extern.ItemClickListener;
import com.talnodex.debugsetting.pages.maptest.extern.PageItem;
import com.talnodex.debugsetting.pages.maptest.extern.PageRegistry;
import com.talnodex.mgm.R;

public class MapTestActivity extends AppCompatActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private Activity activity;
    private PageListAdapter adapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, which uses both adapter and context.
        initFields();
        setupViews();
        loadPages();
    }

    private void initFields() {
        context = getApplicationContext();
        adapter = new PageListAdapter(this);
        activity = this;
    }

    private void setupViews() {
        setContentView(R.layout.activity_map_test_main);
        // Fills rvList from the inflated layout, so it must follow setContentView and come before
        // rvList is used.
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        rvList.setAdapter(adapter);
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                PageItem item = PageRegistry.pages.get(adapterPosition);
                item.open(activity);
            }
        });
    }

    private void loadPages() {
        adapter.setItems(PageRegistry.pages);
    }
}
