/*
 * Lets the user check any number of projects from the logged-in employee's project list. onCreate
 * collects the codes of the items passed in "selected_project_id" into selectedIds. It then
 * builds, in code, a confirm button above a multiple-choice list and calls load. load fetches the
 * projects in the background and hands them to show on the UI thread, which fills the list and
 * checks each project whose id is in selectedIds. Confirming builds an id-to-name map of the
 * checked rows, stores it in a static field of ProjectSelectionCache and returns RESULT_OK.
 */
package com.talnodex.work.ui.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.entity.ItemModel;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.work.ui.adapter.ProjectSelectionCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks the projects a schedule relates to among the logged-in employee's projects. The projects
 * picked before come in "selected_project_id" (items whose code is the project id) and start
 * checked. Confirming hands the checked projects, by id with their names, to the opener through
 * {@link ProjectSelectionCache#selectedProjects} and returns RESULT_OK.
 */
public class SelectProjectActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_SELECTED = "selected_project_id";

    /**
     * Kept in the same order as the adapter's names, so one list position indexes both.
     */
    private final List<ProjectEntity> projects = new ArrayList<ProjectEntity>();
    /**
     * Ids to check once the projects arrive; an id with no matching project checks nothing.
     */
    private final Set<String> selectedIds = new HashSet<String>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    /**
     * Set once a project list has been shown, so that a confirm tap before loading cancels instead
     * of returning an empty selection.
     */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ItemModel> selected = (List<ItemModel>) getIntent().getSerializableExtra(EXTRA_SELECTED);
        if (selected != null) {
            for (ItemModel item : selected) {
                selectedIds.add(item.getCode());
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(this);
        confirm.setId(R.id.visits_confirm);
        confirm.setText(R.string.visits_confirm);
        confirm.setOnClickListener(this);
        root.addView(confirm);
        listView = new ListView(this);
        listView.setId(R.id.visits_option_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list all the space left under the button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        load();
    }

    private void load() {
        final RequestParams params = RequestParamsBuilder.create()
                .put("empCode", UserInfo.getUserInfo().getEmpCode()).put("isSub", "0").build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<List<ProjectEntity>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getPullProjectUrl(), params, new TypeToken<List<ProjectEntity>>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        if (result.isSuccess() && result.response.getData() != null) {
                            show(result.response.getData());
                        } else {
                            Toast.makeText(SelectProjectActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces any earlier list. Checks are matched by id, e.g. an item code "17" checks the row
     * of the project whose id is "17".
     */
    private void show(List<ProjectEntity> loaded) {
        this.loaded = true;
        projects.clear();
        projects.addAll(loaded);
        adapter.clear();
        for (ProjectEntity project : projects) {
            adapter.add(project.getName());
        }
        for (int i = 0; i < projects.size(); i++) {
            listView.setItemChecked(i, selectedIds.contains(projects.get(i).getId()));
        }
    }

    @Override
    public void onClick(View v) {
        if (!loaded) {
            // No map is stored in the cache on this path.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // LinkedHashMap keeps the rows' order in the result.
        Map<Long, String> picked = new LinkedHashMap<Long, String>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < projects.size(); i++) {
            // Positions never checked read as false from the sparse array.
            if (checked.get(i)) {
                // The string id is parsed into the Long key, e.g. "17" becomes 17L.
                picked.put(Long.valueOf(projects.get(i).getId()), projects.get(i).getName());
            }
        }
        // Handed over through a static field rather than an intent extra; the result intent
        // carries no data.
        ProjectSelectionCache.selectedProjects = picked;
        setResult(RESULT_OK);
        finish();
    }
}
