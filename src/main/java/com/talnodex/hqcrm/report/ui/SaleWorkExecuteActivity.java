/*
 * Shows four activity counts (customers added, projects added, visits, phone calls) for a
 * department and a period, as a table plus up to two bar charts, and lets the user drill down from
 * any row or cell. onReload sends the period state (mode, year, month, quarter, day2, depCode) to
 * a ReportDetailLoader. The loader hands a ReportTable back to onResult, which caches it in
 * reportData, fills the table through showTable and onListSorted, and redraws the charts for the
 * metric in chartIndex. Period choices reload from the loader, while a metric choice only reruns
 * onResult on the cached table. Left-column taps start another instance of this activity with
 * extras that onIntentReceived reads back, and value-cell taps start ReportDetailListActivity.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.crmcommon.widget.DatePickerWithDialog;
import com.talnodex.hqcrm.report.model.ReportColumn;
import com.talnodex.hqcrm.report.model.ReportTable;
import com.talnodex.hqcrm.report.model.ProgressRow;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.presenter.ReportQueryBase;
import com.talnodex.hqcrm.report.presenter.ReportDetailLoader;
import com.talnodex.hqcrm.report.widget.BarView;
import com.talnodex.util.DensityUtil;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.DisplayUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Rows are ProgressRow objects, and loader results arrive through DetailCallback.onResult.
 */
public class SaleWorkExecuteActivity extends BaseReportDetailActivity<ProgressRow> implements ReportDetailLoader.DetailCallback {

    @BindView(R.id.ll_department)
    LinearLayout llDepartment;

    @BindView(R.id.ll_day)
    LinearLayout llDay;

    @BindView(R.id.tv_chart)
    TextView tvChart;
    @BindView(R.id.tv_zuigao)
    TextView tvZuigao;
    @BindView(R.id.tv_zuidi)
    TextView tvZuidi;

    /**
     * One bar per table row except the first, filled by updateExecuteChart.
     */
    @BindView(R.id.execute_bar_view)
    BarView executeBarView;
    @BindView(R.id.dayScrollView)
    HorizontalScrollView dayScrollView;
    /**
     * One bar per ReportColumn; it is visible only when a result has columns and the mode is not
     * day mode.
     */
    @BindView(R.id.day_bar_view)
    BarView dayBarView;
    @BindView(R.id.executeScrollView)
    HorizontalScrollView executeScrollView;
    /**
     * Arrows placed on tvChart: up while the metric popup is open, down once it is dismissed.
     */
    @BindDrawable(R.drawable.temp_up)
    Drawable dUp;
    @BindDrawable(R.drawable.temp_down)
    Drawable dDown;
    @BindView(R.id.fl_chart)
    FrameLayout flChart;

    //时间选择
    private View selectTimeView;
    private TextView todayView;
    private TextView thisWeekView;
    private TextView thisMonthView;
    private TextView otherView;

    //图形选择
    private View selectChartView;
    private TextView newCustomerView;
    private TextView newProjectView;
    private TextView visitView;
    private TextView telephoneView;

