/*
 * Shows a table of accompany-visit counts per department member: one column for a chosen day of
 * the current month and one for the whole month. initViews wires the touch listeners on the left,
 * top and table views, then calls onReload, which asks DailyReportPresenter for data for depCode,
 * year, month and selectedDay. The result comes back in onDailyReportLoaded, which rebuilds the
 * header and passes the rows through onListSorted; header sorting re-enters onListSorted through
 * the base class. selectedDay is read from the intent, restored from saved state, changed by the
 * date picker, and read by the header, the reload and the cell clicks.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.model.VisitCountStat;
import com.talnodex.hqcrm.report.presenter.DailyReportPresenter;
import com.talnodex.hqcrm.report.widget.DayDatePickerDialog;
import com.talnodex.util.DateUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * 陪访
 */
public class AccompanyVisitActivity extends BaseReportDetailActivity<VisitCountStat> implements DailyReportPresenter.DailyReportCallback {
    /**
     * Set only by a non-null load result; the left and table click handlers check it before doing
     * anything.
     */
    TableReport<Object, VisitCountStat> reportResult;
    /**
     * Rows in display order, with any "average" row first; click row indexes are used directly
     * against this list.
     */
    List<VisitCountStat> reportItems;
    /**
     * Day of the current month whose counts fill the first column; it defaults to today's day of
     * month.
     */
    private int selectedDay;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_accompany_visit;
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(ReportType.typeTextOf("508"));
        mTvMoneyUnit.setVisibility(View.GONE);

