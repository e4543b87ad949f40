/*
 * Shows a reminder dialog with an optional checkbox above an hour picker (0–23) and a minute
 * picker (0–59). Subclasses call showDialog with their title and switch key. When OK is pressed,
 * the picked values go to the listener as one map.
 */
package com.talnodex.location.page.newattendance.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A reminder dialog: an hour and a minute picker, and optionally a switch; OK hands the picked
 * values to the listener.
 */
abstract class RemindTimeDialog {

    /**
     * Used to build every view and the AlertDialog.
     */
    private final Context context;
    /**
     * Called only from the OK button, once per confirmed dialog; Cancel does not call it.
     */
    private final RemindTimeListener listener;

    RemindTimeDialog(Context context, RemindTimeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param switchKey the map key of the switch, or null for none
     */
    void showDialog(int title, final String switchKey, int switchLabel, boolean switchOn, String hour, String minute) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The checkbox is always created, so the OK handler can refer to it, but it is added to
        // the layout only when a switch key is given.
        final CheckBox switchView = new CheckBox(context);
        switchView.setId(R.id.remind_switch);
        if (switchKey != null) {
            switchView.setText(switchLabel);
            switchView.setChecked(switchOn);
            layout.addView(switchView);
        }
        LinearLayout pickers = new LinearLayout(context);
        // Pickers start from text. For example, hour "07" parses to 7, and an unparsable or null
        // value falls back to 0 inside picker().
        final NumberPicker hourPicker = picker(R.id.remind_hour, 23, hour);
        final NumberPicker minutePicker = picker(R.id.remind_minute, 59, minute);
        pickers.addView(hourPicker);
        pickers.addView(minutePicker);
        layout.addView(pickers);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new map is built on each OK press. Hour and minute go in as decimal
                        // text (for example, 7 becomes "7", not "07"), and the switch goes in as a
                        // Boolean under the caller's key.
                        Map<String, Object> map = new HashMap<>();
                        map.put("hour", String.valueOf(hourPicker.getValue()));
                        map.put("minute", String.valueOf(minutePicker.getValue()));
                        // With no switch key, the map holds just "hour" and "minute".
                        if (switchKey != null) {
                            map.put(switchKey, switchView.isChecked());
                        }
                        listener.onTimeSelected(map);
                    }
                })
                .show();
    }

    /**
     * Builds a picker from 0 to max. Integer.parseInt throws NumberFormatException for null, empty
     * or non-numeric text, so any of these starts the picker at 0.
     */
    private NumberPicker picker(int id, int max, String value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setId(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        try {
            picker.setValue(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            picker.setValue(0);
        }
        return picker;
    }
}
