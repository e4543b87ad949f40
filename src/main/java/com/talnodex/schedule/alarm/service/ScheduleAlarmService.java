/*
 * Runs on an IntentService worker thread and checks for schedules that are in progress or past
 * their due time, according to the request type in the intent. For the unfinished type it re-arms
 * an alarm at the latest future due time of in-progress schedules, or alerts about overdue ones if
 * none lies ahead; the visiting type alerts about overdue ones directly. Alerts become an in-app
 * dialog in the foreground and a system notification otherwise, and a partial wake lock is held
 * while each intent is handled.
 */
package com.talnodex.schedule.alarm.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.data.SessionManager;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.AppForegroundUtil;
import com.talnodex.lib.common.utils.DeviceUtil;
import com.talnodex.mgm.R;
import com.talnodex.navigation.ScheduleNavigator;
import com.talnodex.schedule.alarm.ScheduleAlarmScheduler;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.customer.ScheduleRepository;
import com.talnodex.visit.entity.ScheduleEntity;
import com.xingray.activitydialog.a_2;
import com.xingray.activitydialog.e_2;

import java.util.List;

/**
 * <p/>
 * 日程提醒的服务，日程到时间提醒用户
 */
public class ScheduleAlarmService extends IntentService {

    public static final String TAG = "ScheduleAlarmService";
    /**
     * Intent extra key holding SERVICE_UNFINISHED or SERVICE_VISITING_SCHEDULE; a missing or other
     * value reaches the default branch and does nothing.
     */
    public static final String TYPE = "TYPE";
    /**
     * Fixed id, so each new background alert replaces the previous notification rather than adding
     * another.
     */
    public static final int NOTIFICATION_ID = 3000;
    // 1 有未完成的任务
    public static final int SERVICE_UNFINISHED = 1;
    // 2 提醒正在执行的日程
    public static final int SERVICE_VISITING_SCHEDULE = 2;
    private PowerManager.WakeLock wakeLock;
    public int type;