    //0：新增客户，1：新增项目，2：拜访量，3：电话量
    private int chartIndex = 0;
    /**
     * Day of month as an unpadded string, taken from the clock when the object is built (on the
     * 7th it is "7"). It is replaced by an intent extra, saved state, setDate or the date picker,
     * and it is sent as the day part of every query.
     */
    private String day2 = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
    /**
     * Empty or "1". "1" builds the table from column data and hides the department chart, and it
     * is set only from an intent extra or saved state.
     */
    private String type = "";
    /**
     * Last non-null result. It stays null until the first result arrives, and both tap handlers
     * check it before indexing into the table.
     */
    ReportTable reportData;
    /**
     * Rows in the order they are displayed, rebound in onListSorted so that a tapped row index y
     * maps straight to its ProgressRow.
     */
    List<ProgressRow> detailList;
    /**
     * Shared by both popups, so dismissPopup closes whichever one was shown last.
     */
    private PopupWindow popupWindow = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sale_work_execute;
    }

    // mode: 0 month, 2 year, 3 day, 4 this week
    @Override
    protected int getDefaultMode() {
        // Day mode matches day2, which starts at today's date.
        return 3;
    }

    @Override
    protected void initViews() {
        // Kept hidden until onResult finds column data outside day mode.
        llDay.setVisibility(View.GONE);
        dayBarView.setForgroundColor(Color.parseColor("#f5cc31"));
        dayBarView.setIncline(false);

        mTvMoneyUnit.setVisibility(View.GONE);
        mTvTitle.setText(ReportType.typeTextOf("511"));

        // Checked once against the values present at this point: in the type "1" view on a single
        // day, the metric selector is hidden.
        if ("1".equals(type) && mode == 3) {
            flChart.setVisibility(View.GONE);
        } else {
            flChart.setVisibility(View.VISIBLE);
        }

        mTvTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePopup(v);
            }
        });

        flChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChartPopup(v);
            }
        });

        // A tap on the left column drills into that row through openDetailList.
        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int x, int y) {
                openDetailList(x, y);
            }
        }));

        // A header tap sorts by column x, and the arrays map columns 0 to 3 to the comparators in
        // the same order as the titles in setupTopTabs.
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int x, int y) {
                sortColumn(x, detailList, new int[]{0, 1, 2, 3}, new Comparator[]{new ProgressRow.AddCustomersComparator(), new ProgressRow.AddProjectsComparator(), new ProgressRow.VisitNumComparator(), new ProgressRow.PhoneNumComparator()}, true);
            }
        }));

        // A tap on a value cell opens the record list for that metric and row.
        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int x, int y) {
                openDetail(x, y);
            }
        }));

        // The label follows chartIndex, and any index other than 1 to 3 falls to the
        // customers-added label.
        String chartText = null;
        switch (chartIndex) {
            default:
                chartText = SOSApplication.getAppContext().getString(R.string.xinzengkehu);
                break;
            case 1:
                chartText = ProjectNameLabels.translate(StringResolver.getString(R.string.xinzengxiangmu));
                break;
            case 2:
                chartText = SOSApplication.getAppContext().getString(R.string.baifangliang);
                break;
            case 3:
                chartText = SOSApplication.getAppContext().getString(R.string.dianhualiang);
                break;
        }
        tvChart.setText(chartText);

        // The first query is sent only after every listener is attached.
        onReload();
    }

    /**
     * Opens ReportDetailListActivity for one cell. The column picks the metric and the source, and
     * the indicator reads "label:count". Rows of type "0" or "1" are queried with their own code
     * and the current period. Every other row is treated as a slice of the current period, and its
     * getIndex value becomes a finer period for the whole department.
     */
    private void openDetail(int x, int y) {
        // cellHighlights is rebuilt in onListSorted in the same row order as detailList, so y
        // indexes both. Cells that are not highlighted ignore the tap.
        if (cellHighlights.get(y).get(x) && reportData != null) {
            ProgressRow summary = detailList.get(y);
            ReportDetailListActivity.ReportSource src = null;
            String indicator = null;
            // x follows the header order from setupTopTabs, and any column past 2 is treated as
            // phone calls.
            switch (x) {
                case 0:
                    indicator = ProjectNameLabels.translate(SOSApplication.getAppContext().getString(R.string.xinzengkehu)) + ":" + summary.getAddCustomers();
                    src = ReportDetailListActivity.ReportSource.FROM_SALE_WORK_CUSTOMER;
                    break;
                case 1:
                    indicator = ProjectNameLabels.translate(SOSApplication.getAppContext().getString(R.string.xinzengxiangmu)) + ":" + summary.getAddProjects();
                    src = ReportDetailListActivity.ReportSource.FROM_SALE_WORK_PROJECT;
                    break;
                case 2:
                    indicator = SOSApplication.getAppContext().getString(R.string.baifangliang) + ":" + summary.getVisitNum();
                    src = ReportDetailListActivity.ReportSource.FROM_SALE_WORK_VISIT;
                    break;
                default:
                    indicator = SOSApplication.getAppContext().getString(R.string.dianhualiang) + ":" + summary.getPhoneNum();
                    src = ReportDetailListActivity.ReportSource.FROM_SALE_WORK_TELEPHONE;
                    break;
            }


            String type = summary.getType();
            // The summary row whose code is "total" is queried with this screen's depCode instead
            // of its own code.
            if ("0".equals(type) || "1".equals(type)) {
                // quarter contributes only its first character, as in onReload, and null stays
                // null.
                ReportDetailListActivity.start(this,
                        src,
                        "total".equals(summary.getCode()) ? depCode : summary.getCode(),
                        summary.getType(), ReportQueryBase.periodTypeName(mode),
                        ReportQueryBase.appendPeriodSuffix(mode, year, month, quarter == null ? null : quarter.substring(0, 1), day2), summary.getName(), indicator);
            } else {
                // The remaining rows are sub-periods, each opened as level "1" for the whole
                // department.
                switch (mode) {
                    // Year view: the row index is the month number, so index 3 opens month "3" of
                    // the current year in month mode 0.
                    case 2:
                        ReportDetailListActivity.start(this,
                                src,
                                depCode, "1", ReportQueryBase.periodTypeName(0),
                                ReportQueryBase.appendPeriodSuffix(0, year, String.valueOf(summary.getIndex()), quarter == null ? null : quarter.substring(0, 1), String.valueOf(day2)), summary.getName(),
                                indicator);
                        break;
                    // Month view: the row index is the day of the month, opened in day mode.
                    case 0:
                        ReportDetailListActivity.start(this, src,
                                depCode, "1", ReportQueryBase.periodTypeName(3),
                                ReportQueryBase.appendPeriodSuffix(3, year, month, quarter == null ? null : quarter.substring(0, 1), String.valueOf(summary.getIndex())), summary.getName(), indicator);
                        break;
                    // Day view: the list opens for the same day that is shown.
                    case 3:
                        ReportDetailListActivity.start(this, src,
                                depCode, "1", ReportQueryBase.periodTypeName(3),
                                ReportQueryBase.appendPeriodSuffix(3, year, month, quarter == null ? null : quarter.substring(0, 1), day2), summary.getName(), indicator);
                        break;
                    // Week view: with 8 rows, index 7 gives offset 0 (today) and index 1 gives
                    // offset 6 (six days back). getYear()+1900 and getMonth()+1 turn the Date
                    // fields into a calendar year and a 1-based month.
                    case 4:
                        Date itemDate = dateOfOffset(detailList.size() - summary.getIndex() - 1);
                        ReportDetailListActivity.start(this, src,
                                depCode, "1", ReportQueryBase.periodTypeName(3),
                                ReportQueryBase.appendPeriodSuffix(3, String.valueOf(itemDate.getYear() + 1900), String.valueOf(itemDate.getMonth() + 1), quarter == null ? null : quarter.substring(0, 1), String.valueOf(itemDate.getDate())), summary.getName(),
                                indicator);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts a new SaleWorkExecuteActivity one level below the tapped row. Row types other than
     * "0", "1" and "3" do nothing.
     */
    private void openDetailList(int x, int y) {

        if (reportData == null) {
            return;
        }
        // Row 0, the row onListSorted colours apart from the others, cannot be drilled into.
        if (y == 0) {
            return;
        }

        ProgressRow summary = detailList.get(y);
        switch (summary.getType()) {
            // Type "0": the child keeps the default view and this screen's day, and the row itself
            // goes to startActivityForItem.
            case "0": {
                Intent intent = new Intent(this, SaleWorkExecuteActivity.class);
                intent.putExtra("INTENT_KEY_DAY", day2);
                startActivityForItem(summary, intent);
                break;
            }
            // Type "1": the child opens in the type "1" view.
            case "1": {
                Intent intent = new Intent(this, SaleWorkExecuteActivity.class);
                intent.putExtra("INTENT_KEY_TYPE", "1");
                intent.putExtra("INTENT_KEY_DAY", day2);
                startActivityForItem(summary, intent);
                break;
            }
            // Type "3" rows are the time slices made by buildSortedList. The child stays in the
            // type "1" view on the same department and narrows the period.
            case "3": {
                Intent intent = new Intent(this, SaleWorkExecuteActivity.class);
                intent.putExtra("INTENT_KEY_TYPE", "1");
                intent.putExtra("INTENT_KEY_DEPCODE", depCode);
                intent.putExtra("INTENT_KEY_DEPNAME", depName);
                intent.putExtra("INTENT_KEY_YEAR", year);
                intent.putExtra("INTENT_KEY_MONTH", month);
                intent.putExtra("INTENT_KEY_JIDU", quarter);
                switch (mode) {
                    // Year view: the month view of the row's month.
                    case 2:
                        intent.putExtra("INTENT_KEY_MODE", 0);
                        intent.putExtra("INTENT_KEY_MONTH", String.valueOf(summary.getIndex()));
                        break;
                    // Month view: the day view of the row's day.
                    case 0:
                        intent.putExtra("INTENT_KEY_MODE", 3);
                        intent.putExtra("INTENT_KEY_DAY", String.valueOf(summary.getIndex()));
                        break;
                    case 3:
                        // a single day has nothing below it to open
                        return;
                    // Week view: the date is rebuilt from the row index as in openDetail, and it
                    // overwrites the year and month extras put above.
                    case 4:
                        intent.putExtra("INTENT_KEY_MODE", 3);
                        Date itemDate = dateOfOffset(detailList.size() - summary.getIndex() - 1);
                        intent.putExtra("INTENT_KEY_YEAR", String.valueOf(itemDate.getYear() + 1900));
                        intent.putExtra("INTENT_KEY_MONTH", String.valueOf(itemDate.getMonth() + 1));
                        intent.putExtra("INTENT_KEY_DAY", String.valueOf(itemDate.getDate()));
                        break;
                }
                // Modes with no case here start the child with the current period extras and no
                // mode extra.
                startActivity(intent);
                break;
            }
        }

    }

    /**
     * Returns the moment that lies offset days before now, keeping the time of day. Calendar
     * handles month and year rollover, so offset 2 on the 1st of a month gives the 29th, 30th or
     * 31st of the previous month. A negative offset moves forward.
     */
    private Date dateOfOffset(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0 - offset);
        return cal.getTime();
    }

    /**
     * Only the type and day extras are read here. Missing extras leave the defaults: "" and
     * today's date.
     */
    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        if (intent.hasExtra("INTENT_KEY_TYPE")) {
            type = intent.getStringExtra("INTENT_KEY_TYPE");
        }
        if (intent.hasExtra("INTENT_KEY_DAY")) {
            day2 = intent.getStringExtra("INTENT_KEY_DAY");
        }
    }

    /**
     * Empty saved strings are ignored so the current values stay. chartIndex reads 0 when its key
     * is absent, because Bundle.getInt defaults to 0.
     */
    @Override
    protected void restoreCheckedIndex(Bundle savedInstanceState) {
        super.restoreCheckedIndex(savedInstanceState);
        if (null != savedInstanceState) {
            String type = savedInstanceState.getString("SaleWorkExecuteActivity_type");
            if (!TextUtils.isEmpty(type)) {
                this.type = type;
            }
            String day = savedInstanceState.getString("SaleWorkExecuteActivity_day");
            if (!TextUtils.isEmpty(day)) {
                this.day2 = day;
            }
            chartIndex = savedInstanceState.getInt("mDefaultIndex");
        }
    }

    /**
     * The keys must match the ones restoreCheckedIndex reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("SaleWorkExecuteActivity_type", type);
        outState.putInt("mDefaultIndex", chartIndex);
        outState.putString("SaleWorkExecuteActivity_day", day2);
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable is sized to a 12dp square
     * first.
     */
    private void setDrawableRight(TextView view, Drawable drawable) {
        int size = DensityUtil.dp2px(SOSApplication.getAppContext(), 12);
        drawable.setBounds(0, 0, size, size);
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The popup content is inflated once and reused. The initial highlight is worked out only on
     * that first build, and after that the click handlers keep it current.
     */
    private void showTimePopup(View parent) {
        if (selectTimeView == null) {
            selectTimeView = LayoutInflater.from(this).inflate(R.layout.pull_sale_work_execute_select_time, null);
            todayView = (TextView) selectTimeView.findViewById(R.id.tv_today);
            thisWeekView = (TextView) selectTimeView.findViewById(R.id.tv_this_week);
            thisMonthView = (TextView) selectTimeView.findViewById(R.id.tv_this_month);
            otherView = (TextView) selectTimeView.findViewById(R.id.tv_other);

            Calendar calendar = Calendar.getInstance();
            int _y = calendar.get(Calendar.YEAR);
            int _m = calendar.get(Calendar.MONTH) + 1;
            int _d = calendar.get(Calendar.DATE);

            // Dates are compared as unpadded strings, so Today is marked only when year, month and
            // day2 hold today's values written as "3" and not "03".
            if (mode == 3) {

                if (String.valueOf(_y).equals(year) && String.valueOf(_m).equals(month) && String.valueOf(_d).equals(day2)) {
                    highlightTimeOption(todayView);
                } else {
                    highlightTimeOption(otherView);
                }

            } else if (mode == 4) {
                highlightTimeOption(thisWeekView);
            } else if (mode == 0) {
                if (String.valueOf(_y).equals(year) && String.valueOf(_m).equals(month)) {
                    highlightTimeOption(thisMonthView);
                } else {
                    highlightTimeOption(otherView);
                }
            } else {
                highlightTimeOption(otherView);
            }

            todayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();

                    Calendar calendar = Calendar.getInstance();
                    int _y = calendar.get(Calendar.YEAR);
                    int _m = calendar.get(Calendar.MONTH) + 1;
                    int _d = calendar.get(Calendar.DATE);
                    highlightTimeOption((TextView) v);

                    // Today: day mode on the current date.
                    setDate(3, _y, _m, _d);
                }
            });

            thisWeekView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();

                    highlightTimeOption((TextView) v);
                    // This week keeps the current year, month and day2, parsing them with
                    // Integer.parseInt, so they must hold plain numeric strings.
                    setDate(4, Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day2));
                }
            });

            thisMonthView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();

                    Calendar calendar = Calendar.getInstance();
                    int _y = calendar.get(Calendar.YEAR);
                    int _m = calendar.get(Calendar.MONTH) + 1;
                    int _d = calendar.get(Calendar.DATE);
                    highlightTimeOption((TextView) v);
                    // This month: month mode 0 with today's date.
                    setDate(0, _y, _m, _d);
                }
            });

            otherView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();

                    highlightTimeOption((TextView) v);
                    // Other: the period is set later, in the date picker callback.
                    showDatePicker();
                }
            });
        }

        // Moves the popup left by a tenth of its 80dp width.
        int xOffset = (int) (-(DisplayUtil.dip2px(this, 80) * 0.1));
        showPopup(parent, selectTimeView, xOffset, -5, null, 80);
    }

    /**
     * Greys all four options, then darkens only the one selected.
     */
    private void highlightTimeOption(TextView selectedOption) {
        todayView.setTextColor(Color.parseColor("#999999"));
        thisWeekView.setTextColor(Color.parseColor("#999999"));
        thisMonthView.setTextColor(Color.parseColor("#999999"));
        otherView.setTextColor(Color.parseColor("#999999"));
        selectedOption.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Opens the picker at today's date, passing the 0-based month that Calendar returns.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        int _year = calendar.get(Calendar.YEAR);
        int _month = calendar.get(Calendar.MONTH);
        int _day = calendar.get(Calendar.DATE);
        new DatePickerWithDialog(this, 3, new DatePickerWithDialog.DateSetListener() {
            @Override
            public void onDateSet(Calendar calendar, int year, int month, int day) {
                // The year is always taken from the picker, whichever of the three periods was
                // chosen.
                SaleWorkExecuteActivity.this.year = String.valueOf(year);
                // month -1 picks the whole year, day 0 the whole month
                if (month == -1) {
                    mode = 2;
                } else {
                    // The picker month is 0-based and is stored 1-based, so 0 becomes "1".
                    SaleWorkExecuteActivity.this.month = String.valueOf(month + 1);
                    if (day == 0) {
                        mode = 0;
                    } else {
                        mode = 3;
                        // day2 changes only for a single-day pick, so a month pick keeps the
                        // previous day.
                        day2 = String.valueOf(day);
                    }
                }
                onReload();
            }
        }
                , _year, _month, _day).show();
    }

    private void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Overwrites mode, year, month and day2, then reloads. quarter is left as it is.
     */
    private void setDate(int mode, int year, int month, int day) {
        this.year = String.valueOf(year);
        this.month = String.valueOf(month);
        this.mode = mode;
        day2 = String.valueOf(day);
        onReload();
    }

    /**
     * The content is built once, with its initial highlight taken from chartIndex. Each option
     * sets chartIndex and calls onResult on the cached reportData, so charts, table order and
     * extremes redraw without a new query. If nothing has loaded yet, that call shows the no-data
     * state.
     */
    private void showChartPopup(View parent) {
        if (selectChartView == null) {
            selectChartView = LayoutInflater.from(this).inflate(R.layout.pull_sale_work_execute_select_chart, null);
            newCustomerView = (TextView) selectChartView.findViewById(R.id.tv_new_customer);
            newProjectView = (TextView) selectChartView.findViewById(R.id.tv_new_project);
            newProjectView.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.xinzengxiangmu)));
            visitView = (TextView) selectChartView.findViewById(R.id.tv_visit);
            telephoneView = (TextView) selectChartView.findViewById(R.id.tv_telephone);

            String labelText = null;
            TextView currentView = null;
            switch (chartIndex) {
                default:
                    labelText = SOSApplication.getAppContext().getString(R.string.xinzengkehu);
                    currentView = newCustomerView;
                    break;
                case 1:
                    labelText = ProjectNameLabels.translate(StringResolver.getString(R.string.xinzengxiangmu));
                    currentView = newProjectView;
                    break;
                case 2:
                    labelText = SOSApplication.getAppContext().getString(R.string.baifangliang);
                    currentView = visitView;
                    break;
                case 3:
                    labelText = SOSApplication.getAppContext().getString(R.string.dianhualiang);
                    currentView = telephoneView;
                    break;
            }
            highlightChartOption(currentView, labelText);

            newCustomerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();

                    chartIndex = 0;
                    highlightChartOption((TextView) v, SOSApplication.getAppContext().getString(R.string.xinzengkehu));
                    onResult(reportData);
                }
            });

            newProjectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();

                    chartIndex = 1;
                    highlightChartOption((TextView) v, ProjectNameLabels.translate(StringResolver.getString(R.string.xinzengxiangmu)));
                    onResult(reportData);
                }
            });

            visitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();

                    chartIndex = 2;
                    highlightChartOption((TextView) v, SOSApplication.getAppContext().getString(R.string.baifangliang));
                    onResult(reportData);
                }
            });

            telephoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup();

                    chartIndex = 3;
                    highlightChartOption((TextView) v, SOSApplication.getAppContext().getString(R.string.dianhualiang));
                    onResult(reportData);
                }
            });
        }

        // Offset -5dp across and 8dp down, 90dp wide. The arrow turns up as the popup opens and
        // back down when it is dismissed.
        showPopup(parent, selectChartView, DensityUtil.dp2px(SOSApplication.getAppContext(), -5), DensityUtil.dp2px(SOSApplication.getAppContext(), 8), new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setDrawableRight(tvChart, dDown);
            }
        }, 90);
        setDrawableRight(tvChart, dUp);
    }

    /**
     * Also writes the chosen metric's label into tvChart.
     */
    private void highlightChartOption(TextView selectedOption, String chartText) {
        newCustomerView.setTextColor(Color.parseColor("#999999"));
        newProjectView.setTextColor(Color.parseColor("#999999"));
        visitView.setTextColor(Color.parseColor("#999999"));
        telephoneView.setTextColor(Color.parseColor("#999999"));
        tvChart.setText(chartText);
        selectedOption.setTextColor(Color.parseColor("#333333"));
    }

    private void showPopup(View parent, View view, int xOff, int yOff, PopupWindow.OnDismissListener listener, int width) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
        }

        // A new window wraps the given content on every call and replaces the reference held in
        // popupWindow.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Focus, a background drawable and outside-touchable together let a tap outside the window
        // dismiss it.
        popupWindow.setFocusable(true);
        ColorDrawable background = new ColorDrawable();
        popupWindow.setBackgroundDrawable(background);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);

        // width arrives in dp and is converted to pixels.
        int w = DisplayUtil.dip2px(this, width);
        popupWindow.setWidth(w);

        if (null != listener) {
            popupWindow.setOnDismissListener(listener);
        }

        popupWindow.showAsDropDown(parent, xOff, yOff);
    }

    @Override
    protected void onReload() {
        // The loader is created on first use. The progress indicator stays up until onResult
        // dismisses it.
        if (presenter == null) {
            presenter = new ReportDetailLoader(this);
        }
        showProgress((String) null);
        presenter.queryWithPeriodCode(depCode, mode, year, month, quarter == null ? null : quarter.substring(0, 1), day2);
    }

    /**
     * Day mode shows year, month and day2 joined with their unit strings, and week mode shows a
     * fixed label. Other modes keep the text set by the superclass.
     */
    @Override
    protected void refreshTitle() {
        super.refreshTitle();

        String yearTxt = SOSApplication.getAppContext().getResources().getString(R.string.year);
        String monthTxt = SOSApplication.getAppContext().getResources().getString(R.string.month);
        String dayTxt = SOSApplication.getAppContext().getResources().getString(R.string.ri);
        switch (mode) {
            case 3:
                setCurrentMonthText(year + yearTxt + month + monthTxt + day2 + dayTxt);
                break;
            case 4:
                setCurrentMonthText(SOSApplication.getAppContext().getString(R.string.benzhou));
                break;
        }
    }

    /**
     * A null result shows the no-data state and keeps the previous reportData.
     */
    @Override
    public void onResult(ReportTable data) {
        dismissProgress();
        if (null == data) {
            showNoData();
        } else {
            refreshTitle();
            reportData = data;
            List<ProgressRow> detailList = data.getTableData();
            // The department chart appears only in the default view and only when there are rows.
            if (null == detailList || detailList.size() <= 0 || "1".equals(type)) {
                llDepartment.setVisibility(View.GONE);
            } else {
                llDepartment.setVisibility(View.VISIBLE);
                // updateExecuteChart re-sorts reportData's rows by the current metric before
                // showTable reads them, so the table comes out in the same order as the chart.
                updateExecuteChart();
            }

            List<ReportColumn> columnList = data.getColumnData();
            // Type "1": the table is built from the columns and not from the table rows.
            if ("1".equals(type)) {//人员
                if (null != columnList) {
                    List<ProgressRow> rowDataSorted = buildSortedList(columnList);
                    // Outside day mode, the first table row is relabelled type "1" and placed on
                    // top, so openDetail queries it by its own code and openDetailList skips it as
                    // row 0.
                    if (mode != 3) {
                        data.getTableData().get(0).setType("1");
                        rowDataSorted.add(0, data.getTableData().get(0));
                    }
                    // The built list is stored apart, so getTableData keeps the loader's rows.
                    data.setGenerateTableData(rowDataSorted);
                    showTable(data.getGenerateTableData());
                }
            } else {//组织
                showTable(data.getTableData());
            }
            // The day chart and the highest and lowest figures need columns and a mode other than
            // day mode.
            if (null != columnList && columnList.size() > 0 && mode != 3) {
                llDay.setVisibility(View.VISIBLE);
                updateDayChart(columnList);
                updateMinMax(columnList);
            } else {
                llDay.setVisibility(View.GONE);
            }
            onColumnSelected(0);
        }
    }

    /**
     * Walks the columns from last to first, making type "3" rows with a null code, then sorts by
     * customers added and reverses. Collections.sort is stable, so rows with equal counts end up,
     * after the reverse, in the columns' original order.
     */
    private List<ProgressRow> buildSortedList(List<ReportColumn> columnList) {
        List<ProgressRow> rowDataSorted = new ArrayList<>();
        for (int i = columnList.size() - 1; i >= 0; i--) {
            ReportColumn column = columnList.get(i);
            rowDataSorted.add(new ProgressRow(null, column.getName(), "3", column.getValCus(), column.getValPro(), column.getValVst(), column.getValPho(), column.getIndex()));
        }
        Collections.sort(rowDataSorted, new ProgressRow.AddCustomersComparator());
        Collections.reverse(rowDataSorted);
        return rowDataSorted;
    }

    /**
     * Uses strict comparisons, so on a tie the first column keeps the spot. For values 4, 9, 9, 1
     * the highest shows "9(second name)" and the lowest "1(fourth name)". onResult calls this only
     * with a non-empty list, so the MIN and MAX start values are never shown.
     */
    private void updateMinMax(List<ReportColumn> columnList) {
        String zuiGaoName = "";
        int zuiGaoValue = Integer.MIN_VALUE;
        int zuiDiValue = Integer.MAX_VALUE;
        String zuiDiName = "";
        for (ReportColumn column : columnList) {
            int value = 0;
            switch (chartIndex) {
                default:
                    value = column.getValCus();
                    break;
                case 1:
                    value = column.getValPro();
                    break;
                case 2:
                    value = column.getValVst();
                    break;
                case 3:
                    value = column.getValPho();
                    break;
            }
            if (value > zuiGaoValue) {
                zuiGaoName = column.getName();
                zuiGaoValue = value;
            }
            if (value < zuiDiValue) {
                zuiDiName = column.getName();
                zuiDiValue = value;
            }
        }
        tvZuigao.setText(zuiGaoValue + "(" + zuiGaoName + ")");
        tvZuidi.setText(zuiDiValue + "(" + zuiDiName + ")");
    }

    /**
     * The x labels are the column names. Each bar's value and the average line, labelled with the
     * day unit, follow chartIndex. An index outside 0 to 3 adds no values.
     */
    private void updateDayChart(List<ReportColumn> columnList) {
        ArrayList<String> xAxisTextList = new ArrayList<>();
        int size = columnList.size();
        for (int i = 0; i < size; i++) {
            xAxisTextList.add(columnList.get(i).getName());
        }
        dayBarView.setBottomTextList(xAxisTextList);

        ArrayList<Double> values = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ReportColumn column = columnList.get(i);
            switch (chartIndex) {
                case 0:
                    values.add((double) column.getValCus());
                    dayBarView.setAverage(reportData.getSummary().getAverageCusRange(), SOSApplication.getAppContext().getString(R.string.tian));
                    break;
                case 1:
                    values.add((double) column.getValPro());
                    dayBarView.setAverage(reportData.getSummary().getAverageProjRange(), SOSApplication.getAppContext().getString(R.string.tian));
                    break;
                case 2:
                    values.add((double) column.getValVst());
                    dayBarView.setAverage(reportData.getSummary().getAverageVstRange(), SOSApplication.getAppContext().getString(R.string.tian));
                    break;
                case 3:
                    values.add((double) column.getValPho());
                    dayBarView.setAverage(reportData.getSummary().getAveragePhoRange(), SOSApplication.getAppContext().getString(R.string.tian));
                    break;
            }
        }
        dayBarView.setValues(values, maxValue(values));

    }

    /**
     * Sorts reportData's rows in place by the current metric, then charts every row but the first.
     * An index outside 0 to 3 leaves the order unchanged and adds no bars.
     */
    private void updateExecuteChart() {
        switch (chartIndex) {
            case 0:
                reportData.setTableData(sortList(reportData.getTableData(), new ProgressRow.AddCustomersComparator(), true));
                break;
            case 1:
                reportData.setTableData(sortList(reportData.getTableData(), new ProgressRow.AddProjectsComparator(), true));
                break;
            case 2:
                reportData.setTableData(sortList(reportData.getTableData(), new ProgressRow.VisitNumComparator(), true));
                break;
            case 3:
                reportData.setTableData(sortList(reportData.getTableData(), new ProgressRow.PhoneNumComparator(), true));
                break;
        }

        List<ProgressRow> list = reportData.getTableData();
        ArrayList<String> xAxisTextList = new ArrayList<>();
        if (null != list && list.size() > 0) {
            // The first row is left out of the chart, so 5 rows give 4 bars. subList is a view, so
            // it reflects the list just stored.
            List<ProgressRow> executeDataList = list.subList(1, list.size());
            int size = executeDataList.size();
            for (int i = 0; i < size; i++) {
                xAxisTextList.add(executeDataList.get(i).getName());
            }
            executeBarView.setBottomTextList(xAxisTextList);

            ArrayList<Double> values = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ProgressRow row = executeDataList.get(i);
                switch (chartIndex) {
                    case 0:
                        values.add((double) row.getAddCustomers());
                        executeBarView.setAvgValue(reportData.getSummary().getAverageCus());
                        break;
                    case 1:
                        values.add((double) row.getAddProjects());
                        executeBarView.setAvgValue(reportData.getSummary().getAverageProj());
                        break;
                    case 2:
                        values.add((double) row.getVisitNum());
                        executeBarView.setAvgValue(reportData.getSummary().getAverageVst());
                        break;
                    case 3:
                        values.add((double) row.getPhoneNum());
                        executeBarView.setAvgValue(reportData.getSummary().getAveragePho());
                        break;
                }
            }
            executeBarView.setValues(values, maxValue(values));

        }
    }

    /**
     * Starts at -1, so an empty list returns -1.
     */
    private double maxValue(List<Double> values) {
        double maxValue = -1;
        for (int i = 0, size = values.size(); i < size; i++) {
            double nextValue = values.get(i);
            if (nextValue > maxValue) {
                maxValue = nextValue;
            }
        }
        return maxValue;
    }

    private void showTable(List<ProgressRow> list) {
        // An empty or null list clears the previous table.
        if (null == list || list.isEmpty()) {
            clearTable();
            return;
        }
        // Highlights are cleared here and again in onListSorted, so stale flags cannot outlive a
        // redraw.
        cellHighlights.clear();
        mTvCorner.setText(R.string.bumenrenyuan);

        // The header is rebuilt on every draw, in the same column order that openDetail and the
        // sort handler use.
        setupTopTabs();

        onListSorted(list);
    }

    /**
     * Builds a single header row with four titles whose positions give the column index x used
     * throughout.
     */
    private void setupTopTabs() {
        ArrayList<ArrayList<String>> topList = new ArrayList<ArrayList<String>>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add(SOSApplication.getAppContext().getString(R.string.xinzengkehu));
        titles.add(ProjectNameLabels.translate(SOSApplication.getAppContext().getString(R.string.xinzengxiangmu)));
        titles.add(SOSApplication.getAppContext().getString(R.string.baifangliang));
        titles.add(SOSApplication.getAppContext().getString(R.string.dianhualiang));
        topList.add(titles);

        mFvtop.setHeaderData(topList);
    }

    /**
     * Rebuilds the left names, the value grid, their colours and the tap highlights from the list,
     * in its order, and rebinds detailList so that tap indexes follow the new order. Each
     * addCountCell call takes one count into the value, colour and highlight lists for the row.
     */
    @Override
    protected void onListSorted(List<ProgressRow> list) {
        ArrayList<ArrayList<String>> left = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> values = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> titleColors = new ArrayList<ArrayList<String>>();
        ArrayList<ArrayList<String>> valuesColors = new ArrayList<ArrayList<String>>();
        cellHighlights.clear();
        detailList = list;
        for (ProgressRow summary : list) {
            ArrayList<String> title = new ArrayList<>();
            title.add(summary.getName());
            ArrayList<String> color = new ArrayList<>();
            color.add("#0290f3");
            ArrayList<String> value = new ArrayList<>();
            ArrayList<String> valueColor = new ArrayList<>();
            ArrayList<Boolean> highlights = new ArrayList<>();
            addCountCell(value, summary.getAddCustomers(), valueColor, highlights);
            addCountCell(value, summary.getAddProjects(), valueColor, highlights);
            addCountCell(value, summary.getVisitNum(), valueColor, highlights);
            addCountCell(value, summary.getPhoneNum(), valueColor, highlights);

            left.add(title);
            values.add(value);
            titleColors.add(color);
            valuesColors.add(valueColor);
            cellHighlights.add(highlights);
        }
        // Every name is drawn blue except the first row's, which is drawn dark.
        if (titleColors.size() > 0) {
            titleColors.get(0).set(0, "#333333");
        }
        mFvLeft.setData(left, titleColors);
        mFvTable.setData(values, valuesColors);
        setDefaultColumnWidth();
    }
}
