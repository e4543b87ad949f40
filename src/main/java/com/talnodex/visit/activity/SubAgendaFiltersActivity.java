package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.visit.data.VisitFilterLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the saved filters of the subordinates' schedules (see {@link VisitFilterLoader}).
 * The filter in use comes in "code" and starts checked. The picked filter becomes the one in use
 * and goes back with {@link #RESULT_FILTER}: its "code", "filterName" and the filter itself as
 * JSON in "filter", which {@link #parseFilters} reads.
 */
public class SubAgendaFiltersActivity extends UserTrackActivity implements AdapterView.OnItemClickListener {

    public static final int REQUEST_CODE = 100;
    public static final int RESULT_FILTER = 3000;
    private static final int USED_IN_SCHEDULE = 1;

    private JSONArray filters;

    public static void start(Activity activity, int filterCode) {
        Intent intent = new Intent(activity, SubAgendaFiltersActivity.class);
        intent.putExtra("code", filterCode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** The codes of the people in the returned filter's range (the filter in use when none came back). */
    public static List<String> parseFilters(Intent data, int usedIn) {
        String json = data == null ? null : data.getStringExtra("filter");
        try {
            JSONObject filter = json != null ? new JSONObject(json) : VisitFilterLoader.loadSavedFilter(usedIn);
            return filter == null ? new ArrayList<String>() : VisitFilterLoader.parseCodes(filter);
        } catch (JSONException e) {
            return new ArrayList<String>();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filters = VisitFilterLoader.loadFilters(USED_IN_SCHEDULE);
        int current = getIntent().getIntExtra("code", -1);
        List<String> names = new ArrayList<String>();
        int checked = -1;
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.optJSONObject(i);
            names.add(filter.optString("name"));
            if (filter.optInt("code", -2) == current) {
                checked = i;
            }
        }
        ListView listView = new ListView(this);
        listView.setId(R.id.visits_option_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject filter = filters.optJSONObject(position);
        VisitFilterLoader.saveSelected(USED_IN_SCHEDULE, filter.optInt("code"));
        Intent data = new Intent();
        data.putExtra("code", filter.optInt("code"));
        data.putExtra("filterName", filter.optString("name"));
        data.putExtra("filter", filter.toString());
        setResult(RESULT_FILTER, data);
        finish();
    }

    /**
     * One saved filter as the edit screen shows it: its code, name, whether it is the default one,
     * and the codes of the employees and departments in its range.
     */
    public static class AgendaFilterItem {
        private int code;
        private String name;
        private boolean isDefault;
        private boolean undeletable;
        private List<String> range;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }

        public boolean isUndeletable() {
            return undeletable;
        }

        public void setUndeletable(boolean undeletable) {
            this.undeletable = undeletable;
        }

        public List<String> getRange() {
            return range;
        }

        public void setRange(List<String> range) {
            this.range = range;
        }
    }
}
