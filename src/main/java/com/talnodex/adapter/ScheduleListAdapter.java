/*
 * Backs the chosen day's schedule list with a list the caller can replace and a mode flag. The two
 * mode setters refresh the rows at once, while setData leaves the refresh to the caller. getView
 * fills each row through the ScheduleEntityAdapter helpers, and in subordinate mode it puts the
 * executors' names before the customers' names on the same line.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.visit.adapter.ScheduleEntityAdapter;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;

/**
 * The schedules of the day chosen in the month calendar: name, state, time, customers and address.
 * In the subordinates' view each row also names the schedule's executors.
 */
public class ScheduleListAdapter extends BaseAdapter {

    private final Context context;
    private List<ScheduleEntity> schedules;
    private boolean subordinateMode;

    public ScheduleListAdapter(Context context, List<ScheduleEntity> schedules) {
        this.context = context;
        this.schedules = schedules;
    }

    /**
     * Unlike the mode setters, this does not call notifyDataSetChanged, so the caller must call it
     * before the rows show the new list.
     */
    public void setData(List<ScheduleEntity> schedules) {
        this.schedules = schedules;
    }

    public void setSubordinateMode() {
        subordinateMode = true;
        notifyDataSetChanged();
    }

    public void setSelfMode() {
        subordinateMode = false;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public ScheduleEntity getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row is refilled field by field, so every text view is set again here, whichever
        // mode the row was last drawn in.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_schedule_entity, parent, false);
        ScheduleEntity schedule = getItem(position);
        ((TextView) view.findViewById(R.id.tv_schedule_name)).setText(schedule.getName());
        ((TextView) view.findViewById(R.id.tv_schedule_state)).setText(ScheduleEntityAdapter.stateName(schedule));
        ((TextView) view.findViewById(R.id.tv_schedule_time)).setText(ScheduleEntityAdapter.timeRange(schedule));
        String customers = ScheduleEntityAdapter.customerNames(schedule);
        if (subordinateMode) {
            String executors = ScheduleEntityAdapter.executorNames(schedule);
            // The executors come first: executors "A" and customers "B" give "A · B", and empty
            // customers give just "A".
            customers = customers.isEmpty() ? executors : executors + " · " + customers;
        }
        ((TextView) view.findViewById(R.id.tv_schedule_customers)).setText(customers);
        ((TextView) view.findViewById(R.id.tv_schedule_address)).setText(schedule.getAddress());
        return view;
    }
}
