package com.talnodex.location.page.newattendance.view.dialog;

import java.util.Map;

/**
 * Hears the time picked in a reminder dialog: "hour" and "minute" as text, and the dialog's switch
 * ("isTimeSatisfied" for sign-out, "isRepeat" for the repeat interval).
 */
public interface RemindTimeListener {

    void onTimeSelected(Map<String, Object> map);
}
