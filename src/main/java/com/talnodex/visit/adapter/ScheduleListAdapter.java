/*
 * Turns a map of day keys to schedules, plus an ordered list of days, into flat rows for a
 * ListView. buildRows() rebuilds rows whenever the data or the header setting changes, and each
 * public change then notifies the list. Headers and schedules are two view types, so a recycled
 * view always matches its row. The class is also a click listener: a schedule row opens its detail
 * screen, while header rows are disabled.
 */
package com.talnodex.visit.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.visit.ScheduleDetailNavigator;
import com.talnodex.visit.entity.DateItem;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Schedules grouped by day: for each day of the date list (in its order) a header row with the
 * day's label, when headers are shown, then that day's schedules with name, state, time,
 * customers and address.
 */
public class ScheduleListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * The view type numbers must stay in 0..getViewTypeCount()-1, as ListView requires.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SCHEDULE = 1;

    private final Context context;
    /**
     * Keyed by DateItem.time; a day with no key simply has no schedule rows.
     */
    private HashMap<Long, ArrayList<ScheduleEntity>> scheduleMap;
    private List<DateItem> dateList;
    /**
     * It is false at first, so a new adapter shows no headers until setShowDateHeader(true).
     */
    private boolean showDateHeader;
    /** The rows: a DateItem for a header, a ScheduleEntity for a schedule. */
    private final List<Object> rows = new ArrayList<Object>();

    public ScheduleListAdapter(Context context, HashMap<Long, ArrayList<ScheduleEntity>> scheduleMap, List<DateItem> dateList) {
        this.context = context;
        this.scheduleMap = scheduleMap;
        this.dateList = dateList;
        buildRows();
    }

    public void updateData(HashMap<Long, ArrayList<ScheduleEntity>> scheduleMap, List<DateItem> dateList) {
        this.scheduleMap = scheduleMap;
        this.dateList = dateList;
        buildRows();
        notifyDataSetChanged();
    }

    public void setShowDateHeader(boolean showDateHeader) {
        this.showDateHeader = showDateHeader;
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * For days A and B where A has two schedules, headers on give A, s1, s2, B, which is four
     * rows; with headers off the rows are s1, s2. A day with no schedules still gets a header.
     */
    private void buildRows() {
        rows.clear();
        // With either input missing the list is empty rather than failing.
        if (dateList == null || scheduleMap == null) {
            return;
        }
        for (DateItem date : dateList) {
            List<ScheduleEntity> schedules = scheduleMap.get(date.time);
            if (showDateHeader) {
                rows.add(date);
            }
            if (schedules != null) {
                rows.addAll(schedules);
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable across rebuilds.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof DateItem ? TYPE_HEADER : TYPE_SCHEDULE;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers can't be clicked or selected, so clicks only ever reach schedule rows.
        return getItemViewType(position) == TYPE_SCHEDULE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (row instanceof DateItem) {
            // The view type split means a header is normally handed a recycled header; the check
            // still guards against getting any other kind of view.
            TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            header.setText(((DateItem) row).getValue());
            return header;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_schedule_entity, parent, false);
        ScheduleEntity schedule = (ScheduleEntity) row;
        ((TextView) view.findViewById(R.id.tv_schedule_name)).setText(schedule.getName());
        ((TextView) view.findViewById(R.id.tv_schedule_state)).setText(ScheduleEntityAdapter.stateName(schedule));
        ((TextView) view.findViewById(R.id.tv_schedule_time)).setText(ScheduleEntityAdapter.timeRange(schedule));
        ((TextView) view.findViewById(R.id.tv_schedule_customers)).setText(ScheduleEntityAdapter.customerNames(schedule));
        ((TextView) view.findViewById(R.id.tv_schedule_address)).setText(schedule.getAddress());
        return view;
    }

    /** A schedule row opens the schedule's detail screen. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is taken from the parent, so the item matches the position as the list counts
        // it.
        Object row = parent.getItemAtPosition(position);
        if (row instanceof ScheduleEntity && context instanceof Activity) {
            // A schedule opens only when the context is an Activity, because the navigator needs
            // one to start the screen.
            ScheduleDetailNavigator.openDetail((Activity) context, (ScheduleEntity) row, null);
        }
    }
}
