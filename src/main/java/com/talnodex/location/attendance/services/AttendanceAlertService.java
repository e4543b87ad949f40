/*
 * Decides, each time the service is started with an intent, whether to remind the user to sign in
 * or sign out of attendance, and then shows that reminder. onStartCommand reads the extras and
 * splits flex attendance (attendanceType "1") from fixed attendance. It applies each path's on/off
 * settings and then calls isSigned, which checks the stored record on a background executor and
 * answers through SignCheckCallback. On a not-signed answer the work is posted back to the main
 * looper, where the app's foreground state picks either a dialog (sendDialog, sendDialog4Flex) or
 * a rich notification (sendAlarm, sendAlarm4Flex). Every show path first requires the M_ATTENDANCE
 * permission, and the service keeps no instance state between starts.
 */
package com.talnodex.location.attendance.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.dao.AutoChockIng;
import com.talnodex.lib.common.utils.AppForegroundUtil;
import com.talnodex.location.attendance.alert.FixedAttendanceAlertUtils;
import com.talnodex.location.attendance.alert.FlexAttendanceAlerter;
import com.talnodex.location.attendance.config.AttendanceConfigStore;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.richnotification.RichNotificationItem;
import com.talnodex.richnotification.RichNotificationSender;
import com.talnodex.template.Config;
import com.talnodex.util.PreferenceUtil;
import com.xingray.activitydialog.a_2;
import com.xingray.activitydialog.e_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 考勤提醒服务
 */
public class AttendanceAlertService extends Service {
    public static final String TAG = "AttendanceAlertService";
    /**
     * Value of the attendanceType extra that selects the flex path; any other value, including a
     * missing extra, takes the fixed path.
     */
    public static final String FLEX_ATTENDANCE = "1";
    public static final String ATTENDANCETYPE = "attendanceType";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    /**
     * Passed as the first argument to RichNotificationSender.send: 12 for sign-in reminders and 13
     * for sign-out reminders.
     */
    public static final int ATTENDANCE_IN_NOTIFICATION = 12;
    public static final int ATTENDANCE_OUT_NOTIFICATION = 13;

    /**
     * Values of the type extra; onStartCommand reads -1 when that extra is absent.
     */
    public static final int ATTENDANCE_IN = 1;
    public static final int ATTENDANCE_OUT = 2;
    /**
     * Pattern isSigned uses to parse the date extra; a date in any other shape makes parse throw,
     * and no reminder follows.
     */
    private static final String DATEFORMATTER = "yyyy-MM-dd";

    /**
     * Answer from isSigned: at most one of these runs per check, on the background executor thread
     * rather than the main thread.
     */
    public interface SignCheckCallback {
        void onNotSigned();

        void onAlreadySigned();
    }

    @Override
    public void onCreate() {
        AppLogger.log(TAG, "onCreate");
        super.onCreate();
    }

