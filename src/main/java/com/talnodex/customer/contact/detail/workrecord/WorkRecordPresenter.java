/*
 * Presents the paged work-record list for one customer contact and keeps it in step with a filter
 * chooser. bindCustomer stores the customer and calls loadFilters. loadFilters binds the chooser
 * on a background thread, then calls reloadRecords on the main thread, so bindCustomer has to come
 * first because every query reads customer. Each query (reloadRecords, refreshRecords, loadMore)
 * runs on BackgroundExecutor and posts its result back with postOnMainThread, where workRecords,
 * pageIndex and the view are updated. Filter changes arrive through filterCallback, and a
 * server-state event with code 200 and key "all" triggers a refresh.
 */
package com.talnodex.customer.contact.detail.workrecord;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.commonfilters.ui.FilterListener;
import com.talnodex.customer.data.entity.CustomerContactDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.detail.workrecord.WorkRecordFilter;
import com.talnodex.customer.page.detail.workrecord.WorkRecordFilterProvider;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkRecordPresenter extends MvpPresenter<CustomerContactWorkRecordContract.View2>
        implements CustomerContactWorkRecordContract.Presenter {
    /**
     * Records from all loaded pages; the item click, expand and attachment handlers look positions
     * up here, so it has to match what the list shows. Only refreshRecords clears it;
     * reloadRecords and loadMore append to it.
     */
    private List<WorkRecord> workRecords;
    /**
     * Filter parsed from the chooser's last result; it starts as a fresh WorkRecordFilter and
     * filterCallback replaces it whole. Each query reads its getters when the background task
     * runs, not when it was submitted.
     */
    private WorkRecordFilter filterState;
    /**
     * Next page to request, starting at zero. reloadRecords resets it to 0 first, and a refresh
     * sets it to 1 once page 0 arrives. Otherwise it advances only after a page arrives, so a
     * failed load asks for the same page again.
     */
    private int pageIndex;
    /**
     * Rows per request, 30 from the constructor; a page with fewer rows than this is taken as the
     * last one.
     */
    private int pageSize;
    /**
     * Filter definitions built in loadFilters and handed to filterManager together with
     * filterCallback.
     */
    private ArrayList<FilterData> filters;

    /**
     * The view itself, cast in the constructor; loadFilters binds filterManager to it.
     */
    private final Fragment fragment;
    private CustomerContactDetail customer;
    private String customerId;

    private final WorkRecordFilterProvider filterProvider;
    private final CustomerRepository dataSource;
    private CommonFilterLauncher filterManager;

    /**
     * Links presenter and view both ways and creates the collaborators. The view must be a
     * Fragment, or the cast throws ClassCastException. No query runs until bindCustomer is called.
     */
    public WorkRecordPresenter(CustomerContactWorkRecordContract.View2 view) {
        attach(view);
        view.attach(this);

        fragment = (Fragment) view;
        workRecords = new ArrayList<>();
        filterState = new WorkRecordFilter();
        filterProvider = new WorkRecordFilterProvider();
        dataSource = new CustomerRepository();
        filterManager = new CommonFilterLauncher();
        pageIndex = 0;
        pageSize = 30;
    }

    @Override
    public void bindCustomer(CustomerContactDetail customer) {
        // Stores the customer and starts loadFilters, which ends by calling reloadRecords. The
        // queries dereference customer, so loadMore or onRefresh before this throws
        // NullPointerException on the background thread.
        this.customer = customer;
        customerId = this.customer.getCustomerCode();
        loadFilters();
    }

    /**
     * Fetches the first page with the current filter. pageIndex is zeroed on the calling thread
     * before the task is queued, and on success the page is appended to workRecords and pageIndex
     * moves to 1. Unlike refreshRecords it hides the loading indicator instead of finishing a
     * pull-to-refresh, and on failure it updates the empty view.
     */
    public void reloadRecords() {
        pageIndex = 0;
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.queryContactTrackRecords(customer.getContactId(), pageIndex, pageSize,
                        filterState.getTimeType(),
                        filterState.getStartTime(),
                        filterState.getEndTime(),
                        filterState.getScheduleTypes(),
                        filterState.getEmpCodes(),
                        filterState.getDeptCodes(), new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> workRecords) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int size = CollectionUtils.size(workRecords);
                                        WorkRecordPresenter.this.workRecords.addAll(workRecords);
                                        pageIndex++;
                                        getView().hideLoading();
                                        getView().showRecords(workRecords, filterState.hasFilter());
                                        // With pageSize 30, a page of 30 rows keeps load-more on
                                        // and a page of 12 turns it off.
                                        getView().setHasMore(size >= pageSize);
                                        // The filter bar shows when a filter is active or any
                                        // record is held; with no filter and no records it is
                                        // hidden.
                                        getView().setFilterBarVisible(filterState.hasFilter() || !CollectionUtils.isEmpty(WorkRecordPresenter.this.workRecords));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, final String message) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading();
                                        // Code 520 makes the view refresh its server state instead
                                        // of updating the empty view.
                                        if (code == 520) {
                                            getView().refreshServerState();
                                        } else {
                                            getView().updateEmptyView();
                                        }
                                    }
                                });
                            }

                        });
            }
        });
    }

    /**
     * Pull-to-refresh path: always asks for page 0, and on success replaces workRecords with that
     * page and sets pageIndex to 1, so the next loadMore asks for page 1. On failure the current
     * list and pageIndex stay as they were and only the refresh indicator stops. Called from
     * onRefresh, filter changes and server-state events.
     */
    private void refreshRecords() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.queryContactTrackRecords(customer.getContactId(), 0, pageSize,
                        filterState.getTimeType(),
                        filterState.getStartTime(),
                        filterState.getEndTime(),
                        filterState.getScheduleTypes(),
                        filterState.getEmpCodes(),
                        filterState.getDeptCodes(), new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> workRecords0) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pageIndex = 1;
                                        int size = CollectionUtils.size(workRecords0);
                                        workRecords.clear();
                                        workRecords.addAll(workRecords0);
                                        getView().showRecords(workRecords, filterState.hasFilter());
                                        getView().finishRefresh();
                                        getView().setHasMore(size >= pageSize);
                                        getView().setFilterBarVisible(filterState.hasFilter() || !CollectionUtils.isEmpty(workRecords));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, final String message) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().finishRefresh();
                                        if (code == 520) getView().refreshServerState();
                                    }
                                });
                            }
                        });
            }
        });
    }


    @Override
    public void loadMore() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.queryContactTrackRecords(customer.getContactId(), pageIndex, pageSize,
                        filterState.getTimeType(),
                        filterState.getStartTime(),
                        filterState.getEndTime(),
                        filterState.getScheduleTypes(),
                        filterState.getEmpCodes(),
                        filterState.getDeptCodes(), new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(final List<WorkRecord> workRecords0) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int size = CollectionUtils.size(workRecords0);
                                        pageIndex++;
                                        workRecords.addAll(workRecords0);
                                        getView().finishLoadMore();
                                        getView().showRecords(workRecords, filterState.hasFilter());
                                        getView().setHasMore(size >= pageSize);
                                        getView().setFilterBarVisible(filterState.hasFilter() || !CollectionUtils.isEmpty(workRecords));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final int code, final String message) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().finishLoadMore();
                                        if (code == 520) getView().refreshServerState();
                                    }
                                });

                            }
                        });
            }
        });
    }

    /**
     * Shows the loading indicator, then on the background thread builds the filter definitions
     * from a null input list and binds them, filterCallback and the fragment to filterManager.
     * Only after that does the main thread hide the indicator and call reloadRecords, so the first
     * query runs after the chooser is bound.
     */
    private void loadFilters() {
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                filters = new ArrayList<FilterData>(filterProvider.buildFilters((List) null));
                filterManager.bindFragmentWithListener(fragment, filterCallback, filters, "customer_contact_work_record_filter");
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        reloadRecords();
                    }
                });
            }
        });
    }

    @Override
    public void refreshFilterView() {
        getView().setFilterEnabled(true);
        getView().setFilterActive(filterState.hasFilter());
    }

    @Override
    public void openFilterArea() {
        getView().setFilterEnabled(false);
        AreaChooseActivity.setCurrentKey("customer_work_record");
        filterManager.startForResult(4097);
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        filterManager.handleResult(0, resultCode, data);
    }

    @Override
    public void onItemClick(int position) {
        WorkRecord record = workRecords.get(position);
        getView().openRecord(record);
    }

    @Override
    public void onItemExpand(View view, CollapsibleLinearLayout content, int position) {
        WorkRecord record = workRecords.get(position);
        record.setCollapsed(false);
        getView().expandItem(content, view);
    }

    @Override
    public void onItemCollapsed(CollapsibleLinearLayout content, View view) {
        getView().collapseItem(view);
        getView().refreshList();
    }

    @Override
    public void onStateEvent(ServerStateEvent event) {
        int talnodexCode = event.getCode();
        final String bizKey = event.getKey();
        if (talnodexCode == 200 && "all".equals(bizKey)) {
            getView().refreshServerState();
            refreshRecords();
        }
    }

    @Override
    public void onViewDestroyed2() {
        Log.i("CustomerWorkRelated", "onViewDestroy");
        detach();
    }

    @Override
    public void onAttachmentClick(List<WorkRecord.Item> items, int position) {
        if (CollectionUtils.isEmpty(items)) return;
        //设置image viewer
        List<String> photos = new ArrayList<>();
        for (WorkRecord.Item item : items) {
            photos.add(item.getUrl());
        }
        getView().showImages(photos, position);
    }

    /**
     * Replaces filterState with the parsed chooser values and re-enables the control. Records
     * reload only when the new or the old filter is active, so confirming an empty filter when
     * none was set triggers no query.
     */
    private FilterListener filterCallback = new FilterListener() {
        @Override
        public void onFilterChanged(Map model) {
            WorkRecordFilter oldFilterState = filterState;
            filterState = filterProvider.parseFilter(model);
            getView().setFilterActive(filterState.hasFilter());
            getView().setFilterEnabled(true);
            if (filterState.hasFilter() || oldFilterState.hasFilter()) {
                refreshRecords();
            }
        }
    };

    @Override
    public void onRefresh() {
        refreshRecords();
    }
}
