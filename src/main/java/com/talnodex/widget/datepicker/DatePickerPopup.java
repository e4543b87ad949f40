/*
 * Shows a spinner-style DatePicker in a popup anchored to the bottom of a parent view, with two
 * text buttons at its sides. The date starts at today, or at a given SimpleDate. Either button
 * passes the picker's current date to the matching listener method and closes the popup.
 * SimpleDate holds a 1-based month, while DatePicker uses 0-based months; getSelectedDate and the
 * second constructor convert between the two. toString and parse use the same "year-month-day"
 * text form.
 */
package com.talnodex.widget.datepicker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

import java.util.Calendar;

public class DatePickerPopup extends PopupWindow implements View.OnClickListener {
    private final DatePicker datePicker;
    private final TextView leftText;
    private final TextView rightText;
    private DateSelectListener listener;

    public DatePickerPopup(Context context) {
        View contentView = View.inflate(context, R.layout.popup_window_date_selector_two_button, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Calendar now = Calendar.getInstance();
        // Outside-touchable and focusable, together with the background drawable set below, let a
        // tap outside the popup close it.
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.window_frombottom);
        setBackgroundDrawable(new BitmapDrawable());

        datePicker = (DatePicker) getContentView().findViewById(R.id.dp_date_picker);
        // Only the spinners are shown, not the calendar grid.
        datePicker.setCalendarViewShown(false);
        // Defaults to today; the second constructor overwrites this when it is given a date.
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

        leftText = (TextView) getContentView().findViewById(R.id.tv_left_text);
        leftText.setOnClickListener(this);

        rightText = (TextView) getContentView().findViewById(R.id.tv_right_text);
        rightText.setOnClickListener(this);
    }

    public DatePickerPopup(Context context, SimpleDate simpleDate) {
        this(context);
        if (simpleDate != null) {
            // SimpleDate months are 1-based, DatePicker months are 0-based
            datePicker.updateDate(simpleDate.getYear(), simpleDate.getMonth() - 1, simpleDate.getDay());
        }
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void show(View parent) {
        if (!(this instanceof PopupWindow)) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // With no listener set, both buttons do nothing and the popup stays open.
        if (listener != null) {
            if (view == leftText) {
                listener.onLeftSelected(getSelectedDate());
                dismiss();
            } else if (view == rightText) {
                listener.onRightSelected(getSelectedDate());
                dismiss();
            }
        }
    }

    public DatePickerPopup.SimpleDate getSelectedDate() {
        int year = datePicker.getYear();
        // DatePicker months run 0–11, so January (0) becomes month 1 here.
        int month = datePicker.getMonth() + 1;
        int day = datePicker.getDayOfMonth();
        return new DatePickerPopup.SimpleDate(year, month, day);
    }

    public interface DateSelectListener {
        void onLeftSelected(SimpleDate selected);

        void onRightSelected(SimpleDate selected);
    }

    public static class SimpleDate {
        private int year;
        private int month;
        private int day;

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        public SimpleDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public String toString() {
            // Fields are not zero-padded: month 3 and day 5 appear as "3" and "5".
            return year + "-" + month + "-" + day;
        }

        /**
         * Returns null for null or empty text, fewer than three dash-separated fields, or any
         * non-numeric field among the first three. Fields after the third are ignored, and no
         * range check is made, so a month of 13 is accepted.
         */
        public static DatePickerPopup.SimpleDate parse(String string) {
            SimpleDate date = null;

            if (!TextUtils.isEmpty(string)) {
                String[] fields = string.split("-");
                if (fields.length >= 3) {
                    int year = -1;
                    int month = -1;
                    int day = -1;
                    try {
                        year = Integer.parseInt(fields[0]);
                        month = Integer.parseInt(fields[1]);
                        day = Integer.parseInt(fields[2]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (year != -1 && month != -1 && day != -1) {
                        date = new SimpleDate(year, month, day);
                    }
                }
            }

            return date;
        }
    }
}
