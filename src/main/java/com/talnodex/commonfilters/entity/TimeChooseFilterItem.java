/*
 * Builds a time-range filter inside a container: six preset buttons with option codes 0 to 5, and
 * two text fields that each open one shared DatePickerDialog. The chosen code and the range live
 * in the DateFilterData given to the constructor. A preset click stores the code, and
 * highlightOption stores that preset's range. Picking a date stores code -1 and writes yyyy-MM-dd
 * text into a field. save, collectValues and isSubmittable read the fields again only when the
 * code is -1. The constructor builds the dialog, and renderTo must run before reset, onClick,
 * onDateSet or save, because those use the views that renderTo finds.
 */
package com.talnodex.commonfilters.entity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.util.DateUtils;
import com.talnodex.util.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 可选过去时间快捷选择控件 Item
 */
public class TimeChooseFilterItem implements DatePickerDialog
        .OnDateSetListener, View.OnClickListener, FilterView {

    /**
     * State shared with the caller. Clicks, date picks, reset and submit checks all write the
     * option code and timestamps here.
     */
    private DateFilterData timeChooseFilterData;

    private Context mContext;

    /**
     * The field listeners set this before the dialog opens, and applyCheckedIndex sets it when
     * replaying dates, so that onDateSet knows which field gets the date.
     */
    private boolean isSelectStart; //是否是选择开始时间

    private TextView start_edit;
    private TextView end_edit;

    /**
     * A single dialog serves both fields. showDatePicker moves it to the right date each time
     * before showing it.
     */
    private DatePickerDialog dpd;

    private TextView tvTitle;

    private TextView mTvMonth;
    private TextView mTvQuarter;
    private TextView mTvYear;
    private RelativeLayout mRlMonth;
    private RelativeLayout mRlQuarter;
    private RelativeLayout mRlYear;
    private TextView mTvNextMonth;
    private TextView mTvNextQuarter;
    private TextView mTvNextYear;
    private RelativeLayout mRlNextMonth;
    private RelativeLayout mRlNextQuarter;
    private RelativeLayout mRlNextYear;

    private TextView mTvTitle;
    /**
     * 86,400,000 ms. Adding this minus 1 to a parsed end date moves it from 00:00:00.000 to
     * 23:59:59.999 of the same day.
     */
    private static final long TOTALMILLSPERDAY = 24 * 60 * 60 * 1000;

    public TimeChooseFilterItem(Context context, DateFilterData timeChooseFilterData) {
        this.mContext = context;
        this.timeChooseFilterData = timeChooseFilterData;
        // initDatePicker reads canSelectFuture from the data, so the data must be assigned before
        // this call.
        initDatePicker();
    }

    @Override
    public void renderTo(LinearLayout viewGroupContainer) {
        // A hidden filter adds nothing to the container.
        if (timeChooseFilterData.isHidden()) {
            return;
        }

        View view = View.inflate(mContext, R.layout
                        .activity_new_quarter_common_time_filter,
                null);

        tvTitle = (TextView) view.findViewById(R.id.tv_title);

        mRlMonth = (RelativeLayout) view.findViewById(R.id.month);
        mRlQuarter = (RelativeLayout) view.findViewById(R.id.quarter);
        mRlYear = (RelativeLayout) view.findViewById(R.id.year);
        mRlNextMonth = (RelativeLayout) view.findViewById(R.id.lastmonth);
        mRlNextQuarter = (RelativeLayout) view.findViewById(R.id.lastquarter);
        mRlNextYear = (RelativeLayout) view.findViewById(R.id.lastyear);

        // Each preset label is the first child of its RelativeLayout, so the layout must keep that
        // order.
        mTvMonth = (TextView) mRlMonth.getChildAt(0);
        mTvQuarter = (TextView) mRlQuarter.getChildAt(0);
        mTvYear = (TextView) mRlYear.getChildAt(0);
        mTvNextMonth = (TextView) mRlNextMonth.getChildAt(0);
        mTvNextQuarter = (TextView) mRlNextQuarter.getChildAt(0);
        mTvNextYear = (TextView) mRlNextYear.getChildAt(0);

        // Only the last three presets get their text here; the first three keep the text from the
        // layout.
        mTvNextMonth.setText(R.string.xiayue);
        mTvNextQuarter.setText(R.string.xiajidu);
        mTvNextYear.setText(R.string.mingnian);

        // All six containers share this item's onClick, which tells them apart by view id.
        mRlMonth.setOnClickListener(this);
        mRlQuarter.setOnClickListener(this);
        mRlYear.setOnClickListener(this);
        mRlNextMonth.setOnClickListener(this);
        mRlNextQuarter.setOnClickListener(this);
        mRlNextYear.setOnClickListener(this);


        start_edit = (TextView) view.findViewById(R.id.start_edit);
        end_edit = (TextView) view.findViewById(R.id.end_edit);

        start_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Set before the dialog opens, so onDateSet writes into the start field. The
                // dialog opens on the field's current date, or on today if the field is empty.
                isSelectStart = true;
                showDatePicker(start_edit.getText().toString().trim());
            }
        });

        end_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isSelectStart = false;
                showDatePicker(end_edit.getText().toString().trim());
            }
        });

        String title = timeChooseFilterData.getTitle();

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        if (timeChooseFilterData.getStartTimeStamp() != 0) {
            String startText = DensityUtils.formatTime(timeChooseFilterData.getStartTimeStamp(), "yyyy-MM-dd");
            start_edit.setText(startText);
        }

        if (timeChooseFilterData.getEndTimeStamp() != 0) {
            String endText = DensityUtils.formatTime(timeChooseFilterData.getEndTimeStamp(), "yyyy-MM-dd");
            end_edit.setText(endText);
        }

        // Replays the stored code. A preset recomputes its range from today and highlights it.
        // Code -1 writes the stored dates back into the fields, and -2 only empties them.
        applyCheckedIndex(timeChooseFilterData.getCheckedIndex());
        viewGroupContainer.addView(view);
    }

    @Override
    public void reset() {
        // clearSelection also sets the code to -2. After this there is no preset, both fields are
        // empty and both timestamps are 0.
        clearSelection();
        start_edit.setText("");
        end_edit.setText("");
        timeChooseFilterData.setEndTimeStamp(0);
        timeChooseFilterData.setStartTimeStamp(0);
    }

    @Override
    public void save() {
        // Only a manual choice (-1) is read back from the fields; a preset keeps the range stored
        // by highlightOption. An empty or unparsable field gives 0. Unlike collectValues, the end
        // here stays at midnight at the start of the chosen day.
        long start = 0, end = 0;
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    // SimpleDateFormat parses in the default time zone, so the result is local
                    // midnight.
                    start = format.parse(start_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    end = format.parse(end_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            timeChooseFilterData.setStartTimeStamp(start);
            timeChooseFilterData.setEndTimeStamp(end);
        }
    }
    @Override
    public Map collectValues() {
        long start = 0, end = 0;
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    start = format.parse(start_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    // Moves the end to the last millisecond of the chosen day: parsed midnight M
                    // becomes M + 86,399,999.
                    end = format.parse(end_edit.getText().toString()).getTime() + TOTALMILLSPERDAY - 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            timeChooseFilterData.setStartTimeStamp(start);
            timeChooseFilterData.setEndTimeStamp(end);
        }

        Map attr = new HashMap();
        Map item = new HashMap();
        item.put("startTimestamp", timeChooseFilterData.getStartTimeStamp());
        item.put("endTimestamp", timeChooseFilterData.getEndTimeStamp());
        item.put("checkedIndex", timeChooseFilterData.getCheckedIndex());
        attr.put(timeChooseFilterData.getIndex(), item);

        return attr;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        clearSelection();
        timeChooseFilterData.setCheckedIndex(-1);
        String monthStr = String.valueOf(month + 1);
        String dayStr = String.valueOf(day);
        String time = year + "-" + ((month + 1) < 10 ? "0" + monthStr : monthStr) + "-" + (day < 10 ? "0" + dayStr : dayStr);
        if (isSelectStart) {
            start_edit.setText(time);
        } else {
            end_edit.setText(time);
        }

        // This also runs during a replay from applyCheckedIndex, when the dialog is not showing.
        dpd.dismiss();
    }

    private void initDatePicker() {
        // The dialog starts on today's date until showDatePicker moves it.
        Calendar calendar = Calendar.getInstance();
        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH);
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);

        dpd = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, this, cYear, cMonth,
                cDay);

        // Unless future dates are allowed, the picker's latest date is capped at the value of
        // DensityUtils.getCurrentTime().
        if (timeChooseFilterData != null && !timeChooseFilterData.isCanSelectFuture()) {
            dpd.getDatePicker().setMaxDate(DensityUtils.getCurrentTime());
        }

    }

    private void showDatePicker(String time) {
        // A non-empty field moves the dialog to its date, and an empty one moves it to today. Text
        // that does not parse is only logged, and the dialog keeps its last date.
        if (!TextUtils.isEmpty(time)) {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = format.parse(time);
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                dpd.updateDate(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            dpd.updateDate(year, month, day);
        }


        // Shows the dialog through the GrowingIO agent wrapper.
        VdsAgent.showDialog(dpd);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        // Each branch toggles. Tapping the preset already chosen resets the whole filter; tapping
        // another clears all highlights and picks this one.
        if (id == R.id.month) { // 本月
            if (timeChooseFilterData.getCheckedIndex() == 0) {
                reset();
            } else {
                clearSelection();
                // clearSelection has just set the code to -2, so the new code must be stored after
                // it.
                timeChooseFilterData.setCheckedIndex(0);
                applyCheckedIndex(0);
            }
        } else if (id == R.id.quarter) { // 当季
            if (timeChooseFilterData.getCheckedIndex() == 1) {
                reset();
            } else {
                clearSelection();
                timeChooseFilterData.setCheckedIndex(1);
                applyCheckedIndex(1);
            }
        } else if (id == R.id.year) { // 今年
            if (timeChooseFilterData.getCheckedIndex() == 2) {
                reset();
            } else {
                clearSelection();
                timeChooseFilterData.setCheckedIndex(2);
                applyCheckedIndex(2);
            }
        } else if (id == R.id.lastmonth) { // 下月
            if (timeChooseFilterData.getCheckedIndex() == 3) {
                reset();
            } else {
                clearSelection();
                timeChooseFilterData.setCheckedIndex(3);
                applyCheckedIndex(3);
            }
        } else if (id == R.id.lastquarter) { // 下季
            if (timeChooseFilterData.getCheckedIndex() == 4) {
                reset();
            } else {
                clearSelection();
                timeChooseFilterData.setCheckedIndex(4);
                applyCheckedIndex(4);
            }
        } else if (id == R.id.lastyear) { // 明年
            if (timeChooseFilterData.getCheckedIndex() == 5) {
                reset();
            } else {
                clearSelection();
                timeChooseFilterData.setCheckedIndex(5);
                applyCheckedIndex(5);
            }
        }
    }

    private void clearSelection() {
        // Also sets the code to -2, so a caller that picks a preset must store its code
        // afterwards. All six options return to grey (51, 51, 51) text on the normal background.
        timeChooseFilterData.setCheckedIndex(-2);
        mTvMonth.setTextColor(Color.rgb(51, 51, 51));
        mTvQuarter.setTextColor(Color.rgb(51, 51, 51));
        mTvYear.setTextColor(Color.rgb(51, 51, 51));
        mTvNextMonth.setTextColor(Color.rgb(51, 51, 51));
        mTvNextQuarter.setTextColor(Color.rgb(51, 51, 51));
        mTvNextYear.setTextColor(Color.rgb(51, 51, 51));
        mRlMonth.setBackgroundResource(R.drawable.text_corner_bg);
        mRlQuarter.setBackgroundResource(R.drawable.text_corner_bg);
        mRlYear.setBackgroundResource(R.drawable.text_corner_bg);
        mRlNextMonth.setBackgroundResource(R.drawable.text_corner_bg);
        mRlNextQuarter.setBackgroundResource(R.drawable.text_corner_bg);
        mRlNextYear.setBackgroundResource(R.drawable.text_corner_bg);
    }

    private void applyCheckedIndex(int checkedIndex) {
        // Both fields are emptied first. For a preset they stay empty, because the range lives
        // only in the timestamps.
        start_edit.setText("");
        end_edit.setText("");
        if (checkedIndex == 0) {
            highlightOption(mRlMonth, mTvMonth, DateUtils.getMonthStart(),
                    DateUtils.getMonthEnd());
        } else if (checkedIndex == 1) {
            highlightOption(mRlQuarter, mTvQuarter, DateUtils.getQuarterStart(),
                    DateUtils.getQuarterEnd());
        } else if (checkedIndex == 2) {
            highlightOption(mRlYear, mTvYear, DateUtils.getYearStart(),
                    DateUtils.getYearEnd());
        } else if (checkedIndex == 3) {
            highlightOption(mRlNextMonth, mTvNextMonth, DateUtils.getNextMonthStart(),
                    DateUtils.getNextMonthEnd());
        } else if (checkedIndex == 4) {
            highlightOption(mRlNextQuarter, mTvNextQuarter, DateUtils.getNextQuarterStart(),
                    DateUtils.getNextQuarterEnd());
        } else if (checkedIndex == 5) {
            highlightOption(mRlNextYear, mTvNextYear, DateUtils.getNextYearStart(),
                    DateUtils.getNextYearEnd());
        } else if (checkedIndex == -1) {
            // Each onDateSet call clears the presets again and sets -1, and isSelectStart picks
            // the target field. A timestamp of 0 leaves its field empty.
            long start = timeChooseFilterData.getStartTimeStamp();
            long end = timeChooseFilterData.getEndTimeStamp();
            // Date's getters use the default time zone, the same as the parser, so a stored local
            // midnight gives back the same calendar day. getMonth is zero-based, like the picker's
            // month argument.
            Date date = new Date(start);
            // Date.getYear() counts from 1900
            isSelectStart = true;
            if (start != 0)
                onDateSet(null, date.getYear() + 1900, date.getMonth(), date.getDate());

            isSelectStart = false;
            date = new Date(end);
            if (end != 0)
                onDateSet(null, date.getYear() + 1900, date.getMonth(), date.getDate());
        }
    }

    private void highlightOption(RelativeLayout container, TextView tv, long startTime,
            long endTime) {
        // A null view is simply skipped, and the range is stored either way.
        if (container != null)
            container.setBackgroundResource(R.drawable.text_corner_bg_selected);
        if (tv != null)
            tv.setTextColor(Color.rgb(225, 81, 81));

        // DateUtils computes the preset range when the preset is clicked or rendered, so it
        // follows the current date.
        timeChooseFilterData.setStartTimeStamp(startTime);
        timeChooseFilterData.setEndTimeStamp(endTime);
    }

    @Override
    public boolean isSubmittable() {
        // Checks a manual choice (-1). Both fields must be filled, or a toast shows and false is
        // returned. The start must not come after the end of the end day, so the same day passes
        // (start M, end M + 86,399,999). On success the range is stored. With a preset or no
        // choice, the result is always true.
        long start = 0, end = 0;
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            if (TextUtils.isEmpty(start_edit.getText())) {
                ToastUtils.show(mContext, R.string.qingxuanzeqishishijian);
                return false;
            }
            try {
                // If the text does not parse, start stays 0 and the check goes on; the same holds
                // for end.
                start = format.parse(start_edit.getText().toString()).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(end_edit.getText())) {
                ToastUtils.show(mContext, R.string.qingxuanzejieshushijian);
                return false;
            }
            try {
                end = format.parse(end_edit.getText().toString()).getTime() + TOTALMILLSPERDAY - 1;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (start > end) {
                ToastUtils.show(mContext, R.string.qishishijianbixuxiaoyujieshushijian);
                return false;
            }
            timeChooseFilterData.setStartTimeStamp(start);
            timeChooseFilterData.setEndTimeStamp(end);
        }

        return true;
    }
}
