/*
 * Shows a two-row list of customer settings: tapping the first row opens the customer level
 * screen, and tapping the second passes the customer-create template URL from Config to
 * PluginLauncher.
 */
package com.talnodex.work.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;

/**
 * The enterprise's customer settings: the customer levels and classes
 * ({@link WorkCustomerLevelActivity}) and the customer form's columns, assignment and view rights
 * (the customer template page).
 */
public class WorkCustomerManageActivity extends UserTrackActivity implements AdapterView.OnItemClickListener {

    /**
     * Row positions match the order of the rows array built in onCreate, so reordering that array
     * means updating these constants too.
     */
    private static final int ROW_LEVELS = 0;
    private static final int ROW_COLUMNS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.visits_customer_manage);
        String[] rows = {getString(R.string.visits_customer_levels), getString(R.string.visits_customer_columns)};
        ListView listView = new ListView(this);
        // The list is built in code rather than inflated, so it is given an id here, which Android
        // needs to save and restore its view state.
        listView.setId(R.id.visits_option_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any position other than these two is ignored.
        if (position == ROW_LEVELS) {
            startActivity(new Intent(this, WorkCustomerLevelActivity.class));
        } else if (position == ROW_COLUMNS) {
            PluginLauncher.launch(this, Config.getCustomerCreateTemplateUrl());
        }
    }
}
