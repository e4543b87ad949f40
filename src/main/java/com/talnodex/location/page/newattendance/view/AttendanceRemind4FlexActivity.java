/*
 * Settings screen for check-in, check-out and repeat reminders. onCreate binds the views, builds
 * three RemindTimeListener callbacks and asks AttendanceRemindPresenter to load the config, which
 * comes back through showRemindConfig to be stored and shown. Tapping a row opens its dialog only
 * while reminders are enabled. The dialog's callback checks the chosen time against the other
 * bound, then updates the label and the shared config. The config is saved through the presenter
 * when the top-left text is tapped or back is pressed. Handlers that read remindConfig need
 * showRemindConfig to have run first.
 */
package com.talnodex.location.page.newattendance.view;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.location.page.newattendance.presenter.AttendanceRemindPresenter;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.location.page.newattendance.view.dialog.RemindCheckInDialog;
import com.talnodex.location.page.newattendance.view.dialog.RemindCheckOutDialog;
import com.talnodex.location.page.newattendance.view.dialog.RemindConfig;
import com.talnodex.location.page.newattendance.view.dialog.RemindRepeatDialog;
import com.talnodex.location.page.newattendance.view.dialog.RemindTimeListener;
import com.talnodex.mgm.R;

import java.util.Map;

/**
 * Function:上下班/打点提醒设置页面
 */
