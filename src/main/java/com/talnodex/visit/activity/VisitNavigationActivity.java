/*
 * Lists the user's visits for one day, changes that day, and from a visit opens either its details
 * or a maps app. The day Calendar is the only state. The arrow buttons move it and call showDay(),
 * which sends the query for that day's bounds and fills the adapter on the UI thread when the
 * answer comes. onResume also calls showDay(), so the list is fetched again each time the screen
 * comes back. An answer that comes back after the day has moved is dropped, because its start time
 * no longer matches dayStart().
 */
package com.talnodex.visit.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.visit.adapter.ScheduleEntityAdapter;
import com.talnodex.visit.entity.ScheduleEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The user's visits of one day ("time", epoch milliseconds as text, names the day), to go from one
 * customer to the next: a visit opens its details or the way to its address in a maps app. The
 * day moves back and forth.
 */
public class VisitNavigationActivity extends UserTrackActivity implements View.OnClickListener {

    /**
     * Milliseconds since the epoch as decimal text; any other text leaves the screen on today.
     */
    public static final String EXTRA_TIME = "time";

    /**
     * The shown day; only its date matters, because each query rounds it to the day's bounds.
     */
    private final Calendar day = Calendar.getInstance();
    private ScheduleEntityAdapter adapter;

    public static void start(Context context, String time) {
        Intent intent = new Intent(context, VisitNavigationActivity.class);
        intent.putExtra(EXTRA_TIME, time);
        context.startActivity(intent);
    }

    /**
     * Another name for start; both open the screen the same way.
     */
    public static void launch(Context context, String time) {
        start(context, time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_navigation);
        String time = getIntent().getStringExtra(EXTRA_TIME);
        // isDigitsOnly rejects a sign, so a negative or malformed value keeps the current time.
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            day.setTimeInMillis(Long.parseLong(time));
        }
        for (int id : new int[]{R.id.tv_back, R.id.tv_previous_day, R.id.tv_next_day}) {
            findViewById(id).setOnClickListener(this);
        }
        adapter = new ScheduleEntityAdapter(this);
        ListView list = findViewById(R.id.lv_visits);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseAction(adapter.getItem(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visits may change in the detail screen, so the list is fetched again whenever the user
        // comes back.
        showDay();
    }

    private void chooseAction(final ScheduleEntity visit) {
        new AlertDialog.Builder(this)
                .setTitle(visit.getName())
                .setItems(new CharSequence[]{getString(R.string.screens_visit_navigate), getString(R.string.screens_visit_details)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The item index follows the array above: 0 is navigate, 1 is
                                // details.
                                if (which == 0) {
                                    navigateTo(visit);
                                } else {
                                    // The detail screen gets the entity itself, so it can draw the
                                    // visit before its own load finishes.
                                    Intent intent = new Intent(VisitNavigationActivity.this, VisitDetailActivityNew.class);
                                    intent.putExtra(VisitDetailActivityNew.EXTRA_ENTITY, visit);
                                    startActivity(intent);
                                }
                            }
                        })
                .show();
    }

    private void navigateTo(ScheduleEntity visit) {
        if (TextUtils.isEmpty(visit.getAddress())) {
            Toast.makeText(this, R.string.screens_visit_no_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // A geo URI with 0,0 and a query asks a maps app to search for the address text, which is
        // encoded to survive spaces and symbols.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(visit.getAddress())));
        // Without this check, startActivity would throw when no app handles geo URIs.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.screens_visit_no_maps, Toast.LENGTH_SHORT).show();
        }
    }

    private void showDay() {
        ((TextView) findViewById(R.id.tv_day)).setText(
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime()));
        // The start is kept so the answer can be matched to the day that was asked for.
        final long startTime = dayStart();
        final RequestParams params = RequestParamsBuilder.create()
                .put("empCode", UserInfo.getUserInfo().getEmpCode())
                .put("type", ScheduleEntity.TYPE_VISIT)
                .put("startTime", startTime)
                .put("endTime", nextDayStart() - 1)
                .build();
        // The old day's rows are cleared at once, so they never show under the new date while the
        // call runs.
        adapter.clear();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<List<ScheduleEntity>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getScheduleByUserUrl(), params, new TypeToken<List<ScheduleEntity>>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the user moved the day before this answer came back, dayStart() now
                        // differs from the captured start and the stale list is ignored.
                        if (!isAlive() || startTime != dayStart()) {
                            return;
                        }
                        if (result.isSuccess() && result.response.getData() != null) {
                            // Clearing again keeps a single copy when two answers for the same day
                            // both arrive.
                            adapter.clear();
                            adapter.addAll(result.response.getData());
                        } else {
                            Toast.makeText(VisitNavigationActivity.this, R.string.screens_text_network_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /** The first millisecond of the shown day. */
    private long dayStart() {
        return dayStart(0);
    }

    /** The first millisecond of the day after the shown day. */
    private long nextDayStart() {
        return dayStart(1);
    }

    /** The first millisecond of the day that many days after the shown day. */
    private long dayStart(int daysAfter) {
        // The clone keeps the shown day unchanged. Adding whole calendar days, rather than 24
        // hours in milliseconds, keeps the bounds at midnight on days with a clock change.
        Calendar start = (Calendar) day.clone();
        start.add(Calendar.DAY_OF_MONTH, daysAfter);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_previous_day) {
            // The Calendar rolls months and years over on its own, so moving back from the first
            // of a month lands on the last day of the month before.
            day.add(Calendar.DAY_OF_MONTH, -1);
            showDay();
        } else if (id == R.id.tv_next_day) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            showDay();
        }
    }
}
