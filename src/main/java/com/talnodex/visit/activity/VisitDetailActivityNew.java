/*
 * Shows one schedule and lets the user start or end its visit. onCreate first shows whatever
 * schedule the intent carries, then load() fetches the current copy by planned or executed id.
 * request() posts on a background executor and handles the answer on the UI thread, where the
 * result replaces the schedule field and showSchedule() redraws it. The start and end buttons post
 * visitParams() through the same request() with change set, which adds a loading dialog,
 * RESULT_OK, a ScheduleChangedEvent and a toast. The schedule field is shared by all of these
 * steps, and the buttons that use it stay hidden until it is loaded.
 */
package com.talnodex.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.userdefined.photomsgs.PhotoMsgsDetailListActivity;
import com.talnodex.visit.adapter.ScheduleEntityAdapter;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.event.ScheduleChangedEvent;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

/**
 * A schedule: what, when, where, with which customers and executors, and its state. It is opened
 * with the schedule itself ("param_key_entity", the entity or its JSON) or with its id
 * ("param_key_detailid"; "param_key_detailtype" 0 a planned schedule, otherwise an executed one).
 * A visit is started and ended here; after a change the page answers RESULT_OK and tells the
 * schedule screens to reload.
 */
public class VisitDetailActivityNew extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_ENTITY = "param_key_entity";
    public static final String EXTRA_DETAIL_ID = "param_key_detailid";
    public static final String EXTRA_DETAIL_TYPE = "param_key_detailtype";
    public static final String EXTRA_EXT = "ext";

    /**
     * The last shown schedule; it is null until one comes from the intent or the server, and
     * request() replaces it with each loaded copy.
     */
    private ScheduleEntity schedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_detail_new);
        // All four views share this activity as listener, and onClick tells them apart by id.
        for (int id : new int[]{R.id.tv_back, R.id.btn_start_visit, R.id.btn_end_visit, R.id.tv_photo_msgs}) {
            findViewById(id).setOnClickListener(this);
        }
        Intent intent = getIntent();
        schedule = readEntity(intent);
        // The schedule from the intent is drawn right away, so the page has content while the
        // fresh copy loads.
        showSchedule();
        if (schedule != null) {
            // A schedule with an executed id is loaded as an execution. For example, exeScheduleId
            // "e7" loads by "exeScheduleId", while an empty one loads the plan by its scheduleId,
            // or by its id when scheduleId is empty.
            boolean executed = !TextUtils.isEmpty(schedule.getExeScheduleId());
            load(executed ? schedule.getExeScheduleId() : planId(schedule), executed);
        } else {
            // Without an entity, the id extra is used as is and a missing type counts as 0, so it
            // loads as a plan.
            load(intent.getStringExtra(EXTRA_DETAIL_ID), intent.getIntExtra(EXTRA_DETAIL_TYPE, 0) != 0);
        }
    }

    /**
     * Opens the visit of the schedule that an attendance sign is linked to; the screen shows the
     * schedule, the sign itself is uploaded by the attendance screen.
     */
    public static void start(android.app.Activity activity, ScheduleEntity schedule,
                             com.talnodex.report.module.sign.entity.SignAttendanceInfo signDayInfo,
                             com.talnodex.location.page.newattendance.data.entity.SignRequest request) {
        Intent intent = new Intent(activity, VisitDetailActivityNew.class);
        intent.putExtra(EXTRA_ENTITY, schedule);
        activity.startActivity(intent);
    }

    /** The schedule the intent carries, as the entity or as its JSON text (desktop widget rows). */
    static ScheduleEntity readEntity(Intent intent) {
        // Any other extra type, or a missing extra, gives null, and so does JSON that Gson can't
        // parse.
        Serializable extra = intent.getSerializableExtra(EXTRA_ENTITY);
        if (extra instanceof ScheduleEntity) {
            return (ScheduleEntity) extra;
        }
        if (extra instanceof String) {
            try {
                return new Gson().fromJson((String) extra, ScheduleEntity.class);
            } catch (JsonParseException notASchedule) {
                return null;
            }
        }
        return null;
    }

    private static String planId(ScheduleEntity schedule) {
        // A schedule without its own scheduleId is taken to be the plan itself, so its id is used.
        return TextUtils.isEmpty(schedule.getScheduleId()) ? schedule.getId() : schedule.getScheduleId();
    }

    private void load(String id, boolean executed) {
        // An empty id sends no request, and the page keeps what showSchedule() drew, which is
        // blank when the intent had no entity.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The parameter name follows the URL: "exeScheduleId" for an execution, "scheduleId" for a
        // plan.
        RequestParams params = RequestParamsBuilder.create().put(executed ? "exeScheduleId" : "scheduleId", id).build();
        request(executed ? Config.getExeScheduleByIdUrl() : Config.getScheduleByIdUrl(), params, false);
    }

    /** Posts the call; a schedule in the answer is shown, and after a change RESULT_OK is set. */
    private void request(final String url, final RequestParams params, final boolean change) {
        // Plain loads show no dialog. Only the visit buttons block the screen while they wait.
        if (change) {
            showLoadingDialog();
        }
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The synchronous post runs here, off the UI thread; its result is only touched
                // inside runOnUiThread.
                final HttpResult<ScheduleEntity> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(url, params, ScheduleEntity.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the call ran; then the answer is
                        // dropped so no view or toast is used on a dead screen.
                        if (!isAlive()) {
                            return;
                        }
                        // The dialog is dismissed for loads too, which works only if dismissing a
                        // dialog that was never shown does nothing.
                        dismissLoadingDialog();
                        if (result.isSuccess() && result.response.getData() != null) {
                            ScheduleEntity loaded = result.response.getData();
                            // This applies only when a schedule was already shown: the server's
                            // copy of a repeating, unexecuted plan has no times for the chosen
                            // day, so the shown day's times are carried over.
                            if (schedule != null && "1".equals(loaded.getIsRepeat())
                                    && TextUtils.isEmpty(loaded.getExeScheduleId())) {
                                // a repeating plan opened from one of its days keeps that day's times
                                loaded.setStartTime(schedule.getStartTime());
                                loaded.setEndTime(schedule.getEndTime());
                            }
                            schedule = loaded;
                            showSchedule();
                            if (change) {
                                setResult(RESULT_OK);
                                EventBus.getDefault().post(new ScheduleChangedEvent());
                                Toast.makeText(VisitDetailActivityNew.this, R.string.screens_visit_done, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A failed call may have no response at all; then, or when its
                            // description is empty, the generic network message is shown.
                            String message = result.response != null ? result.response.getDesc() : null;
                            Toast.makeText(VisitDetailActivityNew.this, TextUtils.isEmpty(message)
                                    ? getString(R.string.screens_text_network_failed) : message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void showSchedule() {
        // With no schedule every text is set to "", so the screen shows nothing stale.
        boolean loaded = schedule != null;
        ((TextView) findViewById(R.id.tv_schedule_name)).setText(loaded ? schedule.getName() : "");
        ((TextView) findViewById(R.id.tv_schedule_state)).setText(loaded ? ScheduleEntityAdapter.stateName(schedule) : "");
        ((TextView) findViewById(R.id.tv_schedule_time)).setText(loaded ? ScheduleEntityAdapter.timeRange(schedule) : "");
        ((TextView) findViewById(R.id.tv_schedule_address)).setText(loaded ? schedule.getAddress() : "");
        ((TextView) findViewById(R.id.tv_schedule_describe)).setText(loaded ? schedule.getDescribe() : "");
        ((TextView) findViewById(R.id.tv_schedule_customers)).setText(loaded
                ? getString(R.string.screens_visit_customers, ScheduleEntityAdapter.customerNames(schedule)) : "");
        ((TextView) findViewById(R.id.tv_schedule_executors)).setText(loaded
                ? getString(R.string.screens_visit_executors, ScheduleEntityAdapter.executorNames(schedule)) : "");
        // Start shows only for an unexecuted visit and end only for one in progress, so at most
        // one of them is meant to be visible at a time.
        boolean visit = loaded && schedule.isVisit();
        findViewById(R.id.btn_start_visit).setVisibility(visit && schedule.isUnexecuted() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_end_visit).setVisibility(visit && schedule.isVisiting() ? View.VISIBLE : View.GONE);
        // The photo messages link needs an executed id, which onClick passes on, so it stays
        // hidden for plans.
        findViewById(R.id.tv_photo_msgs).setVisibility(loaded && !TextUtils.isEmpty(schedule.getExeScheduleId())
                ? View.VISIBLE : View.GONE);
    }

    private RequestParams visitParams() {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        // An execution id is sent only once one exists; starting a plan sends just the plan
        // fields.
        if (!TextUtils.isEmpty(schedule.getExeScheduleId())) {
            builder.put("exeScheduleId", schedule.getExeScheduleId());
        }
        builder.put("scheduleId", planId(schedule))
                .put("startTime", schedule.getStartTime())
                .put("endTime", schedule.getEndTime())
                .put("isRepeat", schedule.getIsRepeat())
                .put("visitType", "1".equals(schedule.getVisitType()) ? "1" : "0");
        return builder.build();
    }

    @Override
    public void onClick(View v) {
        // The start and end buttons are visible only when schedule is set, so visitParams() has a
        // schedule to read.
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.btn_start_visit) {
            request(Config.getStartVisitUrl(), visitParams(), true);
        } else if (id == R.id.btn_end_visit) {
            request(Config.getEndVisitUrl(), visitParams(), true);
        } else if (id == R.id.tv_photo_msgs) {
            Intent intent = new Intent(this, PhotoMsgsDetailListActivity.class);
            intent.putExtra(PhotoMsgsDetailListActivity.EXTRA_DETAIL_ID, schedule.getExeScheduleId());
            startActivity(intent);
        }
    }
}