public class AttendanceRemind4FlexActivity extends UserTrackActivity implements RemindConfigView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.remind_status)
    CheckBox remindStatus;
    @BindView(R.id.check_in_remind)
    RelativeLayout checkInRemind;
    @BindView(R.id.check_out_remind)
    RelativeLayout checkOutRemind;
    @BindView(R.id.repeat_remind)
    RelativeLayout repeatRemind;
    @BindView(R.id.check_in_time_label)
    TextView checkInTimeLabel;
    @BindView(R.id.check_out_time_label)
    TextView checkOutTimeLabel;
    @BindView(R.id.repeat_remind_label)
    TextView repeatRemindLabel;

    /**
     * Built with this activity as its RemindConfigView; it loads the config into showRemindConfig
     * and saves it on exit.
     */
    private AttendanceRemindPresenter attendancePresenter;
    /**
     * Assigned only in showRemindConfig; the three callbacks and the switch write into this same
     * object, and it is what gets saved.
     */
    private RemindConfig remindConfig;

    /**
     * Built once in setupDialogs and passed to a new dialog on every row click.
     */
    private RemindTimeListener checkInCallback;
    private RemindTimeListener checkOutCallback;
    private RemindTimeListener repeatCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_remind4_flex);

        attendancePresenter = new AttendanceRemindPresenter(this);
        // Must run after setContentView and before setupDialogs, which already uses topRightText
        // and topActivityName.
        ButterKnife.bind(this);
        setupDialogs();
    }

    private void setupDialogs() {
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(StringResolver.getString(R.string.tixingshezhi));

        checkInCallback = new RemindTimeListener() {
            @Override
            public void onTimeSelected(Map<String, Object> map) {
                String hour = (String) map.get("hour");
                String minute = (String) map.get("minute");

                // Check-in time must be earlier than a fixed check-out time
                if (!remindConfig.isTimeSatisfied()) {
                    // When the check-out is a fixed time, the new check-in must be strictly
                    // earlier; e.g. 18:00 against a check-out of 18:00 is rejected because equal
                    // counts as too late.
                    long time = AttendanceTimeUtil.parseDurationMillis(hour + ":" + minute);
                    long lastTimeCheckIn = AttendanceTimeUtil.parseDurationMillis(remindConfig.getCheckOutHour() + ":" + remindConfig.getCheckOutMinute());
                    boolean isTimeTooLate = time >= lastTimeCheckIn;
                    if (isTimeTooLate) {
                        Toast toast = Toast.makeText(AttendanceRemind4FlexActivity.this, StringResolver.getString(R.string.kaoqinqiandaoshijianbudewanyu), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        // Returning here leaves both the label and the stored check-in time at
                        // their previous values.
                        return;
                    }
                }

                checkInTimeLabel.setText(hour + ":" + minute);
                remindConfig.setCheckInHour(hour);
                remindConfig.setCheckInMinute(minute);
            }
        };

        checkOutCallback = new RemindTimeListener() {
            @Override
            public void onTimeSelected(Map<String, Object> map) {
                String hour = (String) map.get("hour");
                String minute = (String) map.get("minute");
                boolean isTimeSatisfied = (boolean) map.get("isTimeSatisfied");
                // In the duration-satisfied mode the label shows fixed text and no ordering check
                // is made, but the picked hour and minute are still stored below.
                if (isTimeSatisfied) {
                    checkOutTimeLabel.setText(StringResolver.getString(R.string.gongzuoshichangdadaoyaoqiu));
                } else {
                    long time = AttendanceTimeUtil.parseDurationMillis(hour + ":" + minute);
                    long firstTimeCheckOut = AttendanceTimeUtil.parseDurationMillis(remindConfig.getCheckInHour() + ":" + remindConfig.getCheckInMinute());
                    // E.g. with check-in 09:00, choosing 09:00 is rejected and 09:01 is accepted.
                    boolean isTimeTooEarly = time <= firstTimeCheckOut;
                    if (isTimeTooEarly) {
                        Toast toast = Toast.makeText(AttendanceRemind4FlexActivity.this, StringResolver.getString(R.string.kaoqinqiantuishijianbudezaoyu), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                            return;
                        }
                        VdsAgent.showToast(toast);
                        return;
                    }
                    checkOutTimeLabel.setText(hour + ":" + minute);
                }
                // Reached in both modes, so the picked time survives a switch into duration mode.
                remindConfig.setCheckOutHour(hour);
                remindConfig.setCheckOutMinute(minute);
                remindConfig.setTimeSatisfied(isTimeSatisfied);
            }
        };

        repeatCallback = new RemindTimeListener() {
            @Override
            public void onTimeSelected(Map<String, Object> map) {
                String hour = (String) map.get("hour");
                String minute = (String) map.get("minute");
                boolean repeat = (boolean) map.get("isRepeat");

                if (repeat) {
                    long time = AttendanceTimeUtil.parseDurationMillis(hour + ":" + minute);
                    // A zero interval is rejected, e.g. "0":"0" gives 0 ms while "0":"30" gives
                    // 1800000 and passes.
                    if (time == 0) {
                        Toast toast = Toast.makeText(AttendanceRemind4FlexActivity.this, StringResolver.getString(R.string.chongfutixingshijianbunengweiling), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                            return;
                        }
                        VdsAgent.showToast(toast);
                        return;
                    }

                    repeatRemindLabel.setText(buildRepeatLabel(hour, minute));
                } else {
                    repeatRemindLabel.setText(StringResolver.getString(R.string.buchongfutixing));
                }
                // The interval is stored even when repeat is turned off, so the dialog reopens
                // with it.
                remindConfig.setRepeatHour(hour);
                remindConfig.setRepeatMinute(minute);
                remindConfig.setRepeat(repeat);
            }
        };
        // Loading is started last so that the callbacks exist before the config arrives.
        attendancePresenter.loadRemindConfig();
    }

    @OnClick({R.id.top_left_text, R.id.remind_status, R.id.check_in_remind, R.id.check_out_remind, R.id.repeat_remind})
    @Instrumented
    public void onClick(View view) {
        // VdsAgent receives every click before it is dispatched by id.
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.top_left_text) {
            // Saved before finish so the edits are handed to the presenter while the activity is
            // still alive.
            attendancePresenter.saveRemindConfig(remindConfig);
            finish();
        } else if (id == R.id.remind_status) {
            // handled by onCheckedChanged
        } else if (id == R.id.check_in_remind) {
            // While reminders are disabled the row ignores taps.
            if (remindConfig.isRemindEnabled()) {
                new RemindCheckInDialog(this, checkInCallback)
                        .show(remindConfig.getCheckInHour(), remindConfig.getCheckInMinute());
            }
        } else if (id == R.id.check_out_remind) {
            if (remindConfig.isRemindEnabled()) {
                // The dialog gets the duration-mode flag as well as the stored time, matching how
                // the label was chosen.
                new RemindCheckOutDialog(this, checkOutCallback)
                        .show(remindConfig.isTimeSatisfied(), remindConfig.getCheckOutHour(), remindConfig.getCheckOutMinute());
            }
        } else if (id == R.id.repeat_remind) {
            if (remindConfig.isRemindEnabled()) {
                new RemindRepeatDialog(this, repeatCallback)
                        .show(remindConfig.isRepeat(), remindConfig.getRepeatHour(), remindConfig.getRepeatMinute());
            }
        }
    }

    @OnCheckedChanged(R.id.remind_status)
    public void onCheckedChanged(boolean isChecked) {
        // Only the in-memory config changes here; it is persisted later, on exit.
        remindConfig.setRemindEnabled(isChecked);
    }

    /**
     * Starts with the interval prefix, then adds the hour and minute parts, each skipped only when
     * it equals "0" exactly; e.g. ("0","45") gives prefix + "45" + minute unit, while ("00","45")
     * would still include "00" + hour unit.
     */
    private String buildRepeatLabel(String hours, String minutes) {
        StringBuilder builder = new StringBuilder(StringResolver.getString(R.string.tixingshijianjiange));
        if (!"0".equals(hours)) {
            builder.append(hours + StringResolver.getString(R.string.xiaoshi));
        }
        if (!"0".equals(minutes)) {
            builder.append(minutes + StringResolver.getString(R.string.fenzhong));
        }

        return builder.toString();
    }

    @Override
    public void showRemindConfig(RemindConfig remindConfig) {
        // Assigned before setChecked, because setChecked fires onCheckedChanged on a state change
        // and that handler writes into remindConfig.
        this.remindConfig = remindConfig;
        // 1、设置提醒状态
        remindStatus.setChecked(remindConfig.isRemindEnabled());

        // 2、上班打卡提醒时间
        String checkInLabel = remindConfig.getCheckInHour() + ":" + remindConfig.getCheckInMinute();
        checkInTimeLabel.setText(checkInLabel);

        // 3、下班打卡提醒时间
        if (remindConfig.isTimeSatisfied()) {
            checkOutTimeLabel.setText(StringResolver.getString(R.string.gongzuoshichangdadaoyaoqiu));
        } else {
            String checkOutLabel = remindConfig.getCheckOutHour() + ":" + remindConfig.getCheckOutMinute();
            checkOutTimeLabel.setText(checkOutLabel);
        }

        // 4、重复提醒时间
        if (remindConfig.isRepeat()) {
            String repeatRemind = buildRepeatLabel(remindConfig.getRepeatHour(), remindConfig.getRepeatMinute());
            repeatRemindLabel.setText(repeatRemind);
        } else {
            repeatRemindLabel.setText(StringResolver.getString(R.string.buchongfutixing));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saved on every back press, after the default back handling has run.
        attendancePresenter.saveRemindConfig(remindConfig);
    }
}
