/*
 * Base screen for report details that shows a table with a fixed header row, a fixed left title
 * column and a body that scrolls both ways. The scroll listeners keep the header, the left column
 * and the body aligned. onCreate inflates the layout the subclass names and binds the views.
 * initParams then merges saved state and intent extras into the period and department fields and
 * calls the hooks onIntentReceived, restoreCheckedIndex, initViews and onDataReady, in that order.
 * A new period comes from the date picker or from applyDateRange and leads to onReload or
 * refreshTitle. startActivityForItem and startActivityForDept pass the same period on to child
 * screens as extras.
 */
package com.talnodex.hqcrm.report.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.entity.DateFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterDataImpl;
import com.talnodex.commonfilters.ui.DateFilterDialog;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.report.model.BaseItem;
import com.talnodex.hqcrm.report.presenter.ReportQueryBase;
import com.talnodex.util.DensityUtil;
import com.talnodex.hqcrm.report.widget.DrawableFormView;
import com.talnodex.report.view.FormView;
import com.talnodex.report.view.ObservableHoriScrollView;
import com.talnodex.report.view.ObservableScrollView;
import com.talnodex.util.DateUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Subclasses fill in the hooks: getLayoutResId, initViews, onDataReady, onReload, onListSorted and
 * onIntentReceived. The type parameter only types the rows passed to onListSorted.
 */
