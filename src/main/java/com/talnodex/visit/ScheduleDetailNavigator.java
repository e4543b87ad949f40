package com.talnodex.visit;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.entity.ScheduleEntity;

/**
 * Opens a schedule's detail screen from the schedule lists; it answers under request code 10005.
 */
public class ScheduleDetailNavigator {

    public static final int REQUEST_CODE = 10005;

    public static void openDetail(Activity activity, ScheduleEntity schedule, String ext) {
        Intent intent = new Intent(activity, VisitDetailActivityNew.class);
        intent.putExtra(VisitDetailActivityNew.EXTRA_ENTITY, schedule);
        intent.putExtra(VisitDetailActivityNew.EXTRA_EXT, ext);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
