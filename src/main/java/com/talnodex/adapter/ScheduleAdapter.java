/*
 * Backs a list view with a list of schedules that the caller can replace. getView fills a reused
 * or newly inflated row with the start time and title of the schedule at the given position, and a
 * null list shows as no rows.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.visit.entity.ScheduleEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a short agenda list: each schedule's start time (HH:mm) and its title. The caller
 * replaces the list with setItems and then calls notifyDataSetChanged.
 */
public class ScheduleAdapter extends BaseAdapter {

    private final Context context;
    private List<ScheduleEntity> items;

    public ScheduleAdapter(Context context, List<ScheduleEntity> items) {
        this.context = context;
        this.items = items;
    }

    public List<ScheduleEntity> getItems() {
        return items;
    }

    public void setItems(List<ScheduleEntity> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view asks for no row of it.
        return items == null ? 0 : items.size();
    }

    @Override
    public ScheduleEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // With attachToRoot false the row takes the parent's layout params and is left for the
            // list view to add; a reused row keeps its views, and only its texts are set below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_project_schedule, parent, false);
        }
        ScheduleEntity schedule = getItem(position);
        // Date reads getStartTime as milliseconds since the epoch, and the time shows in the
        // device's time zone on a 24-hour clock, e.g. a start at 14:30 local reads "14:30", not
        // "02:30".
        String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(schedule.getStartTime()));
        ((TextView) convertView.findViewById(R.id.tv_schedule_time)).setText(time);
        ((TextView) convertView.findViewById(R.id.tv_schedule_title)).setText(schedule.getTitle());
        return convertView;
    }
}
