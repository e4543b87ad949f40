/*
 * Builds schedule rows for a ListView and offers the static text helpers that the detail and
 * grouped-list screens also use for state, time, customer and executor names. getView recycles a
 * row when it can and fills its five texts from the schedule at that position.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnodex.db.entity.ScheduleCustomer;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.mgm.R;
import com.talnodex.visit.entity.ScheduleEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The rows of schedules: name, time, customers, address and state.
 */
public class ScheduleEntityAdapter extends ArrayAdapter<ScheduleEntity> {

    public ScheduleEntityAdapter(Context context) {
        // The layout id is 0 because getView inflates item_schedule_entity itself and never calls
        // the default row code.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every text is set again below, so nothing is left over
        // from the last schedule.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_schedule_entity, parent, false);
        ScheduleEntity schedule = getItem(position);
        ((TextView) view.findViewById(R.id.tv_schedule_name)).setText(schedule.getName());
        ((TextView) view.findViewById(R.id.tv_schedule_state)).setText(stateName(schedule));
        ((TextView) view.findViewById(R.id.tv_schedule_time)).setText(timeRange(schedule));
        ((TextView) view.findViewById(R.id.tv_schedule_customers)).setText(customerNames(schedule));
        ((TextView) view.findViewById(R.id.tv_schedule_address)).setText(schedule.getAddress());
        return view;
    }

    public static String stateName(ScheduleEntity schedule) {
        // A schedule with no state shows an empty label rather than failing.
        return schedule.getState() == null ? "" : schedule.getState().getName();
    }

    /** "yyyy-MM-dd HH:mm - HH:mm", or the start alone when there is no end. */
    public static String timeRange(ScheduleEntity schedule) {
        // A start of zero or less counts as no time at all, and then even a set end is not shown.
        if (schedule.getStartTime() <= 0) {
            return "";
        }
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(schedule.getStartTime()));
        if (schedule.getEndTime() <= 0) {
            return start;
        }
        // The end shows only hours and minutes, so a start at 09:00 and end at 10:30 gives "…
        // 09:00 - 10:30" even if the end falls on another date.
        return start + " - " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(schedule.getEndTime()));
    }

    public static String customerNames(ScheduleEntity schedule) {
        List<String> names = new ArrayList<>();
        if (schedule.getCustomers() != null) {
            for (ScheduleCustomer customer : schedule.getCustomers()) {
                names.add(customer.getName());
            }
        }
        // An empty or missing list joins to "", with no separator.
        return TextUtils.join(", ", names);
    }

    public static String executorNames(ScheduleEntity schedule) {
        List<String> names = new ArrayList<>();
        if (schedule.getExecutors() != null) {
            for (ScheduleExecutor executor : schedule.getExecutors()) {
                names.add(executor.getEmpName());
            }
        }
        return TextUtils.join(", ", names);
    }
}
