/*
 * Shows a day-and-hour picker dialog for a bridge call and answers it asynchronously. execute
 * builds and shows the dialog and returns at once. DurationPickerOkListener later sends the chosen
 * labels as success data, and DurationPickerCancelListener reports a failure when the dialog is
 * cancelled.
 */
package com.talnodex.plugin;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.plugin.jsbridge.JsBridge;

import org.json.JSONObject;

class DurationPickerTask extends JsBridge.JsTask<Void> {
    final DurationTaskFactory factory;

    DurationPickerTask(DurationTaskFactory factory, boolean async) {
        super(async);
        this.factory = factory;
    }

    @Override
    protected JSONObject execute(Void aVoid) {

        // Needs the fragment to be attached to an activity. The layout is inflated with no parent
        // because the dialog owns the view.
        final LayoutInflater inflater = factory.fragment.getActivity().getLayoutInflater();
        final View textEntryView = inflater.inflate(R.layout.apply_leave_period, null);
        NumberPicker dayPicker = (NumberPicker) textEntryView.findViewById(R.id.apply_value_day);
        NumberPicker hourPicker = (NumberPicker) textEntryView.findViewById(R.id.apply_value_hour);
        dayPicker.setDisplayedValues(factory.fragment.dayValues);
        // A range of 0 to length-1 makes each picker value an index into dayValues, which the OK
        // listener relies on. The picker opens at the first label.
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(factory.fragment.dayValues.length - 1);
        dayPicker.setValue(0);
        dayPicker.invalidate();
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values change only by scrolling.
        dayPicker.setDescendantFocusability
                (NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setDisplayedValues(factory.fragment.hourValues);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(factory.fragment.hourValues.length - 1);
        hourPicker.setValue(0);
        hourPicker.invalidate();
        hourPicker.setDescendantFocusability
                (NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        String title = StringResolver.getString(R.string.xuanzeshizhang);

        AlertDialog alertDialog = new AlertDialog.Builder(factory.fragment.getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setCancelable(true).setTitle(title)
                .setView(textEntryView)

                .setPositiveButton(R.string.ok, new DurationPickerOkListener(this, dayPicker , hourPicker)).create();
        // Because setCancelable(true) is set, a back press or an outside touch reaches this
        // listener and fails the task.
        alertDialog.setOnCancelListener(new DurationPickerCancelListener(this));
        if (alertDialog instanceof AlertDialog) {
            VdsAgent.showDialog(alertDialog);
        } else {
            alertDialog.show();
        }
        // The return value is null because the result is delivered later by the dialog listeners.
        return null;
    }
}
