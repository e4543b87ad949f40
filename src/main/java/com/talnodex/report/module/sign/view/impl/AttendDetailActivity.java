/*
 * Shows one employee's shifts for a day, each row a shift title with how many of its signs were
 * done. The day comes from the "date" extra, or is today's date when none is given. onCreate posts
 * the employee code and the day to the per-employee day-attendance address on a background thread.
 * On the UI thread, show then fills the list, or a toast reports a failed or empty reply.
 */
package com.talnodex.report.module.sign.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.template.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The attendance detail of one employee ("empCode") for a day ("date", "yyyy-MM-dd", today when
 * not given): each shift with its sign records, as the server answers them.
 */
public class AttendDetailActivity extends UserTrackActivity {

    public static final String EXTRA_EMP_CODE = "empCode";
    public static final String EXTRA_DATE = "date";

    /**
     * Sets only the employee code, so a screen opened this way always shows today.
     */
    public static void start(Context context, String empCode) {
        Intent intent = new Intent(context, AttendDetailActivity.class);
        intent.putExtra(EXTRA_EMP_CODE, empCode);
        context.startActivity(intent);
    }

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setId(R.id.visits_option_list);
        list.setAdapter(adapter);
        setContentView(list);
        final String empCode = getIntent().getStringExtra(EXTRA_EMP_CODE);
        String date = getIntent().getStringExtra(EXTRA_DATE);
        // Today is formatted in the device's time zone as "yyyy-MM-dd", the same form the "date"
        // parameter takes; a date handed in is sent as it is. The value is fixed before the
        // request is posted, so the background task reads a final copy.
        final String day = date != null ? date : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // postSync blocks until the reply comes, so it runs on the executor; the result is
                // handed to the UI thread to touch the views.
                final HttpResult<SignAttendanceInfo> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getEmpDetailAttendByDayUrl(),
                                RequestParamsBuilder.create().put("empCode", empCode).put("date", day).build(),
                                SignAttendanceInfo.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the screen has gone; when isAlive() is false
                        // it is dropped.
                        if (!isAlive()) {
                            return;
                        }
                        // Only a successful reply with data replaces the rows; otherwise the list
                        // stays as it was and the toast shows.
                        if (result.isSuccess() && result.response.getData() != null) {
                            show(result.response.getData().getDaySignInfos());
                        } else {
                            Toast.makeText(AttendDetailActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void show(List<SignAttendanceInfo.DaySignInfo> days) {
        List<String> rows = new ArrayList<String>();
        if (days != null) {
            for (SignAttendanceInfo.DaySignInfo shift : days) {
                int signs = 0;
                // A null record list is read as empty, so the shift still gets a row, with 0.
                for (SignAttendanceInfo.SignRecord record : shift.getRecords() == null
                        ? new ArrayList<SignAttendanceInfo.SignRecord>() : shift.getRecords()) {
                    // a record not done yet has no sign time
                    signs += android.text.TextUtils.isEmpty(record.getSignTime()) ? 0 : 1;
                }
                // For example, a shift with a done sign-in and a pending sign-out yields 1, where
                // the day-overview screen would count 2.
                rows.add(getString(R.string.visits_shift_signs, shift.getTitle(), signs));
            }
        }
        // Clearing first makes the rows replace the old ones; a null shift list leaves the list
        // empty.
        adapter.clear();
        adapter.addAll(rows);
    }
}