public class BaseReportDetailActivity<T extends BaseItem> extends CRMBaseActivity implements
        View.OnClickListener,
        ObservableHoriScrollView.HorizontalScrollListener,
        ObservableScrollView.ScrollListener {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.topTitle)
    DrawableFormView mFvtop;
    @BindView(R.id.leftTitle)
    FormView mFvLeft;
    @BindView(R.id.myTable)
    FormView mFvTable;
    @BindView(R.id.corner)
    TextView mTvCorner;
    @BindView(R.id.tv_money_unit)
    TextView mTvMoneyUnit;

    @BindView(R.id.topTitleScroll)
    ObservableHoriScrollView mHsvTop;
    @BindView(R.id.contentScroll)
    ObservableScrollView mSvContent;
    @BindView(R.id.leftTitleScroll)
    ObservableScrollView mSvLeft;
    @BindView(R.id.contentHScroll)
    ObservableHoriScrollView mHsvContent;

    @BindView(R.id.tv_top_left)
    TextView mTvTopLeft;
    @BindView(R.id.tv_top_right)
    TextView mTvTopRight;
    @Nullable
    @BindView(R.id.tv_current_month)
    TextView mTvCurrentMonth;
    @BindView(R.id.rl_parent_form)
    RelativeLayout mRlFormParent;
    @BindView(R.id.ll_data_parent)
    LinearLayout mLlDataParent;
    @BindView(R.id.rl_nodata)
    RelativeLayout mRlNoData;

    /**
     * Detached in onDestroy when set. This class never assigns it, so subclasses create it.
     */
    protected ReportQueryBase presenter;

    protected String depCode;
    protected String depName;
    protected String year;
    protected String month;
    protected String quarter;
    protected String day;
    protected String endYear;
    protected String endMonth;
    protected String endDay;
    /**
     * Selects the period kind. refreshTitle and the timestamp getters read 1 as a quarter, 2 as a
     * whole year and 5 as a start/end day range. Any other value falls back to year plus month in
     * the timestamp getters, and refreshTitle formats 0 that way.
     */
    protected int mode;
    /**
     * Set by showProgress and cleared by dismissProgress. onClick reads it so that tapping the
     * no-data panel does not start a second reload while one is showing.
     */
    protected boolean progressShowing = false;

    protected boolean dateFilterEnabled = true;
    /**
     * Set to true when the picker delivers a date, before onReload runs, so the reload can tell a
     * user-chosen period from the initial one.
     */
    protected boolean dateChanged = false;

    /**
     * Set by applyDateRange from the filter result and saved across recreation under its own key.
     */
    protected int checkedIndex = 0;
    /**
     * Intended as one list of cell flags per row, in step with the highlight lists the add*Cell
     * helpers fill. clearTable empties it.
     */
    protected List<List<Boolean>> cellHighlights = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife.bind, and the bound views must exist before
        // initParams attaches listeners to them.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);

        initParams(savedInstanceState);

    }

    /**
     * Wires the scroll and click listeners, hides both the data and no-data panels until a result
     * arrives, and then resolves the fields. A fresh start defaults to the current year and month
     * and getDefaultMode(). Extras then override these, and the hooks run last so subclasses see
     * final values.
     */
    protected void initParams(Bundle savedInstanceState) {
        mHsvTop.setOnScrollListener(this);
        mSvLeft.setOnScrollListener(this);
        mSvContent.setOnScrollListener(this);
        mHsvContent.setOnScrollListener(this);
        mTvTopLeft.setOnClickListener(this);
        mTvTopRight.setOnClickListener(this);
        // The data parent and no-data panel may be absent from a subclass layout, so they are
        // null-checked here and wherever they are shown or hidden.
        if (mLlDataParent != null) {
            mLlDataParent.setVisibility(View.GONE);
        }
        if (mRlNoData != null) {
            mRlNoData.setVisibility(View.GONE);
            mRlNoData.setOnClickListener(this);
        }

        // Saved state is read first and intent extras afterwards. After recreation the original
        // intent is still delivered; department extras override the restored values, while period
        // extras apply only when there is no saved state.
        if (savedInstanceState != null) {
            year = savedInstanceState.getString("year");
            month = savedInstanceState.getString("month");
            mode = savedInstanceState.getInt("mode");
            depCode = savedInstanceState.getString("depCode");
            // The optional period fields are saved only when non-empty, so containsKey leaves them
            // null when they were absent.
            if (savedInstanceState.containsKey("jidu")) {
                quarter = savedInstanceState.getString("jidu");
            }

            if (savedInstanceState.containsKey("day")) {
                day = savedInstanceState.getString("day");
            }

            if (savedInstanceState.containsKey("endYear")) {
                endYear = savedInstanceState.getString("endYear");
            }

            if (savedInstanceState.containsKey("endMonth")) {
                endMonth = savedInstanceState.getString("endMonth");
            }

            if (savedInstanceState.containsKey("endDay")) {
                endDay = savedInstanceState.getString("endDay");
            }
        } else {
            Calendar cal = Calendar.getInstance();
            year = String.valueOf(cal.get(Calendar.YEAR));
            // Calendar months are zero-based, so one is added to store a one-based month. For
            // example, Calendar.MONTH 0 is stored as "1".
            month = String.valueOf((cal.get(Calendar.MONTH) + 1));
            mode = getDefaultMode();
        }
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("INTENT_KEY_DEPCODE")) {
                depCode = intent.getStringExtra("INTENT_KEY_DEPCODE");
            }

            if (intent.hasExtra("INTENT_KEY_DEPNAME")) {
                depName = intent.getStringExtra("INTENT_KEY_DEPNAME");
            }
            if (savedInstanceState == null && intent.hasExtra("INTENT_KEY_YEAR")) {
                year = intent.getStringExtra("INTENT_KEY_YEAR");
            }

            if (savedInstanceState == null && intent.hasExtra("INTENT_KEY_MONTH")) {
                month = intent.getStringExtra("INTENT_KEY_MONTH");
            }

            if (savedInstanceState == null && intent.hasExtra("INTENT_KEY_JIDU")) {
                quarter = intent.getStringExtra("INTENT_KEY_JIDU");
            }

            if (savedInstanceState == null && intent.hasExtra("INTENT_KEY_MODE")) {
                // The default here is used only if the extra exists with a non-int value, because
                // hasExtra already guarantees the key is present.
                mode = intent.getIntExtra("INTENT_KEY_MODE", getDefaultMode());
            }

            if (savedInstanceState == null && intent.hasExtra("INTENT_KEY_CUR_DAY")) {
                day = intent.getStringExtra("INTENT_KEY_CUR_DAY");
            }

            if (savedInstanceState == null && intent.hasExtra("INTENT_KEY_END_YEAR")) {
                endYear = intent.getStringExtra("INTENT_KEY_END_YEAR");
            }

            if (savedInstanceState == null && intent.hasExtra("INTENT_KEY_END_MONTH")) {
                endMonth = intent.getStringExtra("INTENT_KEY_END_MONTH");
            }

            if (savedInstanceState == null && intent.hasExtra("INTENT_KEY_END_DAY")) {
                endDay = intent.getStringExtra("INTENT_KEY_END_DAY");
            }

            onIntentReceived(intent);
        }

        restoreCheckedIndex(savedInstanceState);

        initViews();

        if (!TextUtils.isEmpty(depName)) {
            mTvTitle.setText(depName);
        }
        onDataReady();
    }

    /**
     * Mode used on a fresh start without an INTENT_KEY_MODE extra. Subclasses override it to open
     * in a different period kind.
     */
    protected int getDefaultMode() {
        return 0;
    }

    protected void onIntentReceived(Intent intent) {

    }

    /**
     * On a fresh start checkedIndex keeps its initial 0.
     */
    protected void restoreCheckedIndex(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            checkedIndex = savedInstanceState.getInt("BaseReportDetailActivity_checkedIndex");
        }
    }

    /**
     * Same as the five-argument form with no summary row to keep in place.
     */
    protected void sortColumn(int columnIndex, List columnList, int[] sortColumns, Comparator[] sortComparators) {
        sortColumn(columnIndex, columnList, sortColumns, sortComparators, false);
    }

    // Sorts by the comparator registered for the selected column; a leading summary row stays on top.
    protected void sortColumn(int columnIndex, List columnList, int[] sortColumns, Comparator[] sortComparators, boolean firstRowIsSummary) {
        // Marks the column in the header first, so that the header's sort flag for that column
        // drives the direction below.
        mFvtop.setPositionX(columnIndex);
        boolean currentSortAsc = mFvtop.getFlagList().get(columnIndex);
        List sortingList = new ArrayList();
        Object summary = null;

        if (firstRowIsSummary && columnList.size() > 0) {
            // The summary row is taken out of the caller's list for the duration of the sort and
            // put back at index 0 afterwards, so the caller's list ends in its original order.
            summary = columnList.remove(0);
        }

        for (Object item : columnList) {
            sortingList.add(item);
        }

        // Every entry of sortColumns equal to the selected column sorts the copy with its
        // comparator, in array order. Collections.sort is stable, so when several match, the last
        // one decides the main order. With no match the rows keep their order and are only
        // possibly reversed.
        for (int i = 0; i < sortColumns.length; i++) {
            if (sortColumns[i] == columnIndex) {
                Collections.sort(sortingList, sortComparators[i]);
            }
        }

        // The comparators sort ascending, and a false flag means descending, which is produced by
        // reversing the whole copy.
        if (!currentSortAsc) {
            Collections.reverse(sortingList);
        }

        if (summary != null) {
            sortingList.add(0, summary);
            columnList.add(0, summary);
        }

        // The subclass receives a new list with the summary first and rebuilds the table from it.
        // The header is redrawn afterwards to show the new mark.
        onListSorted(sortingList);
        mFvtop.refresh();
    }

    /**
     * Returns a new list sorted by the comparator and then reversed, that is descending. When
     * excludeFirst is set, the first element is moved out of the way and placed back first in both
     * the result and the input.
     */
    protected List sortList(List originList, Comparator comparator, boolean excludeFirst) {
        List sortingList = new ArrayList();
        Object summary = null;
        if (excludeFirst && originList.size() > 0) {
            summary = originList.remove(0);
        }
        for (Object item : originList) {
            sortingList.add(item);
        }
        Collections.sort(sortingList, comparator);
        Collections.reverse(sortingList);
        if (summary != null) {
            sortingList.add(0, summary);
            originList.add(0, summary);
        }
        return sortingList;
    }

    protected void onListSorted(List<T> sortingList) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("year", year);
        outState.putString("month", month);

        if (!TextUtils.isEmpty(quarter)) {
            outState.putString("jidu", quarter);
        }

        if (!TextUtils.isEmpty(day)) {
            outState.putString("day", day);
        }

        if (!TextUtils.isEmpty(endYear)) {
            outState.putString("endYear", endYear);
        }

        if (!TextUtils.isEmpty(endMonth)) {
            outState.putString("endMonth", endMonth);
        }

        if (!TextUtils.isEmpty(endDay)) {
            outState.putString("endDay", endDay);
        }

        outState.putInt("BaseReportDetailActivity_checkedIndex", checkedIndex);
        outState.putString("depCode", this.depCode);
        outState.putInt("mode", mode);
    }

    protected void initViews() {
    }

    protected void onDataReady() {
    }

    protected void showProgress(String msg) {
        // Inside a parent activity the dialog is attached to the parent. LoadingDialog.getInstance
        // is called with the same context in dismissProgress so that both calls reach the same
        // dialog.
        Activity context = getParent() != null ? getParent() : BaseReportDetailActivity.this;
        LoadingDialog.getInstance(context).show(StringResolver.getString(R.string.qingshaohou___), msg, null);
        LoadingDialog.getInstance(context).setCancelable(true);
        progressShowing = true;
    }

    protected void dismissProgress() {
        Activity context = getParent() != null ? getParent() : BaseReportDetailActivity.this;
        LoadingDialog.getInstance(context).dismiss();
        progressShowing = false;
    }

    /**
     * Shows the data panel, hides the no-data panel and writes the period label. Modes 3 and 4,
     * and any other mode without a case, leave the label unchanged.
     */
    protected void refreshTitle() {
        if (mLlDataParent != null) {
            mLlDataParent.setVisibility(View.VISIBLE);
        }

        if (mRlNoData != null) {
            mRlNoData.setVisibility(View.GONE);
        }
        String strYear = SOSApplication.getAppContext().getResources().getString(R.string.year);
        String strMonth = SOSApplication.getAppContext().getResources().getString(R.string.month);
        String strQuater = SOSApplication.getAppContext().getString(R.string.jidu);
        switch (mode) {
            case 0:
                setCurrentMonthText(year + strYear + month + strMonth);
                break;
            case 1:
                // The quarter may already carry the localized quarter word, as text from
                // elsewhere, or be only a digit as set by applyDateRange. The word is appended
                // only when missing, so it never appears twice.
                if (!quarter.endsWith(strQuater)) {
                    setCurrentMonthText(year + strYear + quarter + strQuater);
                } else {
                    setCurrentMonthText(year + strYear + quarter);
                }
                break;
            case 2:
                setCurrentMonthText(year + strYear);
                break;
            case 5:
                // Range label built from the raw one-based fields, for example year/3/1-year/3/31,
                // with no zero padding.
                String start = year + "/" + month + "/" + day;
                String end = endYear + "/" + endMonth + "/" + endDay;
                setCurrentMonthText(start + "-" + end);
                break;
            default:
                break;
        }
    }

    /** Empties both tables and their highlights, for a reload that brings no rows. */
    protected void clearTable() {
        cellHighlights.clear();
        mFvLeft.setData(new ArrayList<ArrayList<String>>(), new ArrayList<ArrayList<String>>());
        mFvTable.setData(new ArrayList<ArrayList<String>>(), new ArrayList<ArrayList<String>>());
    }

    protected void showNoData() {
        if (mLlDataParent != null) {
            mLlDataParent.setVisibility(View.GONE);
        }
        if (mRlNoData != null) {
            mRlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScrollChanged(ObservableHoriScrollView obj, int l, int t, int oldl, int oldt) {
        // The current-offset check stops the loop. Scrolling the body makes the header call back
        // here, and once both offsets match no further scrollTo is issued. The body keeps the
        // vertical offset, and the header is always pinned to 0.
        if (obj == mHsvTop && mHsvContent != null && mHsvContent.getScrollX() != l) {
            mHsvContent.scrollTo(l, t);
        } else if (obj == mHsvContent && mHsvTop != null && mHsvTop.getScrollX() != l) {
            mHsvTop.scrollTo(l, 0);
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView obj, int l, int t, int oldl, int oldt) {
        // Mirror of the horizontal case for the left title column and the body. Only the vertical
        // offset is synced, and the left column stays at x 0.
        if (obj == mSvLeft && mSvContent != null && mSvContent.getScrollY() != t) {
            mSvContent.scrollTo(l, t);
        } else if (obj == mSvContent && mSvLeft != null && mSvLeft.getScrollY() != t) {
            mSvLeft.scrollTo(0, t);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before the click is handled.
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.tv_top_left:
                onBackPressed();
                break;
            case R.id.tv_top_right:
                openDatePicker();
                break;
            case R.id.rl_nodata:
                if (!progressShowing) {
                    onReload();
                }
                break;
            default:
                break;
        }
    }

    protected void onReload() {
        // sub-class
    }

    /**
     * Converts the stored one-based start and end dates into millisecond timestamps for the filter
     * and uses 0 when any part is empty. cal.set changes only year, month and day, so the time of
     * day is that of the call.
     */
    protected void applyTimeChooseFilter(TimeChooseFilterDataImpl td) {
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
            int yearInt = Integer.valueOf(year);
            // Calendar months are zero-based. For example, month "3" becomes 2, which is March.
            int monthInt = Integer.valueOf(month) - 1;
            int dayInt = Integer.valueOf(day);
            Calendar cal = Calendar.getInstance();
            cal.set(yearInt, monthInt, dayInt);
            td.setStartTimeStamp(cal.getTimeInMillis());
        } else {
            td.setStartTimeStamp(0L);
        }

        if (!TextUtils.isEmpty(endYear) && !TextUtils.isEmpty(endMonth) && !TextUtils.isEmpty(endDay)) {
            int yearInt = Integer.valueOf(endYear);
            int monthInt = Integer.valueOf(endMonth) - 1;
            int dayInt = Integer.valueOf(endDay);
            Calendar cal = Calendar.getInstance();
            cal.set(yearInt, monthInt, dayInt);
            td.setEndTimeStamp(cal.getTimeInMillis());
        } else {
            td.setEndTimeStamp(0L);
        }
    }

    /**
     * Same conversion as applyTimeChooseFilter, written into a DateFilterData.
     */
    protected void applyDateFilter(DateFilterData dateData) {
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
            int yearInt = Integer.valueOf(year);
            int monthInt = Integer.valueOf(month) - 1;
            int dayInt = Integer.valueOf(day);
            Calendar cal = Calendar.getInstance();
            cal.set(yearInt, monthInt, dayInt);
            dateData.setStartTimeStamp(cal.getTimeInMillis());
        } else {
            dateData.setStartTimeStamp(0L);
        }

        if (!TextUtils.isEmpty(endYear) && !TextUtils.isEmpty(endMonth) && !TextUtils.isEmpty(endDay)) {
            int yearInt = Integer.valueOf(endYear);
            int monthInt = Integer.valueOf(endMonth) - 1;
            int dayInt = Integer.valueOf(endDay);
            Calendar cal = Calendar.getInstance();
            cal.set(yearInt, monthInt, dayInt);
            dateData.setEndTimeStamp(cal.getTimeInMillis());
        } else {
            dateData.setEndTimeStamp(0L);
        }
    }

    /**
     * Subclasses must override this to give the layout that contains every view bound above.
     * onCreate passes the value to setContentView unchanged.
     */
    protected int getLayoutResId() {
        return 0;
    }

    protected void openContactInfo(String custCode) {
        ContactInfoActivity.start(this, custCode);
    }

    protected void setCurrentMonthText(String text) {
        if (mTvCurrentMonth != null) {
            mTvCurrentMonth.setText(text);
        }
    }

    protected void openDatePicker() {
        showDatePicker(true);
    }

    /**
     * The dialog opens on the current year and month. includeAll is passed to createDialog
     * together with dateFilterEnabled. A selection replaces year, month, quarter and mode, but
     * leaves day and the end fields as they were, and then reloads through onReload.
     */
    protected void showDatePicker(boolean includeAll) {
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        AlertDialog dialog = new DateFilterDialog(this,
                3,
                StringResolver.getString(R.string.xuanzeshijian),
                y,
                m,
                new DateFilterDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(int mode, int year, int month, String quarter) {
                        BaseReportDetailActivity.this.year = String.valueOf(year);
                        BaseReportDetailActivity.this.month = String.valueOf(month);
                        BaseReportDetailActivity.this.quarter = String.valueOf(quarter);
                        BaseReportDetailActivity.this.mode = mode;

                        BaseReportDetailActivity.this.dateChanged = true;

                        onReload();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).createDialog(dateFilterEnabled, includeAll);
        // The dialog is always an AlertDialog here, so it is shown through VdsAgent.showDialog.
        if (dialog instanceof AlertDialog){
            VdsAgent.showDialog(dialog);
        }else {
            dialog.show();
        }
    }

    /**
     * Reads the date entry stored under key 3 of a filter result and returns without changes if it
     * is missing. The entry must hold Long "startTimestamp" and "endTimestamp" and an Integer
     * "checkedIndex".
     */
    protected void applyDateRange(Map result) {
        Map dateRange = (Map) result.get(3);
        if (dateRange == null) {
            return;
        }

        Long startTs = (Long) dateRange.get("startTimestamp");
        Long endTs = (Long) dateRange.get("endTimestamp");
        checkedIndex = (Integer) dateRange.get("checkedIndex");

        // about start
        Date start = new Date(startTs);
        System.out.println("m = " + start.getMonth());
        // java.util.Date counts years from 1900 and months from 0, so both are shifted to calendar
        // values.
        year = String.valueOf(start.getYear() + 1900);
        month = String.valueOf(start.getMonth() + 1);
        day = String.valueOf(start.getDate());
        // Derives the quarter digit from the one-based month. For example, month 8 gives (8-1)/3+1
        // = 3, and month 3 gives 1.
        quarter = String.valueOf((Integer.valueOf(month) - 1) / 3 + 1);

        // about end
        Date end = new Date(endTs);
        endYear = String.valueOf(end.getYear() + 1900);
        endMonth = String.valueOf(end.getMonth() + 1);
        endDay = String.valueOf(end.getDate());


        // Folds the filter's option index into a mode. 0 and 3 give month mode, 1 and 4 give
        // quarter mode, 2 and 5 give year mode, and -1 gives the custom range. Any other index
        // leaves the mode unchanged.
        switch (checkedIndex) {
            case 2:
            case 5:
                mode = 2;
                break;
            case 1:
            case 4:
                mode = 1;
                break;
            case 0:
            case 3:
                mode = 0;
                break;
            case -1:
                mode = 5;
                break;
            default:
                break;

        }

        refreshTitle();
    }

    protected void onColumnSelected(int columnIndex) {
        mFvtop.setPositionX(columnIndex);
        mFvtop.refresh();
    }

    /**
     * Every add*Cell helper appends exactly one entry to each of the three lists, text, color and
     * highlight, so that a row's lists stay index-aligned.
     */
    protected void addTextCell(List<String> bgList, String text, List<String> colorList, List<Boolean> highlightList) {
        colorList.add("#333333");
        highlightList.add(false);
        bgList.add(text);
    }

    /**
     * A count of zero is drawn in the plain grey and not highlighted. Any other count, including a
     * negative one, is drawn in the accent color and highlighted.
     */
    protected void addCountCell(List<String> bgList, int count, List<String> colorList, List<Boolean> highlightList) {
        if (count == 0) {
            colorList.add("#333333");
            highlightList.add(false);
        } else {
            colorList.add("#0290f3");
            highlightList.add(true);
        }

        bgList.add(String.valueOf(count));
    }

    /**
     * The amount is divided by 10000 before formatting. For example, 25000 is shown as the
     * formatted value of 2.5.
     */
    protected void addAmountCell(List<String> bgList, double amount, List<String> colorList, List<Boolean> highlightList) {
        colorList.add("#333333");
        highlightList.add(false);
        bgList.add(NumberFormatUtil.format(amount / 10000));
    }

    protected void addNonZeroAmountCell(List<String> bgList, double amount, List<String> colorList, List<Boolean> highlightList) {
        // Double.compare treats -0.0 as different from 0, so a negative zero counts as non-zero
        // and is highlighted.
        if (Double.compare(amount, 0) == 0) {
            colorList.add("#333333");
            highlightList.add(false);
        } else {
            colorList.add("#0290f3");
            highlightList.add(true);
        }

        bgList.add(NumberFormatUtil.format(amount / 10000));
    }

    protected void addAmountWithUnitCell(List<String> bgList, double amount, int unit, List<String> colorList, List<Boolean> highlightList) {
        // The cell is plain only when the amount and the count are both zero. The text is the
        // scaled amount, a slash, the count and the localized suffix. For example, 30000 and 2
        // give the formatted 3, "/2" and then the suffix.
        if (Double.compare(amount, 0) == 0 && unit == 0) {
            colorList.add("#333333");
            highlightList.add(false);
        } else {
            colorList.add("#0290f3");
            highlightList.add(true);
        }

        bgList.add(NumberFormatUtil.format(amount / 10000) + "/" + unit + SOSApplication.getAppContext().getResources().getString(R.string.dan));
    }

    /**
     * Without an intent, the same activity class is opened again for the item, giving a
     * drill-down. The child's initParams reads these extras, so the child shows the item under the
     * same period and mode.
     */
    protected void startActivityForItem(BaseItem item, Intent intent) {
        if (intent == null) {
            intent = new Intent(this, getClass());
        }
        intent.putExtra("INTENT_KEY_DEPCODE", item.getCode());
        intent.putExtra("INTENT_KEY_DEPNAME", item.getName());
        intent.putExtra("INTENT_KEY_YEAR", this.year);
        intent.putExtra("INTENT_KEY_MONTH", this.month);
        intent.putExtra("INTENT_KEY_JIDU", this.quarter);
        intent.putExtra("INTENT_KEY_MODE", this.mode);
        intent.putExtra("INTENT_KEY_CUR_DAY", this.day);
        intent.putExtra("INTENT_KEY_END_YEAR", this.endYear);
        intent.putExtra("INTENT_KEY_END_MONTH", this.endMonth);
        intent.putExtra("INTENT_KEY_END_DAY", this.endDay);
        startActivity(intent);
    }

    protected void startActivityForItem(BaseItem item) {
        startActivityForItem(item, null);
    }

    protected void startActivityForDept(String depCode, String depName, Intent intent) {
        if (intent == null) {
            intent = new Intent(this, getClass());
        }
        // When no department code is given, the child starts with a null depCode because the key
        // is absent. depName is always written, even when null.
        if (!TextUtils.isEmpty(depCode)) {
            intent.putExtra("INTENT_KEY_DEPCODE", depCode);
        }
        intent.putExtra("INTENT_KEY_DEPNAME", depName);
        intent.putExtra("INTENT_KEY_YEAR", this.year);
        intent.putExtra("INTENT_KEY_MONTH", this.month);
        intent.putExtra("INTENT_KEY_JIDU", this.quarter);
        intent.putExtra("INTENT_KEY_MODE", this.mode);
        intent.putExtra("INTENT_KEY_CUR_DAY", this.day);
        intent.putExtra("INTENT_KEY_END_YEAR", this.endYear);
        intent.putExtra("INTENT_KEY_END_MONTH", this.endMonth);
        intent.putExtra("INTENT_KEY_END_DAY", this.endDay);
        startActivity(intent);
    }

    protected void setDefaultColumnWidth() {
        setColumnWidth(DensityUtils.dip2px(this, 100));
    }

    /**
     * Uses the widest cell of the header or the body plus 4 dp of padding, but never less than
     * defaultWidth. Both views get the same width so the columns line up. For example, with a
     * default of 300 px, a widest header of 280 px, a widest body cell of 350 px and padding of 12
     * px, the width is 362.
     */
    protected void setColumnWidth(int defaultWidth) {
        float width1 = mFvtop.getMaxCellWidth();

        float width2 = mFvTable.getMaxCellWidth();

        int padding = DensityUtil.dip2px(SOSApplication.getAppContext(), 4);
        width1 += padding;
        width2 += padding;
        int maxWidth = defaultWidth;
        maxWidth = (int) Math.max(maxWidth, width1);
        maxWidth = (int) Math.max(maxWidth, width2);
        mFvTable.setItemWidth(maxWidth);
        mFvtop.setItemWidth(maxWidth);
    }

    /**
     * Start of the selected period in milliseconds, computed by DateUtils from the string fields.
     * The numeric fields that the active mode uses must hold parseable numbers.
     */
    protected long getStartTimestamp() {
        long ts = 0;
        switch (mode) {
            case 1: {
                int jidu = 1;
                if (quarter != null) {
                    // Only the first character of quarter is parsed, so "3" and "3" followed by
                    // the quarter word both give 3. A null quarter means the first quarter.
                    jidu = Integer.valueOf(quarter.substring(0, 1));
                }
                ts = DateUtils.getQuarterStart(Integer.valueOf(year), jidu);
                break;
            }
            case 2: {
                ts = DateUtils.getYearStart(Integer.valueOf(year));
                break;
            }
            case 5: {
                int m = Integer.valueOf(month);
                int y = Integer.valueOf(year);
                int d = Integer.valueOf(day);
                // The range start passes the month one lower to DateUtils, and January is passed
                // as month 12 of the previous year. For example, year y, month 3, day d calls
                // getDayStart(y, 2, d), and year y, month 1 calls getDayStart(y - 1, 12, d).
                if (m > 1) {
                    ts = DateUtils.getDayStart(y, m - 1, d);
                } else {
                    ts = DateUtils.getDayStart(y - 1, 12, d);
                }
            }
            break;
            default: {
                ts = DateUtils.getMonthStart(Integer.valueOf(year), Integer.valueOf(month));
                break;
            }
        }
        return ts;

    }

    /**
     * End of the selected period, mirroring getStartTimestamp. Custom ranges use the end fields,
     * while the other modes reuse year, month and quarter.
     */
    protected long getEndTimestamp() {
        long ts = 0;
        switch (mode) {
            case 1: {
                int jidu = 1;
                if (quarter != null) {
                    jidu = Integer.valueOf(quarter.substring(0, 1));
                }
                ts = DateUtils.getQuarterEnd(Integer.valueOf(year), jidu);
                break;
            }
            case 2: {
                ts = DateUtils.getYearEnd(Integer.valueOf(year));
                break;
            }
            case 5: {
                int m = Integer.valueOf(endMonth);
                int y = Integer.valueOf(endYear);
                int d = Integer.valueOf(endDay);
                // Same month shift as the start. For example, end month 1 of year y calls
                // getDayEnd(y - 1, 12, endDay).
                if (m > 1) {
                    ts = DateUtils.getDayEnd(y, m - 1, d);
                } else {
                    ts = DateUtils.getDayEnd(y - 1, 12, d);
                }
            }
            break;
            default: {
                ts = DateUtils.getMonthEnd(Integer.valueOf(year), Integer.valueOf(month));
                break;
            }
        }
        return ts;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Turns a tap on a FormView into a column and row index. It returns true for every event, so
     * the view does not receive touches through its own handling.
     */
    public static class CellTouchListener implements View.OnTouchListener {
        private OnCellClickListener listener;
        private float downX, downY, upX, upY;

        /**
         * Package-private constructor, so it is created only from this package.
         */
        CellTouchListener(OnCellClickListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof FormView) {
                FormView formView = (FormView) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        float absX = Math.abs(downX - upX);
                        float absY = Math.abs(downY - upY);
                        // Squared movement between down and up. Below 25, that is under 5 px of
                        // travel, the gesture counts as a tap and not a drag.
                        float len = absX * absX + absY * absY;
                        len = Math.abs(len);
                        if (len < 25) {
                            int xPosition = (int) upX;
                            int yPosition = (int) upY;
                            // Integer division maps the release point to a cell. For example, x
                            // 250 with an item width of 100 gives column 2. The coordinates are
                            // relative to the view.
                            int positionX = xPosition / formView.getItemWidth();
                            int positionY = yPosition / formView.getItemHeight();
                            if (listener != null) {
                                listener.onCellClick(positionX, positionY);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            return true;
        }
    }

    /**
     * Receives the zero-based column (x) and row (y) of a tapped cell from CellTouchListener.
     */
    public interface OnCellClickListener {
        void onCellClick(int x, int y);
    }
}
