/*
 * Shows a GoalDatePicker inside an AlertDialog with OK and Cancel buttons and reports the chosen
 * value to an OnDatePickedListener. The constructor inflates the date_picker_dialog layout and
 * routes both buttons to this dialog's onClick. It then initialises the picker on day 1 of the
 * given year and month, in the given mode. Each date change re-initialises the picker with the
 * same mode and copies the date into a private Calendar. Year, month and day are carried across
 * recreation through the saved-state Bundle.
 */
package com.talnodex.hqcrm.goal.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import com.talnodex.mgm.R;

import java.util.Calendar;

public class GoalDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, GoalDatePicker.OnDateChangedListener {
    private final GoalDatePicker datePicker;
    private final OnDatePickedListener callback;
    private final Calendar calendar;
    /**
     * Kept so that every later init call, on a date change or on state restore, reuses the mode
     * given to the constructor.
     */
    private int pickerMode;

    public interface OnDatePickedListener {
        /**
         * onClick calls this with datePicker.getCurrent(), getYear() and getMonth(), so the second
         * and third arguments arrive as monthType and qMonthType.
         */
        void onDateSet(Calendar date, int monthType, int qMonthType);
    }

    public GoalDatePickerDialog(Context context, int theme, OnDatePickedListener callBack, int year, int month, int pickerMode) {
        super(context, theme);
        this.callback = callBack;
        calendar = Calendar.getInstance();

        Context themeContext = getContext();
        LayoutInflater inflater = LayoutInflater.from(themeContext);
        View view = inflater.inflate(R.layout.date_picker_dialog, null);
        setView(view);
        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getString(R.string.ok), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, themeContext.getString(R.string.cancel), this);
        // The layout must contain a GoalDatePicker with id datePicker; both the cast and the init
        // call below depend on it.
        datePicker = (GoalDatePicker) view.findViewById(R.id.datePicker);
        this.pickerMode = pickerMode;
        // The constructor takes no day, so the picker starts on day 1, and this dialog is
        // registered as its change listener.
        datePicker.init(year, month, 1, this, pickerMode);
    }

    @Override
    public void onDateChanged(GoalDatePicker view, int year, int month, int day) {
        // Passing this dialog again keeps later changes coming back here, and the mode from the
        // constructor is kept.
        datePicker.init(year, month, day, this, pickerMode);
        // Mirrors the new date into the private calendar field.
        setCalendarDate(year, month, day);
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // Reports the click to the GrowingIO analytics agent before the click is handled.
        VdsAgent.onClick(this, dialog, which);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // With no callback, OK only dismisses the dialog.
            if (callback != null) {
                datePicker.clearFocus();
                callback.onDateSet(datePicker.getCurrent(), datePicker.getYear(), datePicker.getMonth());
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            // cancel() is used rather than a plain dismissal, so any cancel listener also fires.
            this.cancel();
        }
    }

    public GoalDatePicker getDatePicker() {
        return datePicker;
    }

    private void setCalendarDate(int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    @Override
    @NonNull
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // onRestoreInstanceState reads back the keys year, month and day, so a key renamed here
        // must also be renamed there.
        bundle.putInt("year", datePicker.getYear());
        bundle.putInt("month", datePicker.getMonth());
        bundle.putInt("day", datePicker.getDayOfMonth());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key.
        int year = savedInstanceState.getInt("year");
        int month = savedInstanceState.getInt("month");
        int day = savedInstanceState.getInt("day");
        // pickerMode is not saved; the value set by the new instance's constructor is used.
        datePicker.init(year, month, day, this, pickerMode);
    }
}
