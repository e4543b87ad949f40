package com.talnodex.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog to pick a month: a year wheel and a month wheel, starting at the given year and month
 * (month counted from 0 as in Calendar). OK tells the listener the first moment of that month, on
 * the given day when one above 0 is given, with the month as "yyyy-MM"; cancel tells onCancel.
 */
public class MonthPickerDialog extends AlertDialog.Builder {

    private static final int YEARS_AROUND = 10;

    /** Told the month picked. Listeners implement the call as onDateSet or onDateSelected. */
    public interface DateSelectListener {
        default void onDateSet(long time, String timeString) {
            onDateSelected(time, timeString);
        }

        default void onDateSelected(long time, String timeString) {
        }

        void onCancel();
    }

    /** The same listener under the name some screens use. */
    public interface OnDateSelectListener extends DateSelectListener {
    }

    public MonthPickerDialog(Context context, int theme, String title, int year, int month, final int day,
                             final DateSelectListener listener) {
        super(context, theme);
        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(year - YEARS_AROUND);
        yearPicker.setMaxValue(year + YEARS_AROUND);
        yearPicker.setValue(year);
        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month + 1);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(yearPicker);
        wheels.addView(monthPicker);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        setView(wheels);
        setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                calendar.set(Calendar.DAY_OF_MONTH,
                        day > 0 ? Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) : 1);
                String text = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calendar.getTime());
                if (listener != null) {
                    listener.onDateSet(calendar.getTimeInMillis(), text);
                }
            }
        });
        setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