    public ScheduleAlarmService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        try {
            Log.i(TAG, "wakeLockAcquire");
            // Acquired inside try so that every return below still passes through the finally
            // release.
            wakeLockAcquire();
            type = intent.getIntExtra(TYPE, -1);
            if (!SessionManager.getInstance().isLoggedIn()) {// 未登陆则直接返回
                return;
            }
            switch (type) {
                case SERVICE_UNFINISHED:// 有未访问的日程
                    // 1.先查询有没有执行中，尚未完成的日程
                    List<ScheduleEntity> visitingSchedules = ScheduleRepository.getVisitingSchedules();
                    if (CollectionUtils.isEmpty(visitingSchedules)) {// 没有执行中
                        return;
                    }
                    // 2.找出执行中日程的到期时间今天最晚的一个事件的提醒时间，设置定时业务重新检查一次，是否有未完成的日程
                    long time = System.currentTimeMillis();
                    boolean hasSchedule = false;
                    for (ScheduleEntity scheduleItem : visitingSchedules) {
                        if (scheduleItem.getDueTime() > time) {// 找出到期时间今天最晚的一个事件提醒时间
                            time = scheduleItem.getDueTime();
                            hasSchedule = true;
                        }
                    }
                    // 3.如果有就设置定时，然后直接返回
                    if (hasSchedule) {
                        ScheduleAlarmScheduler.setAlarm(this, time);
                        return;
                    }
                    // 4.如果没有设置定时业务，就进入下面的流程，提醒用户有已经过了结束时间了，但是没有完成的日程
                    List<ScheduleEntity> dueBackSchedules = ScheduleRepository.getDueBackSchedules();
                    if (CollectionUtils.isEmpty(dueBackSchedules)) {
                        return;
                    }
                    sendAlert(dueBackSchedules);
                    break;
                case SERVICE_VISITING_SCHEDULE: {// 有未反馈的日程执行中
                    Log.i(TAG, "开始提醒用户有未执行的日称了！！！！！");
                    // 1.查询已经超出到期时间，但是还没有结束的日程
                    dueBackSchedules = ScheduleRepository.getDueBackSchedules();
                    if (CollectionUtils.isEmpty(dueBackSchedules)) {//没有这样的日程
                        return;
                    }
                    // 2.将这样的日程的数据提醒用户
                    sendAlert(dueBackSchedules);
                }
                break;
                default:
                    break;
            }
        } finally {
            Log.e(TAG, "wakeLockRelease");
            wakeLockRelease();
        }
    }

    // 发送提示
    private void sendAlert(List<ScheduleEntity> dueBackSchedules) {
        // Returns early for an empty list or when UserInfo reports notifications disabled.
        if (CollectionUtils.isEmpty(dueBackSchedules) || !UserInfo.getUserInfo().isNotificationEnable()) {
            return;
        }
        StringBuilder scheduleNameList = new StringBuilder();
        // Lists at most the first three names, each followed by a newline unless it is the last;
        // with five schedules A to E the text is A, B and C on separate lines, then the
        // R.string.deng text on a new line, because the newline after C is written first.
        for (int i = 0; i <= 2; i++) {// 最多显示三个
            if (i < dueBackSchedules.size()) {
                scheduleNameList.append(dueBackSchedules.get(i).getName());
                if (i < dueBackSchedules.size() - 1) {
                    scheduleNameList.append("\n");
                }

                if (i == 2 && dueBackSchedules.size() > 3) {// 第三个后面添加一个"等"字，此时大于3个日程
                    scheduleNameList.append(StringResolver.getString(R.string.deng));
                }
            }
        }
        // The summary counts all schedules, not only the three shown, for example 5 followed by
        // the R.string.ge, baifang and shangweijieshu texts.
        scheduleNameList.append("\n").append(
                dueBackSchedules.size() + getString(R.string.ge) + getString(R.string.baifang) + StringResolver.getString(R.string.shangweijieshu));
        String alertContent = scheduleNameList.toString();

        // In the foreground the alert uses the layout single_messsage_title_with_two_button, whose
        // confirm, cancel, title and message views are set up in the callback below; in the
        // background it goes to the notification bar.
        if (AppForegroundUtil.isForeground(getApplicationContext())) {
            // app在前台运行
            new a_2(getApplicationContext()).a(true)
                    .a(-1).b(-2).c(R.layout.single_messsage_title_with_two_button)
                    .a(new e_2() {

                        @Override
                        protected void a(View view) {
                            View confirmView = view.findViewById(R.id.confirm);
                            confirmView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Calls b() and then ScheduleNavigator.open with this service
                                    // as context; cancel only calls b().
                                    b();
                                    ScheduleNavigator.open(ScheduleAlarmService.this);
                                }
                            });
                            View cancelView = view.findViewById(R.id.cancel);
                            cancelView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    b();
                                }
                            });

                            TextView title = (TextView) view.findViewById(R.id.title);
                            title.setText(StringResolver.getString(R.string.richengtixing));
                            TextView message = (TextView) view.findViewById(R.id.message);
                            message.setText(alertContent);
                        }
                    }).a();
        } else {
            // app在后台运行
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(DeviceUtil.supportsTransparentIcon() ? R.drawable.notify_icon_transparent : R.drawable.notify_icon)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true);
            NotificationManager mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            Intent notificationIntent = new Intent(this, MainFragmentActivity.class);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, updated in place,
            // which opens MainFragmentActivity when the notification is tapped.
            PendingIntent intent = PendingIntent.getActivity(this, 1, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Set the info for the views that show in the notification panel.
            builder.setContentTitle(StringResolver.getString(R.string.richengtixing));
            builder.setContentText(alertContent);
            builder.setContentIntent(intent);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            // 发出通知
            mNotificationManager.notify(NOTIFICATION_ID, builder.getNotification());
        }
    }

    // 保持唤醒状态
    private void wakeLockAcquire() {
        if (wakeLock != null) {
            wakeLock.acquire();
        } else {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            // Not reference counted, so one release frees the lock however many times acquire ran,
            // matching the single release per intent in finally.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }

    // 释放唤醒状态
    private void wakeLockRelease() {
        // Releases only a lock that is currently held, so the finally release and the onDestroy
        // release can both run.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the lock again if the service is destroyed while it is still held.
        wakeLockRelease();
        super.onDestroy();
    }
}
