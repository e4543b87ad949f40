/*
 * Handles the duration dialog's OK button: it reads both picker positions, joins the matching day
 * and hour labels with a space, trims the zero parts and passes {"data": text} to the fragment's
 * current bridge task.
 */
package com.talnodex.plugin;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.json.JSONException;
import org.json.JSONObject;

class DurationPickerOkListener implements DialogInterface.OnClickListener {
    final DurationPickerTask task;
    final NumberPicker dayPicker ;
    final NumberPicker hourPicker ;

    DurationPickerOkListener(DurationPickerTask task, NumberPicker dayPicker, NumberPicker hourPicker) {
        this.task = task;
        this.dayPicker = dayPicker;
        this.hourPicker = hourPicker;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        int day = dayPicker.getValue();
        int hour = hourPicker.getValue();
        // Picker values are indexes into the label arrays: positions 2 and 0 pick dayValues[2] and
        // hourValues[0].
        String duration = task.factory.fragment.dayValues[dayPicker.getValue()] + " " + task.factory.fragment.hourValues[hourPicker.getValue()];
        duration = task.factory.trimZeroDuration(duration);
        JSONObject res = new JSONObject();
        try {
            res.put("data", duration);
            // The answer goes to fragment.currentTask, which is the task the factory created last,
            // not this.task.
            task.factory.fragment.currentTask.onSuccess(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
