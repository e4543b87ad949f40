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
import com.talnodex.mgm.AppResources;

import java.util.Map;

/**
 * Function:上下班/打点提醒设置页面
 */
public class AttendanceRemind4FlexActivity extends UserTrackActivity implements RemindConfigView {

    @BindView(AppResources.IdRes2.top_left_text)
    TextView topLeftText;
    @BindView(AppResources.IdRes2.top_right_text)
    TextView topRightText;
    @BindView(AppResources.IdRes2.top_activity_name)
    TextView topActivityName;
    @BindView(AppResources.IdRes2.remind_status)
    CheckBox remindStatus;
    @BindView(AppResources.IdRes2.check_in_remind)
    RelativeLayout checkInRemind;
    @BindView(AppResources.IdRes2.check_out_remind)
    RelativeLayout checkOutRemind;
    @BindView(AppResources.IdRes2.repeat_remind)
    RelativeLayout repeatRemind;
    @BindView(AppResources.IdRes2.check_in_time_label)
    TextView checkInTimeLabel;
    @BindView(AppResources.IdRes2.check_out_time_label)
    TextView checkOutTimeLabel;
    @BindView(AppResources.IdRes2.repeat_remind_label)
    TextView repeatRemindLabel;

    private AttendanceRemindPresenter attendancePresenter;
    /**
     * Stays null until showRemindConfig runs. The click and dialog handlers dereference it without
     * a check.
     */
    private RemindConfig remindConfig;

