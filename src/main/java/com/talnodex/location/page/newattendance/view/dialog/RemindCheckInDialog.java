/*
 * Sign-in reminder picker: show hands the current hour and minute to RemindTimeDialog.showDialog
 * with no extra option, unlike the sign-out dialog.
 */
package com.talnodex.location.page.newattendance.view.dialog;

import android.content.Context;

import com.talnodex.mgm.R;

/**
 * Picks the time of the sign-in reminder.
 */
public class RemindCheckInDialog extends RemindTimeDialog {

    public RemindCheckInDialog(Context context, RemindTimeListener listener) {
        super(context, listener);
    }

    public void show(String hour, String minute) {
        showDialog(R.string.remind_check_in_title, null, 0, false, hour, minute);
    }
}
