/*
 * Binds report employees to two-line rows, with the name above and the day counts below. setData
 * replaces the rows unsorted. setSortedData does the same and then marks a column, whose count
 * onBindViewHolder moves to the front of the second line. The day set by setSiftDate is only
 * stored here, for whoever reads it back.
 */
package com.talnodex.report.module.sign.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.report.entity.ReportEmployee;

import java.util.ArrayList;
import java.util.List;

/**
 * The employees of an attendance report, a row each: the name, and the days of attendance, late or
 * early leave, absence and leave. Sorted by a column, that column's days come first.
 */
public class EmpStatusListAdapter extends RecyclerView.Adapter<EmpStatusListAdapter.ViewHolder> {

    /**
     * The labels are in the order of the days array built in onBindViewHolder, and a sort column
     * indexes both, so the column must be -1 or 0 to 3.
     */
    private static final int[] LABELS = {R.string.zhengchangchuqin, R.string.chidaozaotui, R.string.queqin, R.string.qingjiachucha};

    private final Activity activity;
    /**
     * The adapter keeps its own list and copies each list handed in, so later changes to the
     * caller's list don't reach the rows.
     */
    private final List<ReportEmployee> employees = new ArrayList<>();
    /**
     * -1 means unsorted.
     */
    private int sortColumn = -1;
    private long siftDate;

    public EmpStatusListAdapter(Activity activity, List<ReportEmployee> employees) {
        this.activity = activity;
        this.employees.addAll(employees);
    }

    public void setData(List<ReportEmployee> list) {
        sortColumn = -1;
        employees.clear();
        employees.addAll(list);
        notifyDataSetChanged();
    }

    public void setSortedData(int column, List<ReportEmployee> list) {
        // setData resets the column to -1, so the column is set after it. notifyDataSetChanged
        // only schedules the rebind, so the rows read the new column when they are bound.
        setData(list);
        sortColumn = column;
    }

    /**
     * Keeps the sort column, so rows added later through setData start unsorted again only because
     * setData resets it.
     */
    public void clear() {
        employees.clear();
        notifyDataSetChanged();
    }

    /** The day the report shows. */
    public void setSiftDate(long siftDate) {
        this.siftDate = siftDate;
    }

    public long getSiftDate() {
        return siftDate;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReportEmployee employee = employees.get(position);
        holder.name.setText(employee.getEmployeeName());
        int[] days = {employee.getNormal(), employee.getUnnormal(),
                employee.getAbsent(), employee.getVacation() + employee.getAccommodation()};
        StringBuilder text = new StringBuilder();
        // For example, column 2 with counts 20, 1, 3 and 2+1 puts the absence label and 3 first,
        // then the other three in array order: "… 3  … 20  … 1  … 3".
        if (sortColumn >= 0) {
            text.append(StringResolver.getString(LABELS[sortColumn])).append(' ').append(days[sortColumn]);
        }
        for (int i = 0; i < days.length; i++) {
            if (i != sortColumn) {
                // Two spaces go before each item except the first one on the line.
                text.append(text.length() == 0 ? "" : "  ").append(StringResolver.getString(LABELS[i])).append(' ').append(days[i]);
            }
        }
        holder.days.setText(text);
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView days;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(android.R.id.text1);
            days = (TextView) view.findViewById(android.R.id.text2);
        }
    }
}
