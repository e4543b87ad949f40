/*
 * Shows one visit record in detail: a map fragment with the visit points, the customer name, a
 * duration, and one line each for the start and end location. Callers launch it through either
 * start overload, which packs the record, customer and visiting state into intent extras.
 * readIntent unpacks them into fields, initView binds the text views and attaches the map
 * fragment, and onLayoutReady fills in the text. While the visit is ongoing, the duration is a
 * per-second timer begun from the elapsed time and cancelled in onDestroy; otherwise a fixed
 * duration from the record is shown.
 */
package com.talnodex.visit.locationreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.template.format.TimeFormatter;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.timer.IntervalTimer;
import com.talnodex.visit.entity.ScheduleVisitLocInfo;
import com.talnodex.visit.entity.ScheduleVisitRecord;

import java.io.Serializable;

/**
 * 签到签退详情
 */
public class VisitLocationReportActivity extends BaseActivity {

    /**
     * Extra keys must match those read in readIntent. scheduleVisitStartTime only matters when
     * isVisiting is true.
     */
    public static void start(Context context, ScheduleVisitRecord scheduleVisitRecord, CustomerDetail customerDetail, boolean isVisiting, long scheduleVisitStartTime) {
        // The cast to Serializable selects the Serializable putExtra overload, which matches the
        // getSerializableExtra read in readIntent.
        Intent intent = new Intent(context, VisitLocationReportActivity.class);
        intent.putExtra("ScheduleVisitRecord", scheduleVisitRecord);
        intent.putExtra("isVisiting", isVisiting);
        intent.putExtra("customerDetail", (Serializable) customerDetail);
        intent.putExtra("schedule_visit_start_time", scheduleVisitStartTime);

        context.startActivity(intent);
    }

    /**
     * Does nothing when the fragment has no context, as when it is not attached, and launches
     * through the fragment rather than the context.
     */
    public static void start(Fragment fragment, ScheduleVisitRecord scheduleVisitRecord, CustomerDetail customerDetail, boolean isVisiting, long scheduleVisitStartTime) {
        Context context = fragment.getContext();
        if (context != null) {
            Intent intent = new Intent(context, VisitLocationReportActivity.class);
            intent.putExtra("ScheduleVisitRecord", scheduleVisitRecord);
            intent.putExtra("isVisiting", isVisiting);
            intent.putExtra("customerDetail", (Serializable) customerDetail);
            intent.putExtra("schedule_visit_start_time", scheduleVisitStartTime);

            fragment.startActivity(intent);
        }
    }

    /**
     * Either may be null if its extra was absent; fillVisitInfo checks both before use.
     */
    private ScheduleVisitRecord scheduleVisitRecord;
    private CustomerDetail customerDetail;

    private boolean isVisiting;
    private long scheduleVisitStartTime;

    private TextView timeTv;
    private TextView beginVisitTv;
    private TextView beginVisitDescTv;
    private TextView endVisitTv;
    private TextView endVisitDescTv;
    private TextView cusTv;

    /**
     * Created lazily by startCountDown and reused on later calls; onDestroy cancels it so its
     * ticks stop writing to timeTv.
     */
    private IntervalTimer countDownTimer;

    @Override
    public void readIntent(Bundle bundle) {
        Intent intent = getIntent();
        scheduleVisitRecord = (ScheduleVisitRecord) intent.getSerializableExtra("ScheduleVisitRecord");
        customerDetail = (CustomerDetail) intent.getSerializableExtra("customerDetail");

        isVisiting = intent.getBooleanExtra("isVisiting", false);
        // Missing extras fall back to false and 0L, so without them the screen takes the static
        // duration path.
        scheduleVisitStartTime = intent.getLongExtra("schedule_visit_start_time", 0L);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_visit_location_report);

        timeTv = (TextView) findViewById(R.id.time_tv);
        beginVisitTv = (TextView) findViewById(R.id.begin_visit_tv);
        beginVisitDescTv = (TextView) findViewById(R.id.begin_visit_desc_tv);
        endVisitTv = (TextView) findViewById(R.id.end_visit_tv);
        endVisitDescTv = (TextView) findViewById(R.id.end_visit_desc_tv);
        cusTv = (TextView) findViewById(R.id.cus_tv);

