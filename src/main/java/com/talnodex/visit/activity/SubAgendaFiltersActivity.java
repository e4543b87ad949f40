package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.ListFilterView;
import com.talnodex.commonfilters.entity.ScheduleFilterData;
import com.talnodex.commonfilters.entity.SettingFilterData;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.visit.customer.ScheduleFilterFactory;
import com.talnodex.visit.data.VisitFilterLoader;
import com.talnodex.visit.event.FilterSettingsChangedEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Picks one of the saved filters of the subordinates' schedules (see {@link VisitFilterLoader}), or
 * adds one through the common filter's "add custom" (its people picked and named).
 * The filter in use comes in "code" and starts checked. The picked filter becomes the one in use
 * and goes back with {@link #RESULT_FILTER}: its "code", "filterName" and the filter itself as
 * JSON in "filter", which {@link #parseFilters} reads.
 */
public class SubAgendaFiltersActivity extends UserTrackActivity implements AdapterView.OnItemClickListener {

    public static final int REQUEST_CODE = 100;
    public static final int RESULT_FILTER = 3000;
    private static final int USED_IN_SCHEDULE = 1;

    private JSONArray filters;
    private SettingFilterData customFilters;
    private ListFilterView customFilterView;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final List<String> names = new ArrayList<String>();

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
        // The custom filters of the schedules' advanced filter: the saved ones, then "add custom",
        // whose people picked and named the common filter's view saves.
        customFilters = ((ScheduleFilterData) ScheduleFilterFactory.createFilterList(true).get(2)).getWithSettingListFilterData();
        customFilterView = new ListFilterView(this, customFilters);
        listView = new ListView(this);
        listView.setId(R.id.visits_option_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        showFilters();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The common filter's view has saved a new filter: the list shows it. */
    public void onEventMainThread(FilterSettingsChangedEvent event) {
        showFilters();
    }

    private void showFilters() {
        filters = VisitFilterLoader.loadFilters(USED_IN_SCHEDULE);
        String current = String.valueOf(getIntent().getIntExtra("code", -1));
        names.clear();
        listView.clearChoices();
        for (ListFilterData2.ListItem item : customFilters.getItems()) {
            if (current.equals(item.code)) {
                listView.setItemChecked(names.size(), true);
            }
            names.add(item.name);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListFilterData2.ListItem item = customFilters.getItems().get(position);
        if (item instanceof SettingFilterData.SettingItem) {
            pickNewFilter(((SettingFilterData.SettingItem) item).getRequestCode());
            return;
        }
        JSONObject filter = null;
        for (int i = 0; i < filters.length(); i++) {
            if (item.code.equals(filters.optJSONObject(i).optString("code"))) {
                filter = filters.optJSONObject(i);
            }
        }
        VisitFilterLoader.saveSelected(USED_IN_SCHEDULE, filter.optInt("code"));
        Intent data = new Intent();
        data.putExtra("code", filter.optInt("code"));
        data.putExtra("filterName", filter.optString("name"));
        data.putExtra("filter", filter.toString());
        setResult(RESULT_FILTER, data);
        finish();
    }

    /** Picks the people of a new filter and asks its name, as the common filter's "add custom" does. */
    private void pickNewFilter(int requestCode) {
        List<AuthorityItem> authorityItems = new ArrayList<AuthorityItem>();
        authorityItems.addAll(AuthorityManager.getInstance().getAuthorityItems("F_SCHEDULE"));
        authorityItems.addAll(AuthorityManager.getInstance().getAuthorityItems("F_CONTACT"));
        Bundle bundle = DataPickerBuilder.create()
                .setShowEnterprise(false)
                .setEntCode(UserInfo.getUserInfo().getEntCode())
                .setSelectMode(1)
                .setBizType(11)
                .setScopes(authorityItems)
                .build()
                .toBundle();
        bundle.putString("PARAM_ACTION", "ACTION_TYPE_CREATE");
        DataPickerLauncher.startForResult(this, requestCode, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        customFilterView.handleActivityResult(requestCode, resultCode, data);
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
