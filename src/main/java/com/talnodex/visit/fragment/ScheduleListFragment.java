/*
 * Loads schedules from the server on a background executor and shows them in a list. refresh picks
 * the project URL when a project id is set, and otherwise the search URL with the employee code,
 * sub flag, state and filters. The answer comes back through the fragment's handler, is checked
 * against loadGeneration and isAlive, and is turned into rows by schedules(). A tapped row opens
 * VisitDetailActivityNew for a result under the request code kept in the arguments, and an OK
 * result reloads. Setters called before the view exists take effect at the load in
 * onActivityCreated, since refresh does nothing while the adapter is null.
 */
package com.talnodex.visit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.adapter.ScheduleEntityAdapter;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Schedules as a list: a project's (setProjectId), or the user's (or, with setSub("1"), the
 * subordinates') that match the chosen state and filters. A schedule opens its details; a change
 * made there reloads the list.
 */
public class ScheduleListFragment extends BaseFragment {

    private static final String ARG_REQUEST_CODE = "requestCode";

    private ScheduleEntityAdapter adapter;
    private String projectId;
    private String status;
    /**
     * Starts as "0", so without setSub the list shows the user's own schedules.
     */
    private String sub = "0";
    /**
     * Sent as "filters" only when it has at least one entry.
     */
    private ArrayList<?> filterItems;
    /** Counts the loads; an answer of an earlier one, or after cancelRequest, is dropped. */
    private int loadGeneration;

    public static ScheduleListFragment newInstance() {
        // Request code 0, which is also what requestCode() falls back to without arguments.
        return newInstance(0);
    }

    /** The list whose schedules open with the given request code, so that a change reloads it. */
    public static ScheduleListFragment newInstance(int requestCode) {
        ScheduleListFragment fragment = new ScheduleListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    /** Starts from every state and no filters. */
    public void init() {
        // Neither reloads nor clears projectId; the caller must call refresh to apply it.
        status = null;
        filterItems = null;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    /** The state code the schedules must have; empty for all. */
    public void setStatus(String status) {
        this.status = status;
    }

    /** "1" for the subordinates' schedules, "0" for the user's own. */
    public void setSub(String sub) {
        this.sub = sub;
        // Reloads at once; before onCreateView this does nothing, and the value is used by the
        // load in onActivityCreated.
        refresh();
    }

    public void setFilterItems(ArrayList<?> filterItems) {
        this.filterItems = filterItems;
    }

    public void resetFilter() {
        init();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_schedule_list, container, false);
        adapter = new ScheduleEntityAdapter(inflater.getContext());
        ListView list = root.findViewById(R.id.lv_schedules);
        list.setAdapter(adapter);
        list.setEmptyView(root.findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), VisitDetailActivityNew.class);
                // Hands the ScheduleEntity of the tapped row to the detail screen.
                intent.putExtra(VisitDetailActivityNew.EXTRA_ENTITY, adapter.getItem(position));
                startActivityForResult(intent, requestCode());
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    private int requestCode() {
        return getArguments() == null ? 0 : getArguments().getInt(ARG_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: another request code or a cancelled detail screen leaves the
        // list as it is.
        if (requestCode == requestCode() && resultCode == android.app.Activity.RESULT_OK) {
            refresh();
        }
    }

    /** Reloads after the schedules changed at the given time. */
    public void refreshSchedule(long updateTime) {
        refresh();
    }

    public void refreshSchedules(long updateTime) {
        refresh();
    }

    public void cancelRequest() {
        // Only invalidates the answer of the load in flight; the request itself still runs, and
        // its answer no longer matches loadGeneration when it arrives.
        loadGeneration++;
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }
        // Incremented before the request, so a later refresh or cancelRequest makes this answer
        // stale; e.g. refresh (1), refresh (2), the answer of 1 arrives, 1 != 2, and it is
        // dropped.
        final int generation = ++loadGeneration;
        final String url;
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        // A project id takes precedence: state, sub flag and filters are not sent then.
        if (!TextUtils.isEmpty(projectId)) {
            url = Config.getScheduleByProjectUrl();
            builder.put("projectId", projectId).put("isCrmPro", "1");
        } else {
            url = Config.getSearchScheduleListUrl();
            builder.put("empCode", UserInfo.getUserInfo().getEmpCode()).put("sub", sub);
            if (!TextUtils.isEmpty(status)) {
                builder.put("status", status);
            }
            if (filterItems != null && !filterItems.isEmpty()) {
                builder.put("filters", filterItems);
            }
        }
        final RequestParams params = builder.build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Blocks the executor thread, which is why the request is not made on the caller's
                // thread.
                final HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(url, params, new TypeToken<JsonElement>() {
                        });
                // The adapter is touched only inside this posted runnable, never on the executor
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the answer once the fragment is no longer alive or a newer load or
                        // cancelRequest happened.
                        if (!isAlive() || generation != loadGeneration) {
                            return;
                        }
                        if (result.isSuccess() && result.response.getData() != null) {
                            // Clearing before adding replaces the rows; on failure the previous
                            // rows stay and only a toast shows.
                            adapter.clear();
                            adapter.addAll(schedules(result.response.getData()));
                        } else {
                            showToast(getString(R.string.screens_text_network_failed));
                        }
                    }
                });
            }
        });
    }

    /**
     * The schedules of an answer: a list of them, or, as a project's schedules come, {"items":
     * [{day: [schedules of that day]}, ...]}.
     */
    static List<ScheduleEntity> schedules(JsonElement data) {
        // Parses each array element as a schedule; for an "items" object it recurses into every
        // day's value. E.g. {"items":[{"d1":[a,b]},{"d2":[c]}]} gives [a, b, c]. A primitive, or
        // an object without "items", gives an empty list.
        Gson gson = new Gson();
        List<ScheduleEntity> schedules = new ArrayList<>();
        if (data.isJsonArray()) {
            for (JsonElement schedule : data.getAsJsonArray()) {
                schedules.add(gson.fromJson(schedule, ScheduleEntity.class));
            }
        } else if (data.isJsonObject() && data.getAsJsonObject().has("items")) {
            for (JsonElement item : data.getAsJsonObject().getAsJsonArray("items")) {
                for (Map.Entry<String, JsonElement> day : item.getAsJsonObject().entrySet()) {
                    // The recursion means a day's value that is not an array adds nothing, unless
                    // it is itself an object with "items".
                    schedules.addAll(schedules(day.getValue()));
                }
            }
        }
        return schedules;
    }
}
