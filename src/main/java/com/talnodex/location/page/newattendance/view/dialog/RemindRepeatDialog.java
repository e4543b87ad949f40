package com.talnodex.location.page.newattendance.view.dialog;

import android.content.Context;

import com.talnodex.mgm.R;

/**
 * Picks whether a reminder repeats ("isRepeat") and after how many hours and minutes.
 */
public class RemindRepeatDialog extends RemindTimeDialog {

    public RemindRepeatDialog(Context context, RemindTimeListener listener) {
        super(context, listener);
    }

    public void show(boolean repeat, String hour, String minute) {
        showDialog(R.string.remind_repeat_title, "isRepeat", R.string.remind_repeat_switch, repeat, hour, minute);
    }
}
