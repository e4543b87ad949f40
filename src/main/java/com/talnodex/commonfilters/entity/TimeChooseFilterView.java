/*
 * Renders a time filter with six preset buttons and a field that opens a picker, and stores the
 * choice in a TimeChooseFilterData. A preset click resets all button styles, records an index from
 * 0 to 5, and applyChoice works out the year, month and quarter from today's date, highlights the
 * button and saves the values. A picker result records index 6 with the dialog's values. The view
 * fields are set only in renderTo, so reset and the click paths need it to have run first.
 * renderTo replays the stored index, so a rebuilt view shows the same highlight.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.commonfilters.ui.DateFilterDialog;
import com.talnodex.mgm.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TimeChooseFilterView implements View.OnClickListener, FilterView {

    private TimeChooseFilterData timeChooseFilterData;
    private Context mContext;

    public TimeChooseFilterView(Context context, TimeChooseFilterData timeChooseFilterData) {
        this.mContext = context;
        this.timeChooseFilterData = timeChooseFilterData;
    }

    // 时间选择
    private RelativeLayout mRlMonth;
    private RelativeLayout mRlQuarter;
    private RelativeLayout mRlYear;
    private RelativeLayout mRlLastMonth;
    private RelativeLayout mRlLastQuarter;
    private RelativeLayout mRlLastYear;
    private TextView mTvSelectTime;
    private TextView mTvMonth;
    private TextView mTvQuarter;
    private TextView mTvYear;
    private TextView mTvLastMonth;
    private TextView mTvLastQuarter;
    private TextView mTvLastYear;
    private TextView mTvTitle;

    @Override
    public void renderTo(LinearLayout scopeView) {
        // TimeChooseFilterData.isHidden returns false, so the layout is always inflated.
        if (!timeChooseFilterData.isHidden()) {
            View view = View.inflate(mContext, R.layout.activity_common_quarter_time_filter, null);
            mRlMonth = view.findViewById(R.id.month);
            mRlQuarter = view.findViewById(R.id.quarter);
            mRlYear = view.findViewById(R.id.year);
            mRlLastMonth = view.findViewById(R.id.lastmonth);
            mRlLastQuarter = view.findViewById(R.id.lastquarter);
            mRlLastYear = view.findViewById(R.id.lastyear);
            mTvTitle = view.findViewById(R.id.title);
            mTvSelectTime = view.findViewById(R.id.tv_select_time);

            // Each label is taken as child 0 of its RelativeLayout, so the layout must keep a
            // TextView in that position or the cast fails.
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
            mTvSelectTime.setOnClickListener(this);

            // applyChoice runs after this and, for indexes 0 to 5, sets the field back to the
            // prompt text. Only index 6 keeps the formatted text.
            mTvSelectTime.setText(getSelectedText());
            mTvTitle.setText(timeChooseFilterData.getTitle());
            // For presets the year, month and quarter are recomputed from today's date, not reused
            // from the stored values.
            applyChoice(timeChooseFilterData.getCheckedIndex());
            scopeView.addView(view);
        }
    }

    @Override
    public void reset() {
        // Must follow renderTo, because the text and layout fields are still null before it.
        resetTextColors();

        this.mTvSelectTime.setText(R.string.dianjixuanze);
        timeChooseFilterData.setCheckedIndex(-1);
    }

    @Override
    public void save() {
    }

    @Override
    public Map collectValues() {
        // The outer map's key is the filter's index, and its value is the inner map of time
        // fields. For example, the quarter button at index 1 stores mode 1, the current year,
        // month and quarter, and checked index 1.
        Map dataMap = new HashMap();
        Map m = new HashMap();
        m.put(TimeChooseFilterData.TIME_MODE, timeChooseFilterData.getMode());
        m.put(TimeChooseFilterData.TIME_MONTH, timeChooseFilterData.getMonth());
        m.put(TimeChooseFilterData.TIME_QUARTER, timeChooseFilterData.getJidu());
        m.put(TimeChooseFilterData.TIME_YEAR, timeChooseFilterData.getYear());
        m.put(TimeChooseFilterData.CHECKED_INDEX, timeChooseFilterData.getCheckedIndex());
        dataMap.put(timeChooseFilterData.getIndex(), m);
        return dataMap;
    }

    @Override
    public boolean isSubmittable() {
        return true;
    }

    private static final long TOTALMILLSPERDAY = 24l * 60 * 60 * 1000;
    private DatePickerDialog dpd;
    // 是否正在选择开始日期
    private boolean isSelectStart;

    /**
     * Opens a DateFilterDialog preset to the current year and the 1-based current month. Nothing
     * in the data changes until a date is chosen.
     */
    private void showDatePicker() {
        // 当前日期
        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;
        DateFilterDialog dateFilterDialog = new DateFilterDialog((Activity) mContext, 3,
                StringResolver.getString(R.string.xuanzeshijian), mYear, mMonth, new DateFilterDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int timeMode, int year, int month, String date) {
                // resetTextColors sets the index to -1, so the index has to be written after it.
                resetTextColors();

                timeChooseFilterData.setYear(String.valueOf(year));
                timeChooseFilterData.setMonth(String.valueOf(month));
                timeChooseFilterData.setJidu(String.valueOf(date));
                timeChooseFilterData.setMode(timeMode);
                // Index 6 marks a picker choice. On the next render applyChoice then only
                // refreshes the text and keeps these values.
                timeChooseFilterData.setCheckedIndex(6);

                mTvSelectTime.setText(getSelectedText());
            }


            @Override
            public void onCancel() {

            }
        });
        AlertDialog dialog = dateFilterDialog.createDialog(true);
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The preset ids map to indexes 0 to 5 in order, while tv_select_time only opens the
        // picker.
        if (v.getId() == R.id.month) {
            // The reset has to come before setCheckedIndex, because resetTextColors sets the index
            // back to -1.
            resetTextColors();
            timeChooseFilterData.setCheckedIndex(0);
            applyChoice(0);
        } else if (v.getId() == R.id.quarter) {
            resetTextColors();
            timeChooseFilterData.setCheckedIndex(1);
            applyChoice(1);
        } else if (v.getId() == R.id.year) {
            resetTextColors();
            timeChooseFilterData.setCheckedIndex(2);
            applyChoice(2);
        } else if (v.getId() == R.id.lastmonth) {
            resetTextColors();
            timeChooseFilterData.setCheckedIndex(3);
            applyChoice(3);
        } else if (v.getId() == R.id.lastquarter) {
            resetTextColors();
            timeChooseFilterData.setCheckedIndex(4);
            applyChoice(4);
        } else if (v.getId() == R.id.lastyear) {
            resetTextColors();
            timeChooseFilterData.setCheckedIndex(5);
            applyChoice(5);
        } else if (v.getId() == R.id.tv_select_time) {
            showDatePicker();
        }
    }

    /**
     * 重置颜色
     */
    private void resetTextColors() {
        // Every caller that records a new choice must set the index after calling this.
        timeChooseFilterData.setCheckedIndex(-1);
        // 重置颜色和背景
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

    /**
     * 应用重置之前的选择
     */
    private void applyChoice(int lastCheckIndex) {

        // -1 means nothing is chosen, so the text and data stay as they are.
        if (lastCheckIndex == -1) {
            return;
        }
        // A preset is shown by its highlight, so the picker field goes back to the prompt text.
        mTvSelectTime.setText(R.string.dianjixuanze);

        Calendar mCalendar = Calendar.getInstance();
        int mYear = mCalendar.get(Calendar.YEAR);// 年
        int mMonth = mCalendar.get(Calendar.MONTH) + 1;// 月,日历里的月份范围是0-11所以要+1
        // Calendar.MONTH is 0-based, so months 0 to 2 give quarterOptions[0]. For example, month 7
        // gives 7/3 = 2, which is quarterOptions[2].
        String quarter = DateFilterDialog.quarterOptions[mCalendar.get(Calendar.MONTH) / 3];
        if (lastCheckIndex == 0) {
            setItemSelected(mRlMonth, mTvMonth, mYear, mMonth, quarter, 0);
        } else if (lastCheckIndex == 1) {
            setItemSelected(mRlQuarter, mTvQuarter, mYear, mMonth, quarter, 1);
        } else if (lastCheckIndex == 2) {
            setItemSelected(mRlYear, mTvYear, mYear, mMonth, quarter, 2);
        } else if (lastCheckIndex == 3) {
            // From January, "last month" wraps to month 12 of the previous year with the last
            // quarter option. Otherwise it is the current month minus 1 in the same year.
            if (mMonth == 1) {
                setItemSelected(mRlLastMonth, mTvLastMonth, mYear - 1, 12, DateFilterDialog.quarterOptions[3], 0);
            } else {
                setItemSelected(mRlLastMonth, mTvLastMonth, mYear, mMonth - 1, quarter, 0);
            }
        } else if (lastCheckIndex == 4) {
            // In the first quarter, the previous quarter wraps to the previous year with month 12
            // and quarterOptions[3]. Otherwise it takes the option one lower, with the current
            // month kept: month index 4 gives 4/3 = 1, so quarterOptions[0].
            if ((mCalendar.get(Calendar.MONTH) / 3) == 0) {
                setItemSelected(mRlLastQuarter, mTvLastQuarter, mYear - 1, 12, DateFilterDialog.quarterOptions[3], 1);
            } else {
                setItemSelected(mRlLastQuarter, mTvLastQuarter, mYear, mMonth, DateFilterDialog.quarterOptions[(mCalendar.get(Calendar.MONTH) / 3) - 1], 1);
            }
        } else if (lastCheckIndex == 5) {
            // The year is one lower, while the current month and quarter are stored unchanged and
            // the mode is 2.
            setItemSelected(mRlLastYear, mTvLastYear, mYear - 1, mMonth, quarter, 2);
        } else if (lastCheckIndex == 6) {
            mTvSelectTime.setText(getSelectedText());
        }
    }

    /**
     * 设置选中的样式
     */
    private void setItemSelected(RelativeLayout rl, TextView tv, int year, int month, String quarter, int timeMode) {
        // The views are null-checked, but the data fields are always written, so applyChoice's
        // values are saved even without views.
        if (rl != null) {
            rl.setBackgroundResource(R.drawable.text_corner_bg_selected);
        }
        if (tv != null) {
            tv.setTextColor(Color.rgb(225, 81, 81));
        }
        timeChooseFilterData.setYear(String.valueOf(year));
        timeChooseFilterData.setMonth(String.valueOf(month));
        timeChooseFilterData.setJidu(quarter);
        timeChooseFilterData.setMode(timeMode);
    }

    /**
     * 获取当前选中年月日xx年xx月或xx年xx季度
     */
    private String getSelectedText() {
        String selectedText = "";
        // Null data or index -1 gives the prompt text. Mode 0 joins the year, R.string.nian, the
        // month and R.string.yue. Mode 1 uses jidu and R.string.jidu in place of the month parts.
        // Any other mode gives the year followed by R.string.nian.
        if (timeChooseFilterData != null && timeChooseFilterData.getCheckedIndex() != -1) {
            String year = timeChooseFilterData.getYear();
            String jidu = timeChooseFilterData.getJidu();
            String month = timeChooseFilterData.getMonth();
            switch (timeChooseFilterData.getMode()) {
                case 0:
                    selectedText = year + StringResolver.getString(R.string.nian)
                            + month + StringResolver.getString(R.string.yue);
                    break;
                case 1:
                    selectedText = year + StringResolver.getString(R.string.nian)
                            + jidu + StringResolver.getString(R.string.jidu);
                    break;
                default:
                    selectedText = year + StringResolver.getString(R.string.nian);
                    break;
            }
        } else {
            selectedText = StringResolver.getString(R.string.dianjixuanze);
        }
        return selectedText;
    }
}
