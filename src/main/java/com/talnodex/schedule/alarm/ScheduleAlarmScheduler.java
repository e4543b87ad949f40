package com.talnodex.schedule.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.talnodex.schedule.alarm.service.ScheduleAlarmService;

/**
 * Sets the alarm that runs the unfinished-schedule check of ScheduleAlarmService again at a given
 * time. A new alarm replaces the one set before.
 */
public class ScheduleAlarmScheduler {

    private static final int REQUEST_CODE = 3001;

    public static void setAlarm(Context context, long time) {
        Intent intent = new Intent(context, ScheduleAlarmService.class);
        intent.putExtra(ScheduleAlarmService.TYPE, ScheduleAlarmService.SERVICE_UNFINISHED);
        PendingIntent operation = PendingIntent.getService(context, REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, operation);
    }
}
