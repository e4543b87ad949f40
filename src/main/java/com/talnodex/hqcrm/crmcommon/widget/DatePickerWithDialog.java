package com.talnodex.hqcrm.crmcommon.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

import java.util.Calendar;

/**
 * A dialog around a {@link DatePickerWith_}: the year, month and day wheels, where the month and
 * the day may be left unchosen ("-"). Confirming hands the listener the year, the 0-based month
 * (-1 for the whole year) and the day (0 for the whole month).
 */
public class DatePickerWithDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface DateSetListener {
        void onDateSet(Calendar calendar, int year, int month, int day);
    }

    private final DatePickerWith_ picker;
    private final DateSetListener listener;
    private final int wheelCount;

    /**
     * wheelCount is the number of wheels the caller offers (3: year, month and day); month is
     * 0-based as Calendar gives it.
     */
    public DatePickerWithDialog(Context context, int wheelCount, DateSetListener listener, int year, int month, int day) {
        super(context);
        this.listener = listener;
        this.wheelCount = wheelCount;
        picker = new DatePickerWith_(context);
        picker.init(year, month, day, null);
        setView(picker);
        setTitle(StringResolver.getString(R.string.xuanzeshijian));
        setButton(BUTTON_POSITIVE, StringResolver.getString(R.string.queding), this);
        setButton(BUTTON_NEGATIVE, StringResolver.getString(R.string.quxiao), this);
    }

    public int getWheelCount() {
        return wheelCount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null) {
            picker.clearFocus();
            listener.onDateSet(picker.getCurrent(), picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        }
    }
}
