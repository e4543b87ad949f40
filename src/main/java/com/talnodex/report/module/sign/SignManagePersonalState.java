/*
 * Shows one employee's shifts of the day as a plain list, each row a shift title with its count of
 * sign records. onCreate builds the list and posts the employee code to the day-attendance address
 * on a background thread. The reply comes back on the UI thread, where show replaces the rows, or
 * a toast reports a failed or empty reply.
 */
package com.talnodex.report.module.sign;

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

import java.util.ArrayList;
import java.util.List;

/**
 * One employee's attendance of the day ("empCode"): each shift with the number of its sign-ins.
 */
public class SignManagePersonalState extends UserTrackActivity {

    public static final String EXTRA_EMP_CODE = "empCode";

    /**
     * Opens the screen for empCode, which onCreate reads back under EXTRA_EMP_CODE; a missing
     * extra reaches the request as null.
     */
    public static void start(Context context, String empCode) {
        Intent intent = new Intent(context, SignManagePersonalState.class);
        intent.putExtra(EXTRA_EMP_CODE, empCode);
        context.startActivity(intent);
    }

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        // The list is built in code, so it gets its id here; Android keeps a view's saved state
        // only for views with an id.
        list.setId(R.id.visits_option_list);
        list.setAdapter(adapter);
        setContentView(list);
        final String empCode = getIntent().getStringExtra(EXTRA_EMP_CODE);
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // postSync blocks until the reply comes, which is why it runs on the executor and
                // not on the UI thread.
                final HttpResult<SignAttendanceInfo> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getDayAttendanceInfoUrl(), RequestParamsBuilder.create().put("empCode", empCode).build(),
                                SignAttendanceInfo.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the screen has gone; when isAlive() is false
                        // it is dropped.
                        if (!isAlive()) {
                            return;
                        }
                        // A reply counts only when it succeeded and carries data; otherwise the
                        // rows stay as they were and only the toast shows.
                        if (result.isSuccess() && result.response.getData() != null) {
                            show(result.response.getData().getDaySignInfos());
                        } else {
                            Toast.makeText(SignManagePersonalState.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void show(List<SignAttendanceInfo.DaySignInfo> days) {
        List<String> rows = new ArrayList<String>();
        if (days != null) {
            for (SignAttendanceInfo.DaySignInfo day : days) {
                // Every record counts, whether signed or not: a shift with a sign-in and a
                // sign-out record gives 2, and a null record list gives 0.
                int signs = day.getRecords() == null ? 0 : day.getRecords().size();
                rows.add(getString(R.string.visits_shift_signs, day.getTitle(), signs));
            }
        }
        // Clearing first makes the new rows replace the old ones instead of adding to them; a null
        // day list leaves the list empty.
        adapter.clear();
        adapter.addAll(rows);
    }
}