        mFvLeft.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int col, int row) {
                // Rows of type "1" open contact info by code; rows of type "0" open another
                // instance of this screen for that item, carrying the same selectedDay. Any other
                // type does nothing.
                if (reportResult != null) {
                    VisitCountStat data = reportItems.get(row);
                    switch (data.getType()) {
                        case "1":
                            openContactInfo(data.getCode());
                            break;

                        case "0":
                            Intent intent = new Intent(AccompanyVisitActivity.this, AccompanyVisitActivity.class);
                            intent.putExtra("INTENT_KEY_DAY", selectedDay);
                            startActivityForItem(data, intent);
                            break;
                    }
                }
            }
        }));
        mFvtop.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int col, int row) {
                // Header column 0 sorts by day count and column 1 by month count; the columns and
                // comparators arrays line up index by index.
                int[] columns = new int[]{0, 1};
                Comparator<VisitCountStat>[] comparators =
                        new Comparator[]{
                                new VisitCountStat.DayCountComparator(),
                                new VisitCountStat.MonthCountComparator()
                        };
                sortColumn(col, reportResult.getTableData(), columns, comparators);
            }
        }));
        mFvTable.setOnTouchListener(new CellTouchListener(new OnCellClickListener() {
            @Override
            public void onCellClick(int col, int row) {
                // Only cells that addCountCell marked as highlighted respond to clicks, so other
                // cells open nothing.
                if (cellHighlights.get(row).get(col) && reportResult != null) {
                    VisitCountStat data = reportItems.get(row);
                    long begintime;
                    long endtime;
                    String dateDesc;
                    // Column 1 covers the whole month; column 0, and any other column, falls to
                    // default and covers the single day selectedDay. For example, clicking column
                    // 1 passes getMonthStart and getMonthEnd, while column 0 passes getDayStart
                    // and getDayEnd for selectedDay.
                    switch (col) {
                        default:
                            if (selectedDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {// 今日
                                dateDesc = SOSApplication.getAppContext().getString(R.string.jin) + SOSApplication.getAppContext().getString(R.string.ripeifang);
                            }else {
                                dateDesc = selectedDay + SOSApplication.getAppContext().getString(R.string.ripeifang);
                            }
                            // getDayStart is passed month minus one, while getMonthStart and
                            // getMonthEnd below are passed month unchanged.
                            begintime = DateUtils.getDayStart(Integer.valueOf(year), (Integer.valueOf(month) - 1), selectedDay);
                            endtime = DateUtils.getDayEnd(Integer.valueOf(year), (Integer.valueOf(month) - 1), selectedDay);
                            break;
                        case 1:
                            dateDesc = SOSApplication.getAppContext().getString(R.string.benyuepeifang);
                            begintime = DateUtils.getMonthStart(Integer.valueOf(year), Integer.valueOf(month));
                            endtime = DateUtils.getMonthEnd(Integer.valueOf(year), Integer.valueOf(month));
                            break;
                    }
                    // The list screen title joins the row name and the date text with "-".
                    AccompanyVisitListActivity.start(AccompanyVisitActivity.this, data.getName() + "-" + dateDesc, data.getCode(), data.getType(), begintime, endtime);
                }
            }
        }));
        onReload();
    }

    @Override
    protected void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);
        // Without the extra, the screen opens on today's day of month.
        selectedDay = intent.getIntExtra("INTENT_KEY_DAY", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void restoreCheckedIndex(Bundle savedInstanceState) {
        super.restoreCheckedIndex(savedInstanceState);
        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState, or the restored day falls
            // back to today.
            selectedDay = savedInstanceState.getInt(AccompanyVisitActivity.class.getSimpleName() + "_" + "day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(AccompanyVisitActivity.class.getSimpleName() + "_" + "day", selectedDay);
    }

    @Override
    protected void onReload() {
        // The presenter is created on the first reload and reused for every later reload.
        if (presenter == null) {
            presenter = new DailyReportPresenter(this);
        }
        // The progress shown here is dismissed in onDailyReportLoaded.
        showProgress((String) null);
        presenter.queryDaily(depCode, year, month, selectedDay);
    }

    @Override
    public void onDailyReportLoaded(TableReport<Object, VisitCountStat> result) {
        dismissProgress();
        // A null result shows the no-data view. A non-null result with empty table data clears the
        // previous table, because bindReportData rebuilds it with no rows.
        if (result == null) {// 没有陪访数据
            showNoData();
        } else {
            refreshTitle();
            reportResult = result;
            bindReportData(result.getTableData());
            onColumnSelected(0);
        }
    }

    /**
     * A null list is replaced by an empty one, so onListSorted can always iterate and the table
     * clears.
     */
    private void bindReportData(List<VisitCountStat> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        cellHighlights.clear();
        mTvCorner.setText(R.string.bumenrenyuan);
        setupTopHeader();
        onListSorted(data);
    }

    private void setupTopHeader() {
        ArrayList<ArrayList<String>> headers = new ArrayList<>();
        ArrayList<String> header = new ArrayList<>();
        // The first header reads as today only when selectedDay equals the current day of month.
        // Otherwise it shows the day number, e.g. 12 followed by the ripeifang string.
        if (selectedDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {// 今日
            header.add(SOSApplication.getAppContext().getString(R.string.jin) + SOSApplication.getAppContext().getString(R.string.ripeifang));
        } else {
            header.add(selectedDay + SOSApplication.getAppContext().getString(R.string.ripeifang));
        }
        header.add(SOSApplication.getAppContext().getString(R.string.benyuepeifang));
        headers.add(header);
        mFvtop.setHeaders(headers);
    }

    @Override
    protected void onListSorted(List<VisitCountStat> data) {
        ArrayList<ArrayList<String>> leftItems = new ArrayList<>();
        ArrayList<ArrayList<String>> tableItems = new ArrayList<>();
        ArrayList<ArrayList<String>> leftColors = new ArrayList<>();
        ArrayList<ArrayList<String>> tableColors = new ArrayList<>();
        cellHighlights.clear();

        // Moves the first row whose code is "average" to the top, in place. For example, codes [a,
        // average, b] become [average, a, b].
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            if ("average".equals(data.get(i).getCode())) {
                index = i;
                break;
            }
        }

        if (index > -1) {
            data.add(0, data.remove(index));
        }

        // The list is kept as is, not copied, so later click rows line up with the rows just
        // reordered.
        this.reportItems = data;

        for (VisitCountStat item : data) {
            ArrayList<String> leftItem = new ArrayList<>();
            leftItem.add(item.getName());
            ArrayList<String> leftColor = new ArrayList<>();
            // Every name cell gets the same color.
            leftColor.add("#0290f3");

            ArrayList<String> tableItem = new ArrayList<>();
            ArrayList<String> tableColor = new ArrayList<>();
            ArrayList<Boolean> cellHighlight = new ArrayList<>();
            // Each row gets two cells, day count then month count; addCountCell also records each
            // cell's highlight flag, which the table click handler reads.
            addCountCell(tableItem, item.getDayCount(), tableColor, cellHighlight);
            addCountCell(tableItem, item.getMonthCount(), tableColor, cellHighlight);

            leftItems.add(leftItem);
            tableItems.add(tableItem);
            leftColors.add(leftColor);
            tableColors.add(tableColor);
            cellHighlights.add(cellHighlight);
        }
        mFvLeft.setData(leftItems, leftColors);
        mFvTable.setData(tableItems, tableColors);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The two count columns share what is left after 100dp. For example, on a 1080px-wide
        // screen where 100dp is 300px, each column gets (1080 - 300) / 2 = 390px.
        int width = (screenWidth - DensityUtils.dpToPx(this, 100.0F)) / 2;
        setColumnWidth(width);
    }

    @Override
    protected void openDatePicker() {
        // Today's day is captured once, when the dialog opens, and used to reject later days.
        final int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        new DayDatePickerDialog(this, 3, StringResolver.getString(R.string.xuanzeshijian),
                selectedDay, new DayDatePickerDialog.DatePickerListener() {
            @Override
            public void onDaySelected(int day) {
                // A day after today only shows a toast and keeps the old selection. Today or an
                // earlier day sets selectedDay and reloads; for example, if today is 15, picking
                // 20 is rejected and picking 15 reloads.
                if (currentDay < day) {
                    ToastUtils.showToast(AccompanyVisitActivity.this, StringResolver.getString(R.string.zhinengxuanzelishiyuefen_));
                } else {
                    selectedDay = day;
                    onReload();
                }
            }

            @Override
            public void onCancel() {

            }
        }).createDialog().show();
    }
}