        // Uses the parsed extras, so it relies on readIntent having run first.
        loadMapFragment(scheduleVisitRecord, customerDetail);
    }

    @Override
    public void onLayoutReady() {
        fillVisitInfo(timeTv, beginVisitTv, beginVisitDescTv, endVisitTv, endVisitDescTv, cusTv);
    }

    /**
     * Reuses a fragment already registered under the tag fragment_map instead of building a new
     * one from the record and customer. Either way it is placed into map_container under the same
     * tag. commitAllowingStateLoss lets the commit run even after state was saved, at the cost of
     * the transaction being lost on restore.
     */
    private void loadMapFragment(ScheduleVisitRecord scheduleVisitRecord, CustomerDetail customerDetail) {
        VisitLocationReportFragment mapFragment =
                (VisitLocationReportFragment) getSupportFragmentManager().findFragmentByTag("fragment_map");
        if (mapFragment == null) {
            mapFragment = VisitLocationReportFragment.newInstance(scheduleVisitRecord, customerDetail);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.map_container, mapFragment, "fragment_map")
                .commitAllowingStateLoss();
    }

    /**
     * Shows the customer line only when customerDetail exists, always sets the duration, and fills
     * both location lines only when scheduleVisitRecord exists. A missing or non-positive start
     * time hides both start views, while a missing or non-positive end time shows the unfinished
     * end text instead.
     */
    private void fillVisitInfo(TextView timeTV, TextView beginVisitTV, TextView beginVisitDesTV,
                               TextView endVisitTV, TextView endVisitDesTV, TextView cusTV) {
        if (customerDetail != null) {
            cusTV.setText(StringResolver.getString(R.string.kehu_) + customerDetail.getName());
        }
        updateTimeText();
        if (scheduleVisitRecord != null) {
            ScheduleVisitLocInfo startVisitLoc = scheduleVisitRecord.getStartLocInfo();
            ScheduleVisitLocInfo endVisitLoc = scheduleVisitRecord.getEndLocInfo();

            if (startVisitLoc != null) {
                long timeInMillis = startVisitLoc.getTime();
                if (timeInMillis > 0) {
                    String timeStr = TimeUtils.formatTime(timeInMillis);
                    // Joins the label, formatted time, location type and the distance wrapped by
                    // the jukehu and mi strings, separated by " | ".
                    String content = StringResolver.getString(R.string.kaishi_)
                            + timeStr + " | " + startVisitLoc.getLocType() + " | "
                            + StringResolver.getString(R.string.jukehu)
                            + startVisitLoc.getPointInfo().getDistance()
                            + StringResolver.getString(R.string.mi);
                    beginVisitTV.setText(content);

                    String desAddress = startVisitLoc.getPointInfo().getAddress();
                    beginVisitDesTV.setText(desAddress);
                } else {
                    hideVisitViews(beginVisitTV, beginVisitDesTV);
                }
            } else {
                hideVisitViews(beginVisitTV, beginVisitDesTV);
            }

            if (endVisitLoc != null) {
                long timeInMillis = endVisitLoc.getTime();
                if (timeInMillis > 0) {
                    String timeStr = TimeUtils.formatTime(timeInMillis);
                    String content = StringResolver.getString(R.string.jieshu_)
                            + timeStr + " | " + endVisitLoc.getLocType() + " | "
                            + StringResolver.getString(R.string.jukehu)
                            + endVisitLoc.getPointInfo().getDistance()
                            + StringResolver.getString(R.string.mi);
                    endVisitTV.setText(content);

                    String desAddress = endVisitLoc.getPointInfo().getAddress();
                    endVisitDesTV.setText(desAddress);
                } else {
                    showUnfinishedEnd(endVisitTV, endVisitDesTV);
                }
            } else {
                showUnfinishedEnd(endVisitTV, endVisitDesTV);
            }
        }
    }

    /**
     * While visiting, the timer starts from now minus the start time: now 10:05:00 and start
     * 10:00:00 give 300000 ms. Otherwise TimeFormatter.getVisitDuration derives the length from
     * the record, and it is formatted once.
     */
    private void updateTimeText() {
        if (isVisiting) {
            startCountDown(TimeUtils.getCurrentTime() - scheduleVisitStartTime);
        } else {
            timeTv.setText(TimeFormatter.formatDuration(false, TimeFormatter.getVisitDuration(scheduleVisitRecord)));
        }
    }

    /**
     * The IntervalTimer is built only once, ticking every second with a one-second step and
     * Long.MAX_VALUE as its limit. Each call sets a new start time and starts it again, and each
     * tick writes formatDuration(true, …) of the reported time to timeTv.
     */
    private void startCountDown(long timeDiff) {
        if (countDownTimer == null) {
            countDownTimer = new IntervalTimer()
                    .setMaxTime(Long.MAX_VALUE)
                    .setTickInterval(DateUtils.SECOND_IN_MILLIS)
                    .setTickStep(DateUtils.SECOND_IN_MILLIS)
                    .setTickListener(new IntervalTimer.TickListener() {
                        @Override
                        public void onTick(long ticketTime, boolean isLastTicket) {
                            timeTv.setText(TimeFormatter.formatDuration(true, ticketTime));
                        }
                    });
        }
        countDownTimer.setStartTime(timeDiff).start();
    }

    @Override
    protected void onDestroy() {
        // Still null when isVisiting was false, because startCountDown never ran.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Keeps the end line visible with jieshu_ followed by shangweijieshu, and hides only the
     * address line.
     */
    private void showUnfinishedEnd(TextView endVisitTV, TextView endVisitDesTV) {
        String content = StringResolver.getString(R.string.jieshu_)
                + StringResolver.getString(R.string.shangweijieshu);
        endVisitTV.setText(content);
        endVisitDesTV.setVisibility(View.GONE);
    }

    /**
     * Hides both start views entirely, whereas the end side keeps a placeholder line.
     */
    private void hideVisitViews(TextView beginVisitTV, TextView beginVisitDesTV) {
        beginVisitTV.setVisibility(View.GONE);
        beginVisitDesTV.setVisibility(View.GONE);
    }

}
