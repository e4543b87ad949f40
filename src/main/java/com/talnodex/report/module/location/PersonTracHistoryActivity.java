/*
 * Shows one employee's track history: it fetches a list of entries, one per day, for a date range
 * from the server, and fills four counters and a text list from them. onCreate reads the employee
 * code from the Intent and fills the name and department from the local employee store. It then
 * loads either the range handed in the extras, hiding the month controls, or the calendar month
 * held in month. onClick moves month back, forward or to now and reloads; loadMonth turns month
 * into its first and last day and calls load. load runs the request on a background executor and
 * hands the result to show on the UI thread, which replaces days, the list the adapter reads.
 */
package com.talnodex.report.module.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import butterknife.ButterKnife;

/**
 * The location track history of one employee ("empCode"), day by day: by month with the previous
 * and next month buttons, or over the fixed period ("startTime" to "endTime", "yyyy-MM-dd") a
 * plugin hands in, where the month buttons are hidden. The heads count the days with a track, the
 * days without one, the located points and the days of the period.
 */
public class PersonTracHistoryActivity extends UserTrackActivity {

    public static final String EXTRA_EMP_CODE = "empCode";
    public static final String EXTRA_START_TIME = "startTime";
    public static final String EXTRA_END_TIME = "endTime";
    public static final String EXTRA_FIXED_PERIOD = "fixedPeriod";

    /**
     * Starts in month mode: no fixed-period extra is set, so onCreate reads false and begins with
     * the current month.
     */
    public static void start(Context context, String empCode) {
        Intent intent = new Intent(context, PersonTracHistoryActivity.class);
        intent.putExtra(EXTRA_EMP_CODE, empCode);
        context.startActivity(intent);
    }

    /**
     * startTime and endTime are read only when fixedPeriod is true, and are posted to the server
     * unchanged under the same parameter names that loadMonth fills in "yyyy-MM-dd" form.
     */
    public static void start(Context context, String empCode, String startTime, String endTime, boolean fixedPeriod) {
        Intent intent = new Intent(context, PersonTracHistoryActivity.class);
        intent.putExtra(EXTRA_EMP_CODE, empCode);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        intent.putExtra(EXTRA_FIXED_PERIOD, fixedPeriod);
        context.startActivity(intent);
    }

    /** One day of the track history as the server sends it. */
    public static class TrackDay {
        public String date;
        /**
         * A count of zero makes show count the day as untracked, and the list then shows only its
         * date.
         */
        public int pointCount;
        public String firstTime;
        public String lastTime;
    }

    RelativeLayout rl_title;
    TextView top_left_imgBtn;
    LinearLayout ll_toolbar;
    ImageView bida;
    ImageView headimage;
    TextView top_activity_name;
    TextView count_day1;
    TextView count_day2;
    TextView count_day3;
    TextView count_day4;
    RecyclerView bottom_recycler;
    CoordinatorLayout main_content_work_analysis;
    AppBarLayout appBarLayout;
    TextView daytext1;
    TextView status_title1;
    TextView daytext2;
    TextView status_title2;
    TextView daytext3;
    TextView status_title3;
    TextView daytext4;
    TextView status_title4;
    TextView tv_pname;
    TextView tv_dept;
    RelativeLayout choose_month_rl;
    CollapsingToolbarLayout customer_collapsing;