    /**
     * Both paths end in an asynchronous sign check, so this method returns before any reminder is
     * shown.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogger.log(TAG, "onStartCommand");
        //弹性考勤与普通考勤的处理不同
        if (FLEX_ATTENDANCE.equals(intent.getStringExtra(ATTENDANCETYPE))) {
            // The flex path stops here unless flex settings exist and their alarm state is exactly
            // "1"; a null settings object counts as switched off.
            final AutoChockIng settings = FlexAttendanceAlerter.getSettings();
            if (settings == null || !"1".equals(settings.getFlex_alarm_state())) {
                AppLogger.log(TAG, "弹性考勤已经关闭");
                return START_NOT_STICKY;
            }
            // reqcode defaults to 100 and is only forwarded: it goes to postponeAlarm from the
            // dialog, or into the notification bundle.
            final int type = intent.getIntExtra(TYPE, -1);
            final int reqcode = intent.getIntExtra("requestCode", 100);
            final String bucketCode = intent.getStringExtra("timeBucketCode");
            final String inDateString = intent.getStringExtra("date");
            // Only type 1 is treated as sign-in; every other value, including the -1 default, is
            // checked and reminded as sign-out.
            if (type == ATTENDANCE_IN) {
                isSigned(bucketCode, "signIn", inDateString, new SignCheckCallback() {
                    @Override
                    public void onNotSigned() {
                        // The repeat flag is read when the check answers, and it decides whether a
                        // "later" choice is offered.
                        final boolean tip = FlexAttendanceAlerter.isRepeatEnabled();
                        AppLogger.log(TAG, "弹性考勤签到没有进行，准备提醒，是否是重复提醒：" + tip);
                        //没有签到过
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (AppForegroundUtil.isInBackground(getApplicationContext())) {
                                    sendDialog4Flex(type, bucketCode, inDateString, tip, reqcode);
                                } else {
                                    sendAlarm4Flex(type, bucketCode, inDateString, tip, reqcode);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAlreadySigned() {
                        AppLogger.log(TAG, "弹性考勤签到已经完成，不进行提醒");
                    }
                });
            } else {
                // Passes the ATTENDANCE_OUT constant, not the incoming type, so an unexpected type
                // still produces a sign-out reminder.
                isSigned(bucketCode, "signOut", inDateString, new SignCheckCallback() {
                    @Override
                    public void onNotSigned() {
                        final boolean tip = FlexAttendanceAlerter.isRepeatEnabled();
                        AppLogger.log(TAG, "弹性考勤签退没有进行，准备提醒，是否是重复提醒：" + tip);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (AppForegroundUtil.isInBackground(getApplicationContext())) {
                                    sendDialog4Flex(ATTENDANCE_OUT, bucketCode, inDateString, tip, reqcode);
                                } else {
                                    sendAlarm4Flex(ATTENDANCE_OUT, bucketCode, inDateString, tip, reqcode);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAlreadySigned() {
                        AppLogger.log(TAG, "弹性考勤签退已经完成，不进行提醒");
                    }
                });
            }
        } else {
            // The preference defaults to true, so fixed reminders stay on unless false was stored;
            // a valid user session and AttendanceConfigStore.isEnabled() are also required.
            final boolean needToRemind = PreferenceUtil.getBoolean("need_to_remind_attandence_boolean", true);
            if (intent != null && Config.isUserSessionValid()) {
                if (needToRemind) {
                    if (!AttendanceConfigStore.isEnabled()) {
                        return START_NOT_STICKY;
                    }
                    // On this path the foreground state is captured before the asynchronous check,
                    // unlike the flex path, which reads it when the main-looper task runs.
                    final boolean inBackground = AppForegroundUtil.isInBackground(getApplicationContext());
                    final int type = intent.getIntExtra(TYPE, -1);
                    // A missing type extra (-1) ends the start without a sign check.
                    if (type != -1) {
                        final String bucketCode = intent.getStringExtra("timeBucketCode");
                        final String date = intent.getStringExtra("date");
                        final String time = intent.getStringExtra("time");
                        final int reqcode = intent.getIntExtra("requestCode", 100);
                        // Types 1 and 2 map to signIn and signOut; any other value is checked as
                        // signOut, but then matches neither branch in run(), so nothing is shown.
                        isSigned(bucketCode, type == ATTENDANCE_IN ? "signIn" : "signOut", date, new SignCheckCallback() {
                            @Override
                            public void onNotSigned() {
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The name extra is read only here, inside the main-looper
                                        // task; null or empty leaves the title without a prefix.
                                        String name = intent.getStringExtra(NAME);
                                        if (ATTENDANCE_IN == type) {
                                            if (inBackground) {
                                                sendDialog(ATTENDANCE_IN, name, bucketCode, date, time);
                                            } else {
                                                sendAlarm(ATTENDANCE_IN, name, bucketCode, date, time);
                                            }
                                        } else if (ATTENDANCE_OUT == type) {
                                            if (inBackground) {
                                                sendDialog(ATTENDANCE_OUT, name, bucketCode, date, time);
                                            } else {
                                                sendAlarm(ATTENDANCE_OUT, name, bucketCode, date, time);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onAlreadySigned() {
                                AppLogger.log(TAG, "已经签到过了：" + date);
                            }
                        });
                    }
                }
            }
        }
        // START_NOT_STICKY keeps the system from recreating the service after killing it, so each
        // reminder depends on a fresh start intent.
        return START_NOT_STICKY;
    }

    /**
     * Binding is not supported; the service is only started with intents.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Fixed-attendance dialog with three buttons; the title gets the name prefix and the tixing
     * suffix, which the flex dialog omits.
     */
    private void sendDialog(final int type, String name, final String bucketCode, final String date, final String time) {
        if (!AuthorityManager.getInstance().hasPermission("M_ATTENDANCE")) {
            AppLogger.log(TAG, "没有考勤权限，不进行提醒");
            return;
        }
        e_2 dialog = new e_2() {
            @Override
            protected void a(View dialogView) {
                // Each button handler calls b() before its own action; right_now opens the
                // attendance management screen.
                dialogView.findViewById(R.id.right_now).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        b();
                        Intent liveActIntent = new Intent(AttendanceAlertService.this.getApplicationContext(), NAttendanceManageActivity.class);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a non-Activity context such as this Service.
                        liveActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AttendanceAlertService.this.startActivity(liveActIntent);
                    }
                });
                // later hands the same type, date, time and bucket code to
                // FixedAttendanceAlertUtils.scheduleAlarmAfterDelay.
                dialogView.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        b();
                        FixedAttendanceAlertUtils.scheduleAlarmAfterDelay(AttendanceAlertService.this,
                                type,
                                date,
                                time,
                                bucketCode);
                    }
                });
                // ok only calls b() and schedules nothing further.
                dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        b();
                    }
                });
                // Title is built as the sign-in or sign-out string plus the tixing string,
                // prefixed by the name when present; any type other than 1 uses the sign-out
                // string.
                String content = "";
                if (type == ATTENDANCE_IN) {
                    content = StringResolver.getString(R.string.kaoqinqiandao) + StringResolver.getString(R.string.tixing);
                } else {
                    content = StringResolver.getString(R.string.kaoqinqiantui) + StringResolver.getString(R.string.tixing);
                }
                if (!TextUtils.isEmpty(name)) {
                    content = name + content;
                }
                TextView title = (TextView) dialogView.findViewById(R.id.title);
                title.setText(content);
                TextView message = (TextView) dialogView.findViewById(R.id.message);
            }
        };
        // The dialog is built with the application context and the attendance_alert_layout layout,
        // since a Service has no Activity window of its own.
        a_2 builder = new a_2(getApplicationContext());
        builder.a(true).a(-1).b(-2).c(R.layout.attendance_alert_layout).a(dialog).a();
    }

    /**
     * Flex variant: same permission gate and buttons, but later calls
     * FlexAttendanceAlerter.postponeAlarm with reqcode, and the title carries no name or tixing
     * suffix.
     */
    private void sendDialog4Flex(final int type, final String bucketCode, final String date, final boolean isRepeat, final int reqcode) {
        if (!AuthorityManager.getInstance().hasPermission("M_ATTENDANCE")) {
            AppLogger.log(TAG, "没有考勤权限，不进行提醒");
            return;
        }
        e_2 dialog = new e_2() {
            @Override
            protected void a(View dialogView) {
                dialogView.findViewById(R.id.right_now).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        b();
                        Intent liveActIntent = new Intent(AttendanceAlertService.this.getApplicationContext(), NAttendanceManageActivity.class);
                        liveActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AttendanceAlertService.this.startActivity(liveActIntent);
                    }
                });
                dialogView.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        b();
                        FlexAttendanceAlerter.postponeAlarm(AttendanceAlertService.this,
                                bucketCode,
                                date,
                                type,
                                reqcode);
                    }
                });
                dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        b();
                    }
                });
                // With repeat off, the later button is hidden, so postponeAlarm can only be
                // reached when repeat reminders are enabled.
                if (!isRepeat) {
                    dialogView.findViewById(R.id.later).setVisibility(View.GONE);
                }
                String content = "";
                // Type 1 gets the sign-in title; every other type gets the sign-out title.
                if (type == ATTENDANCE_IN) {
                    content = StringResolver.getString(R.string.kaoqinqiandao);
                } else {
                    content = StringResolver.getString(R.string.kaoqinqiantui);
                }
                TextView title = (TextView) dialogView.findViewById(R.id.title);
                title.setText(content);
                TextView message = (TextView) dialogView.findViewById(R.id.message);
            }
        };

        a_2 builder = new a_2(getApplicationContext());
        builder.a(true).a(-1).b(-2).c(R.layout.attendance_alert_layout).a(dialog).a();
    }

    /**
     * Fixed-attendance notification offering three actions; the title is prefixed with the name
     * when it is not empty.
     */
    private void sendAlarm(int type, String name, String bucketCode, String date, String time) {
        if (!AuthorityManager.getInstance().hasPermission("M_ATTENDANCE")) {
            AppLogger.log(TAG, "没有考勤权限，不进行提醒");
            return;
        }
        // Action ids are 0 (likedaka), 1 (shaohoutixing) and 2 (ok), added in that order.
        ArrayList<RichNotificationItem> items = new ArrayList<>();
        RichNotificationItem item = new RichNotificationItem();
        item.setId(0);
        item.setText(StringResolver.getString(R.string.likedaka));

        RichNotificationItem item1 = new RichNotificationItem();
        item1.setId(1);
        item1.setText(StringResolver.getString(R.string.shaohoutixing));

        RichNotificationItem item2 = new RichNotificationItem();
        item2.setId(2);
        item2.setText(StringResolver.getString(R.string.ok));

        items.add(item);
        items.add(item1);
        items.add(item2);
        // The bundle uses the same keys onStartCommand reads, with attendanceType "0" marking the
        // fixed path and time included for the fixed flow.
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(ATTENDANCETYPE, "0");
        bundle.putString("timeBucketCode", bucketCode);
        bundle.putString("date", date);
        bundle.putString("time", time);
        RichNotificationSender rns = new RichNotificationSender(this);
        String content = null;
        String title = null;

        // Sign-in and sign-out differ only in notification id and title string; a type other than
        // 1 or 2 matches no case and sends nothing.
        switch (type) {
            case ATTENDANCE_IN:
                content = StringResolver.getString(R.string.kaoqinqiandao);
                title = StringResolver.getString(R.string.kaoqinqiandao);
                String message = StringResolver.getString(R.string.ninyouyitiaokaoqintixing);
                if (!TextUtils.isEmpty(name)) {
                    title = name + title;
                }
                rns.send(ATTENDANCE_IN_NOTIFICATION, 1, title, message, R.drawable.ic_launcher, items, bundle);
                break;

            case ATTENDANCE_OUT:
                content = StringResolver.getString(R.string.kaoqinqiantui);
                title = StringResolver.getString(R.string.kaoqinqiantui);
                if (!TextUtils.isEmpty(name)) {
                    title = name + title;
                }
                rns.send(ATTENDANCE_OUT_NOTIFICATION, 1, title, StringResolver.getString(R.string.ninyouyitiaokaoqintixing), R.drawable.ic_launcher, items, bundle);
                break;
        }
    }

    /**
     * Flex-attendance notification: no name prefix, no time, and the shaohoutixing action only
     * when repeat is on.
     */
    private void sendAlarm4Flex(int type, String bucketCode, String date, boolean isRepeat, int reqcode) {
        if (!AuthorityManager.getInstance().hasPermission("M_ATTENDANCE")) {
            AppLogger.log(TAG, "没有考勤权限，不进行提醒");
            return;
        }
        ArrayList<RichNotificationItem> items = new ArrayList<>();
        RichNotificationItem item = new RichNotificationItem();
        item.setId(0);
        item.setText(StringResolver.getString(R.string.likedaka));

        RichNotificationItem item1 = new RichNotificationItem();
        item1.setId(1);
        item1.setText(StringResolver.getString(R.string.shaohoutixing));

        RichNotificationItem item2 = new RichNotificationItem();
        item2.setId(2);
        item2.setText(StringResolver.getString(R.string.ok));

        items.add(item);
        // Ids are set before the list is filled, so with repeat off the actions are ids 0 and 2,
        // not 0 and 1.
        if (isRepeat) {
            items.add(item1);
        }
        items.add(item2);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        // The bundle marks the flex path with "1" and carries requestCode, mirroring the extras
        // the flex branch of onStartCommand reads.
        bundle.putString(ATTENDANCETYPE, FLEX_ATTENDANCE);
        bundle.putInt("requestCode", reqcode);
        bundle.putString("timeBucketCode", bucketCode);
        bundle.putString("date", date);
        RichNotificationSender rns = new RichNotificationSender(this);
        String content = null;

        // Types other than 1 and 2 send no notification.
        switch (type) {
            case ATTENDANCE_IN:
                content = StringResolver.getString(R.string.kaoqinqiandao);
                rns.send(ATTENDANCE_IN_NOTIFICATION, 1, StringResolver.getString(R.string.kaoqinqiandao), StringResolver.getString(R.string.ninyouyitiaokaoqintixing), R.drawable.ic_launcher, items, bundle);
                break;

            case ATTENDANCE_OUT:
                content = StringResolver.getString(R.string.kaoqinqiantui);
                rns.send(ATTENDANCE_OUT_NOTIFICATION, 1, StringResolver.getString(R.string.kaoqinqiantui), StringResolver.getString(R.string.ninyouyitiaokaoqintixing), R.drawable.ic_launcher, items, bundle);
                break;
        }
    }

    /**
     * Runs the sign check on the shared background executor and reports through the callback on
     * that executor's thread; callers must hop to the main thread for UI.
     */
    private void isSigned(final String bucketCode, final String timeType, final String date, final SignCheckCallback callback) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A new store and a new SimpleDateFormat are made for each task; SimpleDateFormat
                // is not thread-safe, so no instance is shared across executor threads.
                AttendanceConfigStore attendanceConfigStore = new AttendanceConfigStore();
                SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMATTER);
                try {
                    // Parsing yields midnight of that day in the default time zone; its epoch
                    // milliseconds, with the bucket code and signIn/signOut, go to hasSigned.
                    Date signDate = dateFormat.parse(date);
                    if (attendanceConfigStore.hasSigned(bucketCode, timeType, signDate.getTime())) {
                        callback.onAlreadySigned();
                    } else {
                        callback.onNotSigned();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
