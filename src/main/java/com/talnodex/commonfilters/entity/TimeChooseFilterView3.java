/*
 * Date-range filter row that offers six preset periods, with start and end taken from DateUtils,
 * plus a custom start/end pair picked from one shared DatePickerDialog. State lives in
 * TimeChooseFilterDataImpl: checkedIndex 0–5 marks a preset, -1 a custom range and -2 nothing
 * chosen. Presets store their timestamps at once through highlightTab, while custom dates stay
 * "yyyy-MM-dd" text until save, collectValues or isSubmittable parses them. renderTo must run
 * before reset, onClick, onDateSet or the other value methods, since they use the views it binds;
 * for hidden data it binds nothing.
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

public class TimeChooseFilterView3 implements DatePickerDialog.OnDateSetListener, View.OnClickListener, FilterView {
    private DatePickerDialog datePickerDialog;

    private Context mContext;
    private TextView end_edit, start_edit; // start date/end date
    private TextView tvTitle;

    private TextView mTvTitle;
    private RelativeLayout mRlMonth, mRlQuarter, mRlYear;
    private RelativeLayout mRlLastMonth, mRlLastQuarter, mRlLastYear;
    private TextView mTvMonth, mTvQuarter, mTvYear;
    private TextView mTvLastMonth, mTvLastQuarter, mTvLastYear;

    /**
     * Tells onDateSet which field receives the picked date. The two field click handlers set it
     * just before opening the shared picker.
     */
    private boolean isSelectStart;

    private TimeChooseFilterDataImpl timeChooseFilterData;
    /**
     * 86,400,000 ms. Adding it and subtracting 1 moves a parsed end date from midnight to the last
     * millisecond of that day.
     */
    private static final long TOTALMILLSPERDAY = 24 * 60 * 60 * 1000;

    public TimeChooseFilterView3(Context context, TimeChooseFilterDataImpl data) {
        mContext = context;
        timeChooseFilterData = data;
        // The dialog is built here, after data is assigned, because initDialog reads
        // isCanSelectFuture from it.
        initDialog();
    }

    @Override
    public void renderTo(LinearLayout linearLayout) {
        // A hidden filter adds no row and leaves every view field null.
        if (!timeChooseFilterData.isHidden()) {
            View timeFilterItem = View.inflate(mContext, R.layout.activity_new_quarter_common_time_filter, null);
            tvTitle = (TextView) timeFilterItem.findViewById(R.id.tv_title);

            mRlMonth = (RelativeLayout) timeFilterItem.findViewById(R.id.month);
            mRlQuarter = (RelativeLayout) timeFilterItem.findViewById(R.id.quarter);
            mRlYear = (RelativeLayout) timeFilterItem.findViewById(R.id.year);

            mRlLastMonth = (RelativeLayout) timeFilterItem.findViewById(R.id.lastmonth);
            mRlLastQuarter = (RelativeLayout) timeFilterItem.findViewById(R.id.lastquarter);
            mRlLastYear = (RelativeLayout) timeFilterItem.findViewById(R.id.lastyear);

            LinearLayout llLastBar = (LinearLayout) timeFilterItem.findViewById(R.id.ll_last_time_bar);

            // Each tab's label is taken as the first child of its RelativeLayout.
            mTvMonth = (TextView) mRlMonth.getChildAt(0);
            mTvQuarter = (TextView) mRlQuarter.getChildAt(0);
            mTvYear = (TextView) mRlYear.getChildAt(0);

            mTvLastMonth = (TextView) mRlLastMonth.getChildAt(0);
            mTvLastQuarter = (TextView) mRlLastQuarter.getChildAt(0);
            mTvLastYear = (TextView) mRlLastYear.getChildAt(0);

            mRlMonth.setOnClickListener(this);
            mRlQuarter.setOnClickListener(this);
            mRlYear.setOnClickListener(this);

            mRlLastMonth.setOnClickListener(this);
            mRlLastQuarter.setOnClickListener(this);
            mRlLastYear.setOnClickListener(this);

            start_edit = (TextView) timeFilterItem.findViewById(R.id.start_edit);
            end_edit = (TextView) timeFilterItem.findViewById(R.id.end_edit);

            start_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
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
            // A zero timestamp means unset, so only non-zero values are shown.
            if (timeChooseFilterData.getStartTimeStamp() != 0) {
                String startTime = DensityUtils.formatTime(timeChooseFilterData.getStartTimeStamp(), "yyyy-MM-dd");
                start_edit.setText(startTime);
            }
            if (timeChooseFilterData.getEndTimeStamp() != 0) {
                String endTime = DensityUtils.formatTime(timeChooseFilterData.getEndTimeStamp(), "yyyy-MM-dd");
                end_edit.setText(endTime);
            }

            boolean hasLast = timeChooseFilterData.isHasLast();
            if (!hasLast) {
                llLastBar.setVisibility(View.GONE);
            }
            int checkedIndex = timeChooseFilterData.getCheckedIndex();
            // applyTimeType clears both date fields first. For a preset it highlights that tab;
            // for -1 it rewrites the fields from the stored timestamps; -2 matches no branch and
            // leaves them empty.
            applyTimeType(checkedIndex);

            linearLayout.addView(timeFilterItem);
        }
    }

    @Override
    public void reset() {
        // resetTabs sets checkedIndex to -2, so afterwards neither the preset nor the custom
        // branch applies and collectValues reports zero timestamps. onClick also calls this when
        // the already active tab is tapped, which deselects it.
        resetTabs();
        start_edit.setText("");
        end_edit.setText("");
        timeChooseFilterData.setEndTimeStamp(0);
        timeChooseFilterData.setStartTimeStamp(0);
    }

    @Override
    public Map collectValues() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long startTimestamp = 0;
        long endTimestamp = 0;
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    startTimestamp = sdf.parse(start_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    endTimestamp = sdf.parse(end_edit.getText().toString()).getTime() + TOTALMILLSPERDAY - 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            timeChooseFilterData.setStartTimeStamp(startTimestamp);
            timeChooseFilterData.setEndTimeStamp(endTimestamp);
        }
        Map map = new HashMap();
        Map dataMap = new HashMap();
        dataMap.put("startTimestamp", timeChooseFilterData.getStartTimeStamp());
        dataMap.put("endTimestamp", timeChooseFilterData.getEndTimeStamp());
        dataMap.put("checkedIndex", timeChooseFilterData.getCheckedIndex());
        map.put(timeChooseFilterData.getIndex(), dataMap);
        return map;
    }

    @Override
    public void save() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long startTimestamp = 0;
        long endTimestamp = 0;
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            if (!TextUtils.isEmpty(start_edit.getText())) {
                try {
                    startTimestamp = sdf.parse(start_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(end_edit.getText())) {
                try {
                    endTimestamp = sdf.parse(end_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            timeChooseFilterData.setStartTimeStamp(startTimestamp);
            timeChooseFilterData.setEndTimeStamp(endTimestamp);
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        resetTabs();

        timeChooseFilterData.setCheckedIndex(-1);
        // The picker's month is zero-based, hence +1. Zero-padding keeps the text in the
        // "yyyy-MM-dd" form that the parsers expect; month 2 with day 5 becomes "-03-05".
        int m = month + 1;
        String ms = String.valueOf(m);
        String ds = String.valueOf(day);
        if (m < 10) {
            ms = "0" + ms;
        }
        if (day < 10) {
            ds = "0" + ds;
        }
        String date = year + "-" + ms + "-" + ds;
        // The target field comes from isSelectStart, because both fields share this callback.
        if (isSelectStart) {
            start_edit.setText(date);
        } else {
            end_edit.setText(date);
        }
        datePickerDialog.dismiss();
    }

    private void initDialog() {
        // The picker opens on today. If future dates are not allowed, its maximum becomes
        // DensityUtils.getCurrentTime().
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(mContext, DatePickerDialog.THEME_HOLO_LIGHT, this, year, monthOfYear, dayOfMonth);
        if (timeChooseFilterData != null && !timeChooseFilterData.isCanSelectFuture()) {
            DatePicker datePicker = datePickerDialog.getDatePicker();
            datePicker.setMaxDate(DensityUtils.getCurrentTime());
        }
    }

    private void showDatePicker(String dateStr) {
        // Preloads the picker with the field's current date, or with today when the field is
        // empty. Unparsable text is only logged, leaving the picker on its previous date.
        if (!TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(dateStr);
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int monthOfYear = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                datePickerDialog.updateDate(year, monthOfYear, dayOfMonth);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int monthOfYear = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year, monthOfYear, dayOfMonth);
        }

        if (!(datePickerDialog instanceof DatePickerDialog)) {
            datePickerDialog.show();
        } else {
            VdsAgent.showDialog(datePickerDialog);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.month) {
            if (timeChooseFilterData.getCheckedIndex() == 0) {
                reset();
            } else {
                resetTabs();
                timeChooseFilterData.setCheckedIndex(0);
                applyTimeType(0);
            }

        } else if (i == R.id.quarter) {
            if (timeChooseFilterData.getCheckedIndex() == 1) {
                reset();
            } else {
                resetTabs();
                timeChooseFilterData.setCheckedIndex(1);
                applyTimeType(1);
            }
        } else if (i == R.id.year) {
            if (timeChooseFilterData.getCheckedIndex() == 2) {
                reset();
            } else {
                resetTabs();
                timeChooseFilterData.setCheckedIndex(2);
                applyTimeType(2);
            }
        } else if (i == R.id.lastmonth) {
            if (timeChooseFilterData.getCheckedIndex() == 3) {
                reset();
            } else {
                resetTabs();
                timeChooseFilterData.setCheckedIndex(3);
                applyTimeType(3);
            }
        } else if (i == R.id.lastquarter) {
            if (timeChooseFilterData.getCheckedIndex() == 4) {
                reset();
            } else {
                resetTabs();
                timeChooseFilterData.setCheckedIndex(4);
                applyTimeType(4);
            }
        } else if (i == R.id.lastyear) {
            if (timeChooseFilterData.getCheckedIndex() == 5) {
                reset();
            } else {
                resetTabs();
                timeChooseFilterData.setCheckedIndex(5);
                applyTimeType(5);
            }
        }
    }

    private void resetTabs() {
        // -2 means no tab and no custom range. Every caller that selects something sets its own
        // index right after this.
        timeChooseFilterData.setCheckedIndex(-2);

        // Unselected tabs get dark gray text and the plain corner background.
        mTvMonth.setTextColor(Color.rgb(51, 51, 51));
        mTvQuarter.setTextColor(Color.rgb(51, 51, 51));
        mTvYear.setTextColor(Color.rgb(51, 51, 51));

        mTvLastMonth.setTextColor(Color.rgb(51, 51, 51));
        mTvLastQuarter.setTextColor(Color.rgb(51, 51, 51));
        mTvLastYear.setTextColor(Color.rgb(51, 51, 51));

        mRlMonth.setBackgroundResource(R.drawable.text_corner_bg);
        mRlQuarter.setBackgroundResource(R.drawable.text_corner_bg);
        mRlYear.setBackgroundResource(R.drawable.text_corner_bg);

        mRlLastMonth.setBackgroundResource(R.drawable.text_corner_bg);
        mRlLastQuarter.setBackgroundResource(R.drawable.text_corner_bg);
        mRlLastYear.setBackgroundResource(R.drawable.text_corner_bg);
    }

    private void applyTimeType(int type) {
        // The fields are cleared first, so presets never show dates in the text fields.
        start_edit.setText("");
        end_edit.setText("");
        if (type == 0) {
            highlightTab(mRlMonth, mTvMonth, DateUtils.getMonthStart(), DateUtils.getMonthEnd());
        } else if (type == 1) {
            highlightTab(mRlQuarter, mTvQuarter, DateUtils.getQuarterStart(), DateUtils.getQuarterEnd());
        } else if (type == 2) {
            highlightTab(mRlYear, mTvYear, DateUtils.getYearStart(), DateUtils.getYearEnd());
        } else if (type == 3) {
            highlightTab(mRlLastMonth, mTvLastMonth, DateUtils.getLastMonthStart(), DateUtils.getLastMonthEnd());
        } else if (type == 4) {
            highlightTab(mRlLastQuarter, mTvLastQuarter, DateUtils.getPreviousQuarterStart(), DateUtils.getPreviousQuarterEnd());
        } else if (type == 5) {
            highlightTab(mRlLastYear, mTvLastYear, DateUtils.getLastYearStart(), DateUtils.getLastYearEnd());
        } else if (type == -1) {
            long start = timeChooseFilterData.getStartTimeStamp();
            long end = timeChooseFilterData.getEndTimeStamp();
            Calendar calendar = Calendar.getInstance();
            // Stored timestamps are replayed through onDateSet, with isSelectStart routing each
            // one. onDateSet leaves checkedIndex at -1, so the row stays in custom mode.
            if (start != 0) {
                calendar.setTimeInMillis(start);
                isSelectStart = true;
                onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
            // Set false even when end is 0, so a later onDateSet without a field click would write
            // to the end field.
            isSelectStart = false;
            if (end != 0) {
                calendar.setTimeInMillis(end);
                onDateSet(null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    private void highlightTab(RelativeLayout relativeLayout, TextView textView, long start, long end) {
        // Null checks let this run without a tab view. The selected tab gets a red label and the
        // highlighted background.
        if (relativeLayout != null) {
            relativeLayout.setBackgroundResource(R.drawable.text_corner_bg_selected);
        }
        if (textView != null) {
            textView.setTextColor(Color.rgb(225, 81, 81));
        }
        // Presets store their range here right away; this is how collectValues gets preset values
        // without reading any text.
        timeChooseFilterData.setStartTimeStamp(start);
        timeChooseFilterData.setEndTimeStamp(end);
    }

    @Override
    public boolean isSubmittable() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long startTimestamp = 0;
        long endTimestamp = 0;
        if (timeChooseFilterData.getCheckedIndex() == -1) {
            if (TextUtils.isEmpty(start_edit.getText())) {
                ToastUtils.showToast(mContext, R.string.qingxuanzeqishishijian);
                return false;
            } else {
                try {
                    startTimestamp = sdf.parse(start_edit.getText().toString()).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(end_edit.getText())) {
                ToastUtils.showToast(mContext, R.string.qingxuanzejieshushijian);
                return false;
            } else {
                try {
                    endTimestamp = sdf.parse(end_edit.getText().toString()).getTime() + TOTALMILLSPERDAY - 1;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (startTimestamp > endTimestamp) {
                ToastUtils.showToast(mContext, R.string.qishishijianbixuxiaoyujieshushijian);
                return false;
            }
            // On success the parsed range is also stored, the same values collectValues would
            // compute.
            timeChooseFilterData.setStartTimeStamp(startTimestamp);
            timeChooseFilterData.setEndTimeStamp(endTimestamp);
        }
        return true;
    }
}
