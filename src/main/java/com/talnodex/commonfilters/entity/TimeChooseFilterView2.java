/*
 * Renders a date range filter with three quick range buttons and start and end date fields that
 * share one date picker dialog. Choosing a quick range sets the data's timestamps at once and
 * blanks the fields. Picking a date clears the quick range, so collectValues and save parse the
 * fields instead. The data's checkedIndex decides which of the two sources is used. renderTo must
 * run before the other methods, because they use the views it binds.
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
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DisplayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TimeChooseFilterView2 implements DatePickerDialog.OnDateSetListener, View.OnClickListener, FilterView {


    /**
     * Milliseconds in one day: 60 × 60 × 24 × 1000 = 86,400,000.
     */
    private static final long TOTALMILLSPERDAY = 60 * 60 * 24 * 1000;


    private Context mContext;
    private TextView tvTitle;
    private RelativeLayout today, weeks, month;
    private TextView todayTv, weeksTv, monthTv, start_edit, end_edit;

    /**
     * Built once in the constructor and reused for both date fields.
     */
    private DatePickerDialog dpd;
    private boolean isSelectStart;// true选择开始日期，false选择结束日期

    private TimeChooseFilterData2 timeChooseFilterData;

    public TimeChooseFilterView2(Context context, TimeChooseFilterData2 data) {
        this.mContext = context;
        this.timeChooseFilterData = data;
        // The dialog exists before rendering so the field click handlers can show it.
        initDatePicker();
    }

    @Override
    public void renderTo(LinearLayout ll) {
        if (timeChooseFilterData.isHidden()) {
            return;
        }
        View item = View.inflate(mContext, R.layout.activity_common_time_filter, null);
        tvTitle = (TextView) item.findViewById(R.id.tv_title);
        today = (RelativeLayout) item.findViewById(R.id.today);
        weeks = (RelativeLayout) item.findViewById(R.id.weeks);
        month = (RelativeLayout) item.findViewById(R.id.month);
        // The first child of each quick range box is taken as its label, whose colour marks the
        // selection.
        todayTv = (TextView) today.getChildAt(0);
        weeksTv = (TextView) weeks.getChildAt(0);
        monthTv = (TextView) month.getChildAt(0);
        today.setOnClickListener(this);
        weeks.setOnClickListener(this);
        month.setOnClickListener(this);

        start_edit = (TextView) item.findViewById(R.id.start_edit);
        end_edit = (TextView) item.findViewById(R.id.end_edit);
        start_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Records which field onDateSet will fill, then opens the dialog on that field's
                // current date.
                isSelectStart = true;
                setDatePickerDate(start_edit.getText().toString().trim());
            }
        });
        end_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isSelectStart = false;
                setDatePickerDate(end_edit.getText().toString().trim());
            }
        });

        String title = timeChooseFilterData.getTitle();
        // An empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // Zero marks an unset bound, so the field stays empty.
        if (timeChooseFilterData.getStartTimeStamp() != 0) {
            String startStr = DensityUtils.formatTimestamp(timeChooseFilterData.getStartTimeStamp(), "yyyy-MM-dd");
            start_edit.setText(startStr);
        }
        if (timeChooseFilterData.getEndTimeStamp() != 0) {
            String endStr = DensityUtils.formatTimestamp(timeChooseFilterData.getEndTimeStamp(), "yyyy-MM-dd");
            end_edit.setText(endStr);
        }
        // Runs after the fields are filled. An active quick range blanks them again and reloads
        // its own timestamps, while -1 keeps the restored dates.
        selectQuickRange(timeChooseFilterData.getCheckedIndex());
        ll.addView(item);
    }

    @Override
    public void reset() {
        // Clears the quick range and both bounds, leaving the filter without a date limit.
        clearQuickSelection();
        start_edit.setText("");
        end_edit.setText("");
        timeChooseFilterData.setEndTimeStamp(0);
        timeChooseFilterData.setStartTimeStamp(0);
    }

    @Override
    public Map collectValues() {
        // Only a custom range is read from the fields; with a quick range, the timestamps set by
        // selectQuickRange are reported as they are.
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long startTimeStamp = 0;
            long endTimeStamp = 0;
            // An empty field, or one that fails to parse, leaves its bound at 0.
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    Date startDate = sdf.parse(start_edit.getText().toString());
                    startTimeStamp = startDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    Date endDate = sdf.parse(end_edit.getText().toString());
                    // Moves the end to the last millisecond of that day, so the whole end day is
                    // included: a parsed local midnight T becomes T + 86,400,000 − 1 = T +
                    // 86,399,999.
                    endTimeStamp = endDate.getTime() + TOTALMILLSPERDAY - 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            timeChooseFilterData.setStartTimeStamp(startTimeStamp);
            timeChooseFilterData.setEndTimeStamp(endTimeStamp);
        }

        // For example, index 1 with quick range 0 gives {1: {startTimestamp: today's start,
        // endTimestamp: today's end, checkedIndex: 0}}.
        Map result = new HashMap();
        Map item = new HashMap();
        item.put("startTimestamp", timeChooseFilterData.getStartTimeStamp());
        item.put("endTimestamp", timeChooseFilterData.getEndTimeStamp());
        item.put("checkedIndex", timeChooseFilterData.getCheckedIndex());
        result.put(timeChooseFilterData.getIndex(), item);
        return result;
    }

    @Override
    public void save() {
        // Uses the same parsing as collectValues, except that the end bound is stored as midnight
        // of the end day, without the added day.
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            long startTimeStamp = 0;
            long endTimeStamp = 0;
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    Date startDate = sdf.parse(start_edit.getText().toString());
                    startTimeStamp = startDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    Date endDate = sdf.parse(end_edit.getText().toString());
                    endTimeStamp = endDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            timeChooseFilterData.setStartTimeStamp(startTimeStamp);
            timeChooseFilterData.setEndTimeStamp(endTimeStamp);
        }
    }

    @Override
    public boolean isSubmittable() {
        return true;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        //clear quick seltion at first
        clearQuickSelection();

        timeChooseFilterData.setCheckedIndex(-1);
        // DatePicker months count from 0, so 1 is added. For example, 2 becomes 3 and is padded to
        // "03", just as a day of 5 becomes "05", giving the yyyy-MM-dd form parsed elsewhere.
        monthOfYear = monthOfYear + 1;
        String month = String.valueOf(monthOfYear);
        String day = String.valueOf(dayOfMonth);
        if (monthOfYear < 10) {
            month = "0" + month;
        }
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        }
        // isSelectStart was set by the field click that opened the dialog.
        if (isSelectStart) {
            start_edit.setText(year + "-" + month + "-" + day);
        } else {
            end_edit.setText(year + "-" + month + "-" + day);
        }
        dpd.dismiss();
    }

    /**
     * 初始化datepicker
     */
    private void initDatePicker() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Starts on today's date, and the latest selectable date comes from
        // DensityUtils.getMaxDate().
        dpd = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day);
        dpd.getDatePicker().setMaxDate(DensityUtils.getMaxDate());
    }


    /**
     * 设置datepicker的日期
     */
    private void setDatePickerDate(String date) {
        // Preloads the dialog with the field's date, or with today when the field is empty.
        // Calendar months are zero-based like updateDate's. A date that fails to parse leaves the
        // dialog on its previous date, but the dialog is still shown.
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date mDate = sdf.parse(date);
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTime(mDate);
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
        VdsAgent.showDialog(dpd);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int vId = v.getId();
        if (vId == R.id.today) {
            // Tapping the active quick range again turns it off through reset, which also clears
            // the bounds. Tapping another range first clears the highlights, which also sets the
            // index to -1, so the new index has to be set afterwards.
            if (timeChooseFilterData.getCheckedIndex() == 0) {
                reset();
            } else {
                clearQuickSelection();
                timeChooseFilterData.setCheckedIndex(0);
                selectQuickRange(0);
            }
        } else if (vId == R.id.weeks) {
            if (timeChooseFilterData.getCheckedIndex() == 1) {
                reset();
            } else {
                clearQuickSelection();
                timeChooseFilterData.setCheckedIndex(1);
                selectQuickRange(1);
            }

        } else if (vId == R.id.month) {
            if (timeChooseFilterData.getCheckedIndex() == 2) {
                reset();
            } else {
                clearQuickSelection();
                timeChooseFilterData.setCheckedIndex(2);
                selectQuickRange(2);
            }
        }
    }


    /**
     * Clears only the highlights and checkedIndex. The timestamps stay until selectQuickRange,
     * reset or the field parsing replaces them.
     */
    private void clearQuickSelection() {
        timeChooseFilterData.setCheckedIndex(-1);
        todayTv.setTextColor(Color.rgb(51, 51, 51));
        weeksTv.setTextColor(Color.rgb(51, 51, 51));
        monthTv.setTextColor(Color.rgb(51, 51, 51));
        today.setBackgroundResource(R.drawable.text_corner_bg);
        weeks.setBackgroundResource(R.drawable.text_corner_bg);
        month.setBackgroundResource(R.drawable.text_corner_bg);
    }


    /**
     * -1 does nothing. 0, 1 and 2 highlight their button in red and take the bounds of today, this
     * week or this month from DisplayUtil.
     */
    private void selectQuickRange(int which) {
        if (which == -1) {
            return;
        }
        // A quick range replaces any custom dates, so both fields are blanked.
        start_edit.setText("");
        end_edit.setText("");
        if (which == 0) {
            todayTv.setTextColor(Color.rgb(225, 81, 81));
            today.setBackgroundResource(R.drawable.text_corner_bg_selected);
            timeChooseFilterData.setStartTimeStamp(DisplayUtil.getTodayStart());
            timeChooseFilterData.setEndTimeStamp(DisplayUtil.getTodayEnd());
        } else if (which == 1) {
            weeksTv.setTextColor(Color.rgb(225, 81, 81));
            weeks.setBackgroundResource(R.drawable.text_corner_bg_selected);
            timeChooseFilterData.setStartTimeStamp(DisplayUtil.getWeekStart());
            timeChooseFilterData.setEndTimeStamp(DisplayUtil.getWeekEnd());
        } else if (which == 2) {
            monthTv.setTextColor(Color.rgb(225, 81, 81));
            month.setBackgroundResource(R.drawable.text_corner_bg_selected);
            timeChooseFilterData.setStartTimeStamp(DisplayUtil.getMonthStart());
            timeChooseFilterData.setEndTimeStamp(DisplayUtil.getMonthEnd());
        }
    }
}
