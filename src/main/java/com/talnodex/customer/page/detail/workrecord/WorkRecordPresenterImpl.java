/*
 * Drives a customer's work record tab. It reads and writes a shared list of records and a page
 * counter, and loads the current schedules into the header. Each load runs the repository call on
 * the background executor and posts the result back to the main thread before touching the view or
 * the list. start binds the filter launcher before the first load, and filter results arrive
 * through filterListener, which swaps in a new filter state and reloads from page 0. Clicks on
 * schedules, records and attachments look up the loaded data by index and ignore indexes past the
 * end.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.customer.data.entity.CurrentSchedule;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Presenter of a customer's work record tab: the customer's current schedules and its work
 * records, page by page (30 a page) under the time filter.
 */
public class WorkRecordPresenterImpl extends MvpPresenter<WorkRecordContract.View>
        implements WorkRecordContract.Presenter {

    private static final int PAGE_SIZE = 30;

    private final Fragment fragment;
    private final String customerCode;
    private CustomerDetail customerDetail;
    private CurrentSchedule currentSchedule;
    /**
     * Holds every page loaded so far under the current filter. A page-0 result clears it, and
     * later pages append to it.
     */
    private final List<WorkRecord> workRecords = new ArrayList<>();
    /**
     * Replaced as a whole on each filter change. Each load reads it when its background task runs,
     * not when the load is asked for.
     */
    private WorkRecordFilter filterState = new WorkRecordFilter();
    /**
     * The next page to ask for. It is set to page + 1 after each successful load, so after page 0
     * arrives, onLoadMore asks for page 1. A failed load leaves it as it was.
     */
    private int pageIndex;

    private final WorkRecordFilterProvider filterProvider = new WorkRecordFilterProvider();
    private final CustomerRepository dataSource = new CustomerRepository();
    private final CommonFilterLauncher filterLauncher = new CommonFilterLauncher();

    /** The view must be a Fragment: the filter screen answers to it. */
    public WorkRecordPresenterImpl(WorkRecordContract.View view, String customerCode, CustomerDetail customerDetail) {
        attach(view);
        // Casts the view, so a view that is not a Fragment fails here with a ClassCastException.
        this.fragment = (Fragment) view;
        this.customerCode = customerCode;
        this.customerDetail = customerDetail;
    }

    @Override
    public CustomerDetail getCustomerDetail() {
        return customerDetail;
    }

    @Override
    public void onCustomerLoaded(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
    }

    /** The first load: binds the filters, then loads page 0 behind the progress view. */
    @Override
    public void start() {
        List<FilterData> filters = new ArrayList<>(filterProvider.buildFilters(null));
        // Binds the filter screen to the fragment and listener; this must happen before
        // onFilterClick can start it.
        filterLauncher.bindFragmentWithListener(fragment, filterListener, filters, "customer_work_record_filter");
        getView().showProgress();
        loadRecords(0);
    }

    /** Reloads page 0 keeping the rows on screen until it arrives (pull to refresh, changes). */
    @Override
    public void onRefresh() {
        loadRecords(0);
    }

    @Override
    public void onLoadMore() {
        loadRecords(pageIndex);
    }

    private void loadRecords(final int page) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Always fetches PAGE_SIZE rows from the given page, with every part of the filter
                // state passed on.
                dataSource.queryCustomerTrackRecords(customerCode, page, PAGE_SIZE,
                        filterState.getTimeType(), filterState.getStartTime(), filterState.getEndTime(),
                        filterState.getScheduleTypes(), filterState.getEmpCodes(), filterState.getDeptCodes(),
                        true, new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> records) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Page 0 replaces the rows, while other pages are
                                        // appended, so a refresh never leaves old rows in the
                                        // list.
                                        if (page == 0) {
                                            workRecords.clear();
                                        }
                                        if (records != null) {
                                            workRecords.addAll(records);
                                        }
                                        pageIndex = page + 1;
                                        getView().finishRefresh();
                                        getView().finishLoadMore();
                                        // Hands the view a copy, so later changes to workRecords
                                        // do not touch what the view holds.
                                        getView().showRecords(new ArrayList<>(workRecords), filterState.hasFilter());
                                        // A full page means more may follow. For example, 30 rows
                                        // enables load more and 12 rows disables it. A last page
                                        // of exactly 30 still allows one more load, which returns
                                        // nothing.
                                        getView().setLoadMoreEnabled(CollectionUtils.size(records) >= PAGE_SIZE);
                                        getView().setFilterEnabled(true);
                                        getView().setFilterActive(filterState.hasFilter());
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().finishRefresh();
                                        getView().showLoadFailed();
                                        // The progress view is hidden only when the first page
                                        // failed with no rows at all. A failed refresh or load
                                        // more keeps the rows already shown.
                                        if (page == 0 && workRecords.isEmpty()) {
                                            getView().hideProgress();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    /** Loads the customer's current schedules into the header. */
    @Override
    public void loadCurrentSchedule() {
        getView().showScheduleLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadCustomerCustomDetail(customerCode, new DataCallback<CurrentSchedule>() {
                    @Override
                    public void onSuccess(final CurrentSchedule schedule) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Kept so that onScheduleClick can look up the clicked schedule by
                                // index.
                                currentSchedule = schedule;
                                getView().showDetail(schedule);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showScheduleFailed();
                            }
                        });
                    }
                });
            }
        });
    }

    /** The "all schedules" entry: the customer's schedule list. */
    @Override
    public void onAllSchedulesClick() {
        // Does nothing until the customer detail is known, whether given to the constructor or
        // through onCustomerLoaded.
        if (customerDetail != null) {
            getView().openScheduleList(customerDetail.getName(), customerDetail);
        }
    }

    /** A schedule of the header was clicked. */
    @Override
    public void onScheduleClick(int index) {
        // Ignored until the schedules have loaded, or when the index is past the last item.
        if (currentSchedule != null && index < CollectionUtils.size(currentSchedule.getItems())) {
            getView().showSchedule(currentSchedule.getItems().get(index));
        }
    }

    /** A record's title was clicked. */
    @Override
    public void onRecordTitleClick(int index) {
        if (index < workRecords.size()) {
            getView().showRecord(workRecords.get(index));
        }
    }

    @Override
    public void onFilterClick() {
        // The filter icon stays disabled while the filter screen is open.
        getView().setFilterEnabled(false);
        filterLauncher.startForResult(4097);
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Re-enables the filter icon that onFilterClick disabled, before the result is handed to
        // the launcher.
        getView().setFilterEnabled(true);
        filterLauncher.handleResult(0, resultCode, data);
    }

    @Override
    public void onAttachmentClick(List<WorkRecord.Item> items, int position) {
        if (position < CollectionUtils.size(items)) {
            getView().openAttachment(items.get(position).getUrl());
        }
    }

    @Override
    public void onItemExpand(View seeMoreView, CollapsibleLinearLayout content, int position) {
        // Marks the record itself as expanded as well as its layout, and hides the "see more"
        // view.
        workRecords.get(position).setCollapsed(false);
        content.setCollapse(false);
        getView().hideSeeMoreView(seeMoreView);
    }

    @Override
    public void onCollapseToggle(CollapsibleLinearLayout content, View seeMoreView) {
        getView().relayoutRecords();
    }

    @Override
    public void onServerStateChanged(ServerStateEvent event) {
        // Reloads only when the state code is OK and the key covers all modules. It then reloads
        // both the schedules and page 0.
        if (event.getCode() == ServerStateEvent.CODE_OK && ServerStateEvent.MODULE_ALL.equals(event.getKey())) {
            loadCurrentSchedule();
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        detach();
    }

    private final FilterListener filterListener = new FilterListener() {
        @Override
        public void onFilterChanged(Map model) {
            // The old state is kept so that clearing a filter still reloads. A period to none
            // reloads, a period to another period reloads, and none to none does not.
            WorkRecordFilter oldFilterState = filterState;
            filterState = filterProvider.parseFilter(model);
            getView().setFilterActive(filterState.hasFilter());
            getView().setFilterEnabled(true);
            if (filterState.hasFilter() || oldFilterState.hasFilter()) {
                getView().showProgress();
                loadRecords(0);
            }
        }
    };
}
