/*
 * Builds an AlertDialog whose only content is a DatePicker showing just the day field, limited to
 * dates from the first of the current month up to the current moment. The constructor only stores
 * the settings; createDialog builds a new dialog on each call, and the caller shows it. The
 * positive button reports the chosen day of month to the DatePickerListener and the negative
 * button calls onCancel. Both buttons close the dialog first, and a null listener is allowed, in
 * which case nothing is reported.
 */
package com.talnodex.hqcrm.report.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import com.talnodex.StringResolver;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

import java.util.Calendar;

public class DayDatePickerDialog {
    private Activity activity;
    private int theme;
    private String title;
    /**
     * Day of month to preselect; year and month are taken from the clock when the dialog is built.
     */
    private int initialDay;
    private DatePickerListener listener;

    private static final int[] INDEX_VALUES = {0, 1, 2};

    public DayDatePickerDialog(Activity activity, int theme, String title, int initialDay, DatePickerListener listener) {
        this.activity = activity;
        this.theme = theme;
        this.title = title;
        this.initialDay = initialDay;
        this.listener = listener;
    }

    private void setDateRange(DatePicker picker) {
        // Limit the range from the start of this month to now.
        Calendar calendar = Calendar.getInstance();
        // Moves to day 1 and then rebuilds the date at 00:00:00, so the minimum is the start of
        // the current month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDate = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), firstDate, 0, 0, 0);
        picker.setMinDate(calendar.getTimeInMillis());

        Calendar.getInstance().set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        // The maximum comes from a new Calendar, so it is the moment of this call.
        picker.setMaxDate(Calendar.getInstance().getTimeInMillis());
    }

    public AlertDialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme);
        final DatePicker picker = new DatePicker(builder.getContext());
        // 隐藏掉年和月的控件
        Resources system = Resources.getSystem();
        // getIdentifier looks up the platform's internal view ids for the year and month fields at
        // runtime, and findViewById then finds those fields inside this picker.
        int yearSpinnerId = system.getIdentifier("year", "id", "android");
        int monthSpinnerId = system.getIdentifier("month", "id", "android");
        View yearSpinner = picker.findViewById(yearSpinnerId);
        View monthSpinner = picker.findViewById(monthSpinnerId);
        yearSpinner.setVisibility(View.GONE);
        monthSpinner.setVisibility(View.GONE);
        // hide calendarview
        picker.setCalendarViewShown(false);
        // init max and min of range
        setDateRange(picker);

        Calendar calendar = Calendar.getInstance();
        // Only the day comes from the caller; year and month are the current ones, matching the
        // range set above.
        picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), initialDay, null);
        builder.setView(picker);
        builder.setTitle(title);
        builder.setPositiveButton(StringResolver.getString(R.string.queding), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The dialog closes before the listener runs, and the listener receives
                // picker.getDayOfMonth(), which lies within the allowed range.
                dialog.cancel();
                if (listener != null) {
                    AppLogger.d("DayDatePickerDialog", "datepicker.getdayofmonth = " + picker.getDayOfMonth());
                    listener.onDaySelected(picker.getDayOfMonth());
                }
            }
        });
        builder.setNegativeButton(StringResolver.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return builder.create();
    }

    /**
     * Callback for the two buttons; onDaySelected gets only the day of month, because year and
     * month are fixed to the current ones.
     */
    public interface DatePickerListener {
        public void onDaySelected(int day);

        public void onCancel();
    }
}
