package com.talnodex.location.page.newattendance.view.dialog;

import android.content.Context;

import com.talnodex.mgm.R;

/**
 * Picks the sign-out reminder: once the hours are worked ("isTimeSatisfied"), or at a time.
 */
public class RemindCheckOutDialog extends RemindTimeDialog {

    public RemindCheckOutDialog(Context context, RemindTimeListener listener) {
        super(context, listener);
    }

    public void show(boolean timeSatisfied, String hour, String minute) {
        showDialog(R.string.remind_check_out_title, "isTimeSatisfied", R.string.gongzuoshichangdadaoyaoqiu, timeSatisfied, hour, minute);
    }
}
