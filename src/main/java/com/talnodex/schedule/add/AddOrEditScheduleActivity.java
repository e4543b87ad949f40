package com.talnodex.schedule.add;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.activity.AddVisitActivity;
import com.talnodex.mgm.R;

/**
 * The schedule form under the name that the customer, contact and chat pages start it by: the
 * visit form, AddVisitActivity, which reads "type" (1 visit, 2 task, 3 meeting, 4 training),
 * "titleName" and the preset customer ("cusCode", "cusName").
 */
public class AddOrEditScheduleActivity extends AddVisitActivity {

    /** What lists of executors show in place of the current user's name. */
    public static final String SELF_NAME = StringResolver.getString(R.string.screens_schedule_self);

    public static void start(Activity activity, int type, String customerCode, String customerName, int requestCode) {
        activity.startActivityForResult(newIntent(activity, type, customerCode, customerName), requestCode);
    }

    /**
     * The form for a contact's customer; the form keeps the customer, which the contact belongs
     * to.
     */
    public static void start(Activity activity, int type, String customerCode, String customerName,
                             String contactId, String contactName, int requestCode) {
        start(activity, type, customerCode, customerName, requestCode);
    }

    public static void startForResult(Activity activity, int type, String customerCode, String customerName,
                                      int requestCode) {
        start(activity, type, customerCode, customerName, requestCode);
    }

    private static Intent newIntent(Activity activity, int type, String customerCode, String customerName) {
        Intent intent = new Intent(activity, AddOrEditScheduleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("titleName", titleName(type));
        intent.putExtra("cusCode", customerCode);
        intent.putExtra("cusName", customerName);
        return intent;
    }

    private static String titleName(int type) {
        switch (type) {
            case 2:
                return StringResolver.getString(R.string.xinzengrenwu);
            case 3:
                return StringResolver.getString(R.string.xinzenghuiyi);
            case 4:
                return StringResolver.getString(R.string.xinzengpeixun);
            default:
                return StringResolver.getString(R.string.xinzengbaifang);
        }
    }
}
