/*
 * Picks how attendance reminders are scheduled from the stored attendance config. Flexible mode
 * first cancels alarms left by fixed mode and then hands off to the flexible alerter. Fixed mode
 * schedules alarms from the config's work days. A missing config only logs, and a mode that is
 * neither does nothing.
 */
package com.talnodex.location.attendance.alert;

import android.content.Context;

import com.talnodex.location.attendance.config.AttendanceConfigStore;
import com.talnodex.location.attendance.model.AttendanceConfig;
import com.talnodex.log.AppLogger;

/**
 * 根据考勤方式设置考勤提醒
 */
public class AttendanceAlertUtils {

    public static int alertCount = 0;
    
    
    /**
     * 设置考勤提醒
     */
    public static void setupAttendanceAlerts(Context context) {
        AppLogger.info("AttendanceAlertUtils", "开始设置考勤提醒");
        AttendanceConfig config = AttendanceConfigStore.getAttendanceConfig();
        if (config == null) {
            AppLogger.error("AttendanceAlertUtils", "没有发现考勤配置");
            return;
        }
        if (config.isFlexAttend()) {
            AppLogger.info("AttendanceAlertUtils", "配置是弹性考勤，开始设置弹性考勤提醒");
            // Cancelling first stops fixed alarms from an earlier fixed config firing alongside
            // the flexible ones.
            FixedAttendanceAlertUtils.cancelAlerts(context);
            new FlexAttendanceAlerter().scheduleAlerts(context);
        } else if(config.isFixedAttend()){
            AppLogger.info("AttendanceAlertUtils", "配置是固定考勤，开始设置固定考勤提醒");

            FixedAttendanceAlertUtils alerter = new FixedAttendanceAlertUtils();
            alerter.scheduleFixedAlerts(context);
        }
    }


}