    /**
     * SimpleDateFormat is not thread-safe; these two are used only from loadMonth, which runs from
     * onCreate and onClick on the UI thread.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
    /**
     * The month on screen; it starts at the current time and onClick shifts it in place, so each
     * loadMonth reads the latest value.
     */
    private final Calendar month = Calendar.getInstance();
    /**
     * The backing list of DayAdapter; only show replaces its contents, on the UI thread, right
     * before notifyDataSetChanged.
     */
    private final List<TrackDay> days = new ArrayList<TrackDay>();
    private String empCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_trac_history);
        ButterKnife.bind(this);
        empCode = getIntent().getStringExtra(EXTRA_EMP_CODE);
        // When no employee with this user code is found locally, the name and department views
        // keep the text of their layout.
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, empCode);
        if (employee != null) {
            tv_pname.setText(employee.getName());
            tv_dept.setText(employee.getDeptName());
        }
        bottom_recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is set before any data arrives; days stays empty until the first response,
        // so the list starts blank.
        bottom_recycler.setAdapter(new DayAdapter());
        if (getIntent().getBooleanExtra(EXTRA_FIXED_PERIOD, false)) {
            choose_month_rl.setVisibility(View.GONE);
            load(getIntent().getStringExtra(EXTRA_START_TIME), getIntent().getStringExtra(EXTRA_END_TIME));
        } else {
            loadMonth();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_imgBtn) {
            finish();
        } else if (id == R.id.tv_premonth) {
            // Calendar.add carries into the year, so going back from January gives December of the
            // previous year.
            month.add(Calendar.MONTH, -1);
            loadMonth();
        } else if (id == R.id.tv_nextmonth) {
            month.add(Calendar.MONTH, 1);
            loadMonth();
        } else if (id == R.id.tv_choosemonth) {
            month.setTimeInMillis(System.currentTimeMillis());
            loadMonth();
        }
    }

    private void loadMonth() {
        // The day is set only on clones, so month itself keeps its day of month between clicks.
        // getActualMaximum follows the month's length: for a March month, first is the 1st and
        // last is the 31st, sent as yyyy-03-01 and yyyy-03-31.
        Calendar first = (Calendar) month.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = (Calendar) month.clone();
        last.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        top_activity_name.setText(monthFormat.format(month.getTime()));
        load(dayFormat.format(first.getTime()), dayFormat.format(last.getTime()));
    }

    private void load(final String startTime, final String endTime) {
        // postSync blocks until the server answers, so it runs on the executor, and the views are
        // touched only inside runOnUiThread.
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<List<TrackDay>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getEntBaseUrl() + "location/queryEmpTrackHistory.do",
                                RequestParamsBuilder.create().put("empCode", empCode)
                                        .put("startTime", startTime).put("endTime", endTime).build(),
                                new TypeToken<List<TrackDay>>() {
                                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have been closed while the request ran; the update is
                        // skipped when isAlive reports false.
                        if (!isAlive()) {
                            return;
                        }
                        // A failed request and a successful one without data both end in the same
                        // toast, and days keeps its earlier entries.
                        if (result.isSuccess() && result.response.getData() != null) {
                            show(result.response.getData());
                        } else {
                            Toast.makeText(PersonTracHistoryActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void show(List<TrackDay> list) {
        days.clear();
        days.addAll(list);
        int tracked = 0;
        int points = 0;
        for (TrackDay day : list) {
            // A day counts as tracked when it has at least one point. With entries of 3, 0 and 5
            // points: tracked 2, untracked 1, points 8, entries 3.
            if (day.pointCount > 0) {
                tracked++;
            }
            points += day.pointCount;
        }
        count_day1.setText(String.valueOf(tracked));
        count_day2.setText(String.valueOf(list.size() - tracked));
        count_day3.setText(String.valueOf(points));
        // The fourth counter is the number of entries the server returned, not a length worked out
        // from the date range.
        count_day4.setText(String.valueOf(list.size()));
        bottom_recycler.getAdapter().notifyDataSetChanged();
    }

    private class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a bare TextView; the anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            TextView text = new TextView(parent.getContext());
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A day with points reads "date  first - last  count", e.g. "yyyy-MM-dd  08:10 - 17:45
            // 42"; a day without points shows only its date.
            TrackDay day = days.get(position);
            ((TextView) holder.itemView).setText(day.pointCount > 0
                    ? day.date + "  " + day.firstTime + " - " + day.lastTime + "  " + day.pointCount
                    : day.date);
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }
}
