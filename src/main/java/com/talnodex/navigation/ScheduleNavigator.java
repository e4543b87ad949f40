package com.talnodex.navigation;

import android.content.Context;
import android.content.Intent;

import com.talnodex.activity.MainFragmentActivity;

/**
 * Opens the schedule (visits) tab of the main screen, also from a service or a notification.
 */
public class ScheduleNavigator {

    public static final String SCHEDULE_TAB = "VisitFragment";

    public static void open(Context context) {
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra("fragmentTag", SCHEDULE_TAB);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