    private RemindTimeListener checkInCallback;
    private RemindTimeListener checkOutCallback;
    private RemindTimeListener repeatCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes2.activity_attendance_remind4_flex);

        attendancePresenter = new AttendanceRemindPresenter(this);
        // Must run before setupDialogs, which writes to bound views.
        ButterKnife.bind(this);
        setupDialogs();
    }

    private void setupDialogs() {
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(StringResolver.getString(AppResources.StringRes2.tixingshezhi));

        // Built once and reused by every dialog opened from onClick.
        checkInCallback = new RemindTimeListener() {
            @Override
            public void onTimeSelected(Map<String, Object> map) {
                String hour = (String) map.get("hour");
                String minute = (String) map.get("minute");

                // Check-in time must be earlier than a fixed check-out time
                if (!remindConfig.isTimeSatisfied()) {
                    // Both times are compared as milliseconds from midnight. An equal time is
                    // rejected, so check-in must be strictly earlier than check-out.
                    long time = AttendanceTimeUtil.parseDurationMillis(hour + ":" + minute);
                    long lastTimeCheckIn = AttendanceTimeUtil.parseDurationMillis(remindConfig.getCheckOutHour() + ":" + remindConfig.getCheckOutMinute());
                    boolean isTimeTooLate = time >= lastTimeCheckIn;
                    if (isTimeTooLate) {
                        Toast toast = Toast.makeText(AttendanceRemind4FlexActivity.this, StringResolver.getString(AppResources.StringRes2.kaoqinqiandaoshijianbudewanyu), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                        // Leaves the label and config unchanged.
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
                // Unboxing throws NullPointerException if the dialog's map has no
                // "isTimeSatisfied" entry.
                boolean isTimeSatisfied = (boolean) map.get("isTimeSatisfied");
                // In this mode the label shows a fixed text and the picked time is not compared
                // with check-in. The time is still stored.
                if (isTimeSatisfied) {
                    checkOutTimeLabel.setText(StringResolver.getString(AppResources.StringRes2.gongzuoshichangdadaoyaoqiu));
                } else {
                    long time = AttendanceTimeUtil.parseDurationMillis(hour + ":" + minute);
                    long firstTimeCheckOut = AttendanceTimeUtil.parseDurationMillis(remindConfig.getCheckInHour() + ":" + remindConfig.getCheckInMinute());
                    // A time equal to check-in is rejected, so check-out must be strictly later.
                    boolean isTimeTooEarly = time <= firstTimeCheckOut;
                    if (isTimeTooEarly) {
                        Toast toast = Toast.makeText(AttendanceRemind4FlexActivity.this, StringResolver.getString(AppResources.StringRes2.kaoqinqiantuishijianbudezaoyu), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                            return;
                        }
                        VdsAgent.showToast(toast);
                        return;
                    }
                    checkOutTimeLabel.setText(hour + ":" + minute);
                }
                // Stored in both modes so the flag and the times are saved together.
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
                // Same unboxing rule applies for "isRepeat".
                boolean repeat = (boolean) map.get("isRepeat");

                if (repeat) {
                    long time = AttendanceTimeUtil.parseDurationMillis(hour + ":" + minute);
                    // A 0:0 interval is refused, and the config is left as it was.
                    if (time == 0) {
                        Toast toast = Toast.makeText(AttendanceRemind4FlexActivity.this, StringResolver.getString(AppResources.StringRes2.chongfutixingshijianbunengweiling), Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                            return;
                        }
                        VdsAgent.showToast(toast);
                        return;
                    }

                    repeatRemindLabel.setText(buildRepeatLabel(hour, minute));
                } else {
                    repeatRemindLabel.setText(StringResolver.getString(AppResources.StringRes2.buchongfutixing));
                }
                // The interval is kept even when repeat is off, so the dialog reopens with the
                // last values.
                remindConfig.setRepeatHour(hour);
                remindConfig.setRepeatMinute(minute);
                remindConfig.setRepeat(repeat);
            }
        };
        attendancePresenter.loadRemindConfig();
    }

    @OnClick({AppResources.IdRes2.top_left_text, AppResources.IdRes2.remind_status, AppResources.IdRes2.check_in_remind, AppResources.IdRes2.check_out_remind, AppResources.IdRes2.repeat_remind})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == AppResources.IdRes2.top_left_text) {
            // Saved before finishing. onBackPressed saves as well, so both ways out persist the
            // config.
            attendancePresenter.saveRemindConfig(remindConfig);
            finish();
        } else if (id == AppResources.IdRes2.remind_status) {
            // handled by onCheckedChanged
        } else if (id == AppResources.IdRes2.check_in_remind) {
            // The three rows open their dialogs only while reminders are enabled.
            if (remindConfig.isRemindEnabled()) {
                new RemindCheckInDialog(this, checkInCallback)
                        .show(remindConfig.getCheckInHour(), remindConfig.getCheckInMinute());
            }
        } else if (id == AppResources.IdRes2.check_out_remind) {
            if (remindConfig.isRemindEnabled()) {
                new RemindCheckOutDialog(this, checkOutCallback)
                        .show(remindConfig.isTimeSatisfied(), remindConfig.getCheckOutHour(), remindConfig.getCheckOutMinute());
            }
        } else if (id == AppResources.IdRes2.repeat_remind) {
            if (remindConfig.isRemindEnabled()) {
                new RemindRepeatDialog(this, repeatCallback)
                        .show(remindConfig.isRepeat(), remindConfig.getRepeatHour(), remindConfig.getRepeatMinute());
            }
        }
    }

    @OnCheckedChanged(AppResources.IdRes2.remind_status)
    public void onCheckedChanged(boolean isChecked) {
        // setChecked in showRemindConfig can fire this as well, which writes back the same value.
        remindConfig.setRemindEnabled(isChecked);
    }

    /**
     * A part equal to "0" is left out. "1","0" gives the prefix plus one hour. "0","0" gives the
     * prefix alone.
     */
    private String buildRepeatLabel(String hours, String minutes) {
        StringBuilder builder = new StringBuilder(StringResolver.getString(AppResources.StringRes2.tixingshijianjiange));
        if (!"0".equals(hours)) {
            builder.append(hours + StringResolver.getString(AppResources.StringRes2.xiaoshi));
        }
        if (!"0".equals(minutes)) {
            builder.append(minutes + StringResolver.getString(AppResources.StringRes2.fenzhong));
        }

        return builder.toString();
    }

    @Override
    public void showRemindConfig(RemindConfig remindConfig) {
        // Held by reference. The dialog callbacks write into this same object, which is the one
        // saved on exit.
        this.remindConfig = remindConfig;
        // 1、设置提醒状态
        remindStatus.setChecked(remindConfig.isRemindEnabled());

        // 2、上班打卡提醒时间
        String checkInLabel = remindConfig.getCheckInHour() + ":" + remindConfig.getCheckInMinute();
        checkInTimeLabel.setText(checkInLabel);

        // 3、下班打卡提醒时间
        if (remindConfig.isTimeSatisfied()) {
            checkOutTimeLabel.setText(StringResolver.getString(AppResources.StringRes2.gongzuoshichangdadaoyaoqiu));
        } else {
            String checkOutLabel = remindConfig.getCheckOutHour() + ":" + remindConfig.getCheckOutMinute();
            checkOutTimeLabel.setText(checkOutLabel);
        }

        // 4、重复提醒时间
        if (remindConfig.isRepeat()) {
            String repeatRemind = buildRepeatLabel(remindConfig.getRepeatHour(), remindConfig.getRepeatMinute());
            repeatRemindLabel.setText(repeatRemind);
        } else {
            repeatRemindLabel.setText(StringResolver.getString(AppResources.StringRes2.buchongfutixing));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed. Finishing the activity does not stop the rest of this
        // call.
        attendancePresenter.saveRemindConfig(remindConfig);
    }
}
