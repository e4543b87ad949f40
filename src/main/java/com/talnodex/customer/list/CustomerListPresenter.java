/*
 * Drives a paged customer list screen: each load runs on a background executor, and its result is
 * merged, deduplicated by code into the shared customers list, and shown through view calls posted
 * to the main looper. The current option's type picks one of three data paths: a filtered paged
 * query for types 0 to 3, a latest-viewed query for type 4 and a location-based nearby query for
 * type 5. Each path has a first-load, a refresh and a load-more variant, and all of them share
 * pageIndex, pageSize and customers. Taps on the sort tab, group items and sort menu move a
 * CustomerListStatus through its states, while pendingOption holds the chosen sort option whenever
 * a group option is current. Filter panel results rebuild queryParams and reload, while change
 * events only set needsRefresh, which checkVisitCodes later acts on.
 */
package com.talnodex.customer.list;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.ResultCallback;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterItem;
import com.talnodex.commonfilters.manager.FilterPanel;
import com.talnodex.commonfilters.ui.FilterCallback;
import com.talnodex.customer.data.event.CustomerChangedEvent;
import com.talnodex.customer.data.event.FilterChangedEvent;
import com.talnodex.customer.data.filter.CustomerFilterSource;
import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.customer.data.entity.CustomerListOption;
import com.talnodex.customer.data.entity.EmpInfo;
import com.talnodex.customer.data.entity.LatestViewedResult;
import com.talnodex.customer.data.entity.NearbyResult;
import com.talnodex.customer.data.entity.PageResult;
import com.talnodex.customer.data.entity.QueryParams;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.CustomerSourceCallbacks;
import com.talnodex.customer.page.list.CustomerListContract;
import com.talnodex.data.UserInfo;
import com.talnodex.device.location.LocationListener;
import com.talnodex.device.location.LocationPoint;
import com.talnodex.device.location.LocationProvider;
import com.talnodex.device.location.provider.impl.LocationProviderImpl;
import com.talnodex.util.ActionUtils;
import com.talnodex.util.ListUtils;
import com.talnodex.util.ParseUtils;
import com.talnodex.util.StringUtils;
import com.talnodex.visit.manager.VisitManager;
import com.talnodex.work.mvp.helper.MvpHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementing FilterCallback lets the filter panel report results here; the instance reaches the
 * panel through filterPanel.init as listPresenter, and onFilterChanged is the entry point for
 * those results.
 */
public abstract class CustomerListPresenter implements FilterCallback, CustomerListContract.Presenter {

    /**
     * Taken once from getListType in the constructor and passed to both QueryParams and
     * CustomerFilterSource, so the list type stays fixed for the presenter's life.
     */
    private final int listType;
    /**
     * Holds the tab and menu state that onTabClicked, onGroupClicked, onMenuClick and
     * onFilterChanged read and change; created by the subclass through createStatus.
     */
    protected final CustomerListStatus status;
    protected final CustomerDataSource dataSource;
    /**
     * Menu position n in the view maps to index n here, because refresh builds the sort menu from
     * these names in order and onMenuClick looks up the same position.
     */
    private final List<CustomerListOption> sortOptions;
    /**
     * Group position n in the view maps to index n here; onGroupClicked uses groupOptions.get, so
     * a position outside the list throws.
     */
    private final List<CustomerListOption> groupOptions;
    private final CustomerFilterSource filterSource;
    /**
     * Holds the codes of the most recent top list seen by mergeCustomers, and only that method
     * reads or writes it.
     */
    private final Set<String> extraCodes;

    /**
     * Page number sent with the paged and nearby queries. First-load and refresh paths set it to
     * 1, and every success callback adds one, including when the page is empty, so load-more
     * always asks for the page after the last one answered.
     */
    private int pageIndex;
    /**
     * Set to the visit-code count plus 20 by the paged paths and by checkVisitCodes. The nearby
     * and latest-viewed paths only read it, so they use whatever value was last computed, or the
     * int default of 0 before any computation.
     */
    private int pageSize;
    /**
     * Success callbacks change this list and replace it with the result of ListUtils.distinctBy,
     * while posted main-thread tasks pass it to showCustomers, so the view receives whichever list
     * object the field holds when the task runs.
     */
    private List<EmpInfo> customers;
    /**
     * The option whose type and query key drive every load; it can be a sort option or a group
     * option.
     */
    private CustomerListOption currentOption;
    /**
     * The sort option that was last chosen. It survives while a group option is current, so that a
     * return to the sort tab in onTabClicked or a filter change in onFilterChanged can restore it.
     */
    private CustomerListOption pendingOption;
    /**
     * Obtained by casting the view, so the constructor throws ClassCastException if the view is
     * not a support Fragment.
     */
    private Fragment fragment;
    private MvpHelper mvpHelper;
    /**
     * Kept so that the anonymous Runnables can pass the presenter to filterPanel.init; inside
     * those Runnables, this would mean the Runnable itself.
     */
    private CustomerListPresenter listPresenter;
    private List<CustomerLevel> customerLevels;
    private FilterPanel filterPanel;
    /**
     * Stays null until a background load fills it; onAreaChooseClicked uses the null check to
     * decide whether it must first load and initialise the panel.
     */
    private ArrayList<FilterItem> filterItems;
    /**
     * Set by change events and by reloadFilters, and consumed by checkVisitCodes, which clears it
     * and posts loadCurrent; nothing else resets it.
     */
    private boolean needsRefresh;

    /**
     * Supplies the filters, mode, sort order and title index for loads. onFilterChanged replaces
     * it with a new object, and reloadFilters resets it in place.
     */
    private QueryParams queryParams;

    private final LocationProvider locationProvider;
    private CustomerListContract.View view;
    /**
     * Replaced whole with the set returned by VisitManager rather than changed in place, so a
     * comparison in checkVisitCodes sees the previous set and the new one side by side.
     */
    private Set<String> visitCodes;

    /**
     * The abstract hooks createStatus, getListType and createDefaultOption are called here, so in
     * a subclass they run before that subclass's field initialisers and constructor body; they
     * must not depend on subclass fields.
     */
    public CustomerListPresenter(CustomerDataSource dataSource, CustomerListContract.View v) {
        setView(v);
        this.dataSource = dataSource;
        this.listPresenter = this;
        // The view passed in must also be a Fragment, since the filter panel is initialised with
        // this reference.
        this.fragment = (Fragment) v;
        this.mvpHelper = new MvpHelper();
        this.customerLevels = new ArrayList<>();
        this.filterPanel = new FilterPanel();
        this.customers = new ArrayList<>();

        status = createStatus();
        listType = getListType();
        // Both option lists are read before createDefaultOption has a value to use, so a subclass
        // may pick its default from them through dataSource.
        sortOptions = dataSource.getSortOptions();
        groupOptions = dataSource.getGroupOptions();
        currentOption = createDefaultOption();
        // The default option starts out as both current and pending, so the first return from a
        // group to the sort tab reloads with the default sort.
        pendingOption = currentOption;
        queryParams = new QueryParams(listType);
        filterSource = new CustomerFilterSource(listType);
        // Built from the application context, so the location provider does not depend on the
        // fragment's lifecycle.
        locationProvider = new LocationProviderImpl(SOSApplication.getAppContext());
        visitCodes = new HashSet<>();
        extraCodes = new HashSet<>();

        needsRefresh = false;
    }

    /**
     * Called once from the constructor; the returned object becomes the status for the presenter's
     * whole life.
     */
    protected abstract CustomerListStatus createStatus();

    /**
     * Called on the main thread after every successful paged-customer page, with the group index
     * from PageResult, just after the view's own setGroupIndex.
     */
    protected abstract void setGroupIndex(int groupIndex);

    /**
     * Called once from the constructor, after sortOptions and groupOptions are set; the result
     * becomes both currentOption and pendingOption.
     */
    protected abstract CustomerListOption createDefaultOption();

    /**
     * Called once from the constructor; the value is stored and passed to QueryParams and
     * CustomerFilterSource.
     */
    protected abstract int getListType();

    /**
     * Rebuilds the sort and group menus and tab state from the current option and status, clears
     * the list, then on the executor reloads filter items, reads the visit codes and requests page
     * 1. It always uses the paged customer query, whatever the type of currentOption.
     */
    @Override
    public void refresh() {
        // Menus are built from the option names in list order, which keeps menu positions equal to
        // the indices used later by onMenuClick and onGroupClicked.
        getView().setSortMenu(CustomerListOption.extractNames(sortOptions));
        getView().setGroupMenu(CustomerListOption.extractNames(groupOptions));
        getView().setSortTabSelected(true);

        getView().setSortTabText(currentOption.getName());
        getView().setRefreshEnabled(currentOption.isRefreshEnabled());
        // Restores the checked sort item from sortGroupItemIndex, so the menu matches the last
        // chosen sort even while a group option is current.
        getView().setSortMenuSelection(status.getSortGroupItemIndex());

        // Cleared on the calling thread before the background load starts, so the page that
        // follows is not appended to old rows.
        customers.clear();

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                filterItems = filterSource.loadFilterItems();
                // The filter panel is initialised on the executor thread here, right after the
                // items are loaded, so it is never given stale items from an earlier load.
                filterPanel.init(fragment, listPresenter, filterItems, "customer_filter");

                // The set is replaced with a fresh one from VisitManager, as in the other load
                // paths.
                visitCodes = VisitManager.getInstance().getVisitCodes();
                // For example, three visit codes give a page size of 23, and an empty set gives
                // 20.
                pageSize = calcPageSize(visitCodes.size());
                pageIndex = 1;
                dataSource.queryCustomerListByPage(pageIndex, pageSize, currentOption.getQueryKey()
                        , StringUtils.join(visitCodes), queryParams.getFilters()
                        , new CustomerSourceCallbacks.ListCallback() {
                            @Override
                            public void onSuccess(@NonNull final PageResult result) {
                                // Advanced before merging, so the next loadMore requests page 2.
                                pageIndex++;
                                List<EmpInfo> mainList = result.getMainList();
                                List<EmpInfo> customerList = result.getCustomerList();
                                List<EmpInfo> visitingList = result.getVisitingList();
                                // A page counts as full when the main list holds at least pageSize
                                // entries; with a pageSize of 23, 23 entries give true and 10 give
                                // false, and only the main list's size is checked, not the size
                                // after merging.
                                final boolean hasMore = ListUtils.size(mainList) >= pageSize;

                                // The merged page is appended and then deduplicated by code;
                                // distinctBy returns a new list, which replaces the field.
                                customers.addAll(mergeCustomers(mainList, visitingList, customerList));
                                customers = ListUtils.distinctBy(customers, new ListUtils.KeyExtractor<EmpInfo, String>() {
                                    @Override
                                    public String getKey(EmpInfo element) {
                                        return element.getCode();
                                    }
                                });
                                // View methods are called only from the main looper, since the
                                // data source may deliver this callback on another thread.
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideProgress();
                                        getView().setHasMore(hasMore);
                                        getView().setGroupIndex(result.getGroupIndex());
                                        // The view's group index is updated first and then the
                                        // subclass hook receives the same value.
                                        setGroupIndex(result.getGroupIndex());
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String message) {
                                // On failure the list stays as it was cleared at the start, and
                                // the view is told both to show the message and that the load
                                // failed.
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideProgress();
                                        getView().showError(message);
                                        getView().onLoadFailed();
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Picks up changes made outside the screen: on the executor it compares the current visit
     * codes with the stored set, and a change or a pending needsRefresh leads to one posted
     * loadCurrent with the filter title restored.
     */
    @Override
    public void checkVisitCodes() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Set<String> temp = VisitManager.getInstance().getVisitCodes();
                // When the sets differ, the new set is kept and the page size is recomputed from
                // it, so the reload that follows sends the new size.
                if (!ListUtils.isEqual(visitCodes, temp)) {
                    visitCodes = temp;
                    pageSize = calcPageSize(ListUtils.size(visitCodes));
                    needsRefresh = true;
                }
                // The flag is cleared before the post, so a second call made before the reload
                // runs does not queue another one unless something sets the flag again.
                if (needsRefresh) {
                    needsRefresh = false;
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // The title is applied before loadCurrent, so it reflects the current
                            // queryParams, including one reset by reloadFilters.
                            getView().setFilterTitle(queryParams.getTitleIndex());
                            loadCurrent();
                        }
                    });
                }
            }
        });
    }

    @Override
    @Deprecated
    public void onDeprecatedAction() {

    }

    /**
     * Opens the filter panel with a fixed argument of 601. If filter items were never loaded, the
     * items are loaded, the panel is initialised and opened, all inside one executor task;
     * otherwise the panel opens at once.
     */
    @Override
    public void onAreaChooseClicked() {
        if (filterItems == null) {
            BackgroundExecutor.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    filterItems = filterSource.loadFilterItems();
                    // The key suffix is "1" when the query mode is 0 and "2" for any other mode,
                    // and it is set before the panel opens in both branches.
                    AreaChooseActivity.setCurrentKey("customer" + (queryParams.getMode() == 0 ? "1" : "2"));
                    filterPanel.init(fragment, listPresenter, filterItems, "customer_filter");
                    filterPanel.open(601);
                }
            });
        } else {
            AreaChooseActivity.setCurrentKey("customer" + (queryParams.getMode() == 0 ? "1" : "2"));
            filterPanel.open(601);
        }
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Results are forwarded with a fixed request code of 0; the filter panel decides what to
        // do with them and may call back into onFilterChanged.
        filterPanel.onResult(0, resultCode, data);
    }

    /**
     * Applies a new filter: it leaves group mode if needed, restores the pending sort option, puts
     * the status into sort mode with the menu closed, builds new query parameters from the map and
     * then does a first load of the restored option.
     */
    @Override
    public void onFilterChanged(Map filterMap) {
        if (status.getGroupIndex() == 1) {
            // Only group mode (groupIndex 1) has a selected group item that needs clearing; in
            // sort mode nothing is deselected.
            getView().setGroupItemSelected(status.getItemIndex(), false);
        }
        currentOption = pendingOption;

        status.setSortGroupStatus(1);
        status.setGroupIndex(0);
        // itemIndex is taken from the remembered sort item, so the status points at the restored
        // sort option and not at the group item that was selected.
        status.setItemIndex(status.getSortGroupItemIndex());

        getView().setSortTabSelected(true);
        // The mode and sort order are carried over from the previous parameters; only the filter
        // values come from the map.
        queryParams = filterSource.createQueryParams(filterMap, queryParams.getMode(), queryParams.getSortOrder());
        getView().setFilterTitle(queryParams.getTitleIndex());
        loadByType(currentOption, queryParams);
    }

    @Override
    public void onFilterChangedEvent(FilterChangedEvent event) {
        // The list is not reloaded here; reloadFilters sets needsRefresh so the next
        // checkVisitCodes reloads it.
        reloadFilters();
    }

    @Override
    public void onCustomerChangedEvent(CustomerChangedEvent event) {
        // Only marks the list stale; the reload happens the next time checkVisitCodes runs.
        needsRefresh = true;
    }

    @Override
    public void onRefreshFilters() {
        reloadFilters();
    }

    /**
     * Resets the query parameters in place, marks the list for reload and reloads filter items on
     * the executor. It does not reload the list itself; checkVisitCodes does that later through
     * needsRefresh.
     */
    private void reloadFilters() {
        needsRefresh = true;
        queryParams.reset();

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The panel is re-initialised with the new items, so later opens show the reloaded
                // filter set.
                filterItems = filterSource.loadFilterItems();
                filterPanel.init(fragment, listPresenter, filterItems, "customer_filter");
            }
        });
    }

    /**
     * First-load dispatch: types 0 to 3 share the paged query, type 4 uses latest viewed and type
     * 5 uses nearby, while any other type starts no load and leaves the view unchanged.
     */
    private void loadByType(CustomerListOption option, QueryParams params) {
        int type = option.getType();
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                queryCustomers(option, params);
                break;
            case 4:
                queryLatestViewed(option, params.getMode());
                break;
            case 5:
                queryNearbyCustomers(option, params.getMode());
                break;
            default:
                break;
        }
    }

    /**
     * Resets paging and clears the list, then runs the paged query on the executor. The lock is
     * held only while this method runs on the calling thread and is released before the submitted
     * Runnable starts.
     */
    private synchronized void queryCustomers(final CustomerListOption option, final QueryParams params) {
        getView().setRefreshEnabled(option.isRefreshEnabled());
        pageIndex = 1;
        customers.clear();

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Visit codes and page size are read again on the executor, so each first load
                // uses the current set; the merge step uses the same field.
                visitCodes = VisitManager.getInstance().getVisitCodes();
                pageSize = calcPageSize(ListUtils.size(visitCodes));
                // The query key comes from the option argument, while mergeCustomers sorts and
                // tags with the currentOption field read when the callback runs.
                dataSource.queryCustomerListByPage(pageIndex, pageSize, option.getQueryKey()
                        , StringUtils.join(visitCodes), params.getFilters()
                        , new CustomerSourceCallbacks.ListCallback() {
                            @Override
                            public void onSuccess(@NonNull final PageResult result) {
                                pageIndex++;
                                List<EmpInfo> mainList = result.getMainList();
                                List<EmpInfo> customerList = result.getCustomerList();
                                List<EmpInfo> visitingList = result.getVisitingList();
                                final boolean hasMore = ListUtils.size(mainList) >= pageSize;

                                customers.addAll(mergeCustomers(mainList, visitingList, customerList));
                                customers = ListUtils.distinctBy(customers, new ListUtils.KeyExtractor<EmpInfo, String>() {
                                    @Override
                                    public String getKey(EmpInfo element) {
                                        return element.getCode();
                                    }
                                });
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideProgress();
                                        getView().setHasMore(hasMore);
                                        getView().setGroupIndex(result.getGroupIndex());
                                        setGroupIndex(result.getGroupIndex());
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String message) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideProgress();
                                        getView().showError(message);
                                        getView().onLoadFailed();
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Starts a location request; once a point arrives, queries nearby customers on the executor
     * with the current pageIndex, pageSize and mode, then stamps the point on every entry, sorts
     * and tags them and appends them to the cleared list. This path does not deduplicate by code.
     */
    private synchronized void queryNearbyCustomers(final CustomerListOption option, final int mode) {
        getView().setRefreshEnabled(option.isRefreshEnabled());
        pageIndex = 1;
        customers.clear();

        // The listener is registered before start, so the first fix is delivered to it.
        locationProvider.requestLocation(new LocationListener() {
            @Override
            public void onLocation(final LocationPoint point) {
                BackgroundExecutor.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // Latitude and longitude come from the fix just received, and 30.0F is
                        // passed as a fixed value.
                        dataSource.queryNearCustomersByPOI(point.getLatitude(), point.getLongitude()
                                , 30.0F, pageIndex, pageSize, mode, new ResultCallback<NearbyResult>() {
                                    @Override
                                    public void onSuccess(NearbyResult result) {
                                        pageIndex++;
                                        List<EmpInfo> results = null;
                                        if (result != null) {
                                            results = result.getCustomers();
                                            if (!ListUtils.isEmpty(results)) {
                                                applyLocation(results, point);
                                                // Sorting uses the option argument; for type 5 the
                                                // comparator ends with getDistance, so equal top and
                                                // visiting flags are ordered by ascending distance.
                                                sortCustomers(results, option);
                                                // The tag comes from the currentOption field as read
                                                // when the callback runs, not from the option
                                                // argument.
                                                applySortTag(results, currentOption);
                                                customers.addAll(results);
                                            }
                                        }

                                        // With no result or an empty result, results stays null or
                                        // empty and nothing is added to the list.
                                        final boolean hasMore = ListUtils.size(results) >= pageSize;
                                        postToMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().hideProgress();
                                                getView().hideSideBar();
                                                getView().setHasMore(hasMore);
                                                getView().showCustomers(customers);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int errorCode, final String message) {
                                        postToMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().hideProgress();
                                                getView().onLoadFailed();
                                                getView().showError(message);
                                            }
                                        });
                                    }
                                });
                    }
                });

            }

            // A location failure skips the query entirely and reports the message through the same
            // view calls as a query failure.
            @Override
            public void onLocationError(int errorCode, final String message) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        getView().onLoadFailed();
                        getView().showError(message);
                    }
                });
            }
        }).start();
    }

    /**
     * Clears the list and loads the latest-viewed customers for the signed-in employee code, with
     * the mode sent as a string. No page number or size is sent, but pageIndex still advances and
     * hasMore still compares the count with pageSize.
     */
    private synchronized void queryLatestViewed(final CustomerListOption option, final int mode) {
        getView().setRefreshEnabled(option.isRefreshEnabled());
        pageIndex = 1;
        customers.clear();

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.queryLatestView(UserInfo.getUserInfo().getEmpCode()
                        , String.valueOf(mode), new ResultCallback<LatestViewedResult>() {
                            @Override
                            public void onSuccess(LatestViewedResult result) {
                                pageIndex++;
                                List<EmpInfo> results = null;
                                if (result != null) {
                                    results = result.getCustomers();
                                    if (!ListUtils.isEmpty(results)) {
                                        // Entries are tagged with the option argument, then
                                        // appended and deduplicated by code.
                                        applySortTag(results, option);
                                        customers.addAll(results);
                                        customers = ListUtils.distinctBy(customers, new ListUtils.KeyExtractor<EmpInfo, String>() {
                                            @Override
                                            public String getKey(EmpInfo element) {
                                                return element.getCode();
                                            }
                                        });
                                    }
                                }

                                final boolean hasMore = ListUtils.size(results) >= pageSize;
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideProgress();
                                        getView().hideSideBar();
                                        getView().setHasMore(hasMore);
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String message) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideProgress();
                                        getView().onLoadFailed();
                                        getView().showError(message);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Refresh dispatch with the same type mapping as loadByType, always using the currentOption
     * and queryParams fields; checkVisitCodes calls it on the main thread.
     */
    @Override
    public void loadCurrent() {
        int type = currentOption.getType();
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                refreshCustomers(currentOption, queryParams);
                break;
            case 4:
                refreshLatestViewed(currentOption, queryParams.getMode());
                break;
            case 5:
                refreshNearby(currentOption, queryParams.getMode());
                break;
            default:
                break;
        }
    }

    /**
     * Unlike queryCustomers, it leaves the current rows visible and clears them only when the new
     * page succeeds, so a failed refresh keeps the old list. Refresh is disabled while the request
     * runs and is enabled again in both outcomes.
     */
    private synchronized void refreshCustomers(final CustomerListOption option, final QueryParams params) {
        getView().setRefreshEnabled(false);
        pageIndex = 1;

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                visitCodes = VisitManager.getInstance().getVisitCodes();
                // Page size is recomputed here too, so a changed visit-code count takes effect on
                // refresh.
                pageSize = calcPageSize(ListUtils.size(visitCodes));
                dataSource.queryCustomerListByPage(pageIndex, pageSize, option.getQueryKey()
                        , StringUtils.join(visitCodes), params.getFilters()
                        , new CustomerSourceCallbacks.ListCallback() {
                            @Override
                            public void onSuccess(@NonNull final PageResult result) {
                                pageIndex++;
                                List<EmpInfo> mainList = result.getMainList();
                                List<EmpInfo> customerList = result.getCustomerList();
                                List<EmpInfo> visitingList = result.getVisitingList();
                                final boolean hasMore = ListUtils.size(mainList) >= pageSize;

                                // The list is cleared just before the new page is added, on the
                                // callback thread, so the merged page replaces rather than extends
                                // the old rows.
                                customers.clear();
                                customers.addAll(mergeCustomers(mainList, visitingList, customerList));
                                customers = ListUtils.distinctBy(customers, new ListUtils.KeyExtractor<EmpInfo, String>() {
                                    @Override
                                    public String getKey(EmpInfo element) {
                                        return element.getCode();
                                    }
                                });
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().setRefreshEnabled(true);
                                        // showEmptyView comes before showCustomers in both
                                        // outcomes, so the view receives the data after the empty
                                        // state has been set.
                                        getView().showEmptyView();
                                        getView().setHasMore(hasMore);
                                        getView().setGroupIndex(result.getGroupIndex());
                                        setGroupIndex(result.getGroupIndex());
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String message) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().setRefreshEnabled(true);
                                        getView().showEmptyView();
                                        getView().showError(message);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Refreshes latest viewed without sending page arguments. hasMore is switched off before the
     * request, and the old list is replaced only when the result has entries; an empty or null
     * result leaves the rows in place.
     */
    private synchronized void refreshLatestViewed(final CustomerListOption option, final int mode) {
        pageIndex = 1;
        getView().setHasMore(false);

        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.queryLatestView(UserInfo.getUserInfo().getEmpCode(), String.valueOf(mode),
                        new ResultCallback<LatestViewedResult>() {
                            @Override
                            public void onSuccess(LatestViewedResult result) {
                                pageIndex++;
                                List<EmpInfo> results = null;
                                if (result != null) {
                                    results = result.getCustomers();
                                    if (!ListUtils.isEmpty(results)) {
                                        // Tags use the currentOption field rather than the option
                                        // argument.
                                        applySortTag(results, currentOption);
                                        customers.clear();
                                        customers.addAll(results);
                                        customers = ListUtils.distinctBy(customers, new ListUtils.KeyExtractor<EmpInfo, String>() {
                                            @Override
                                            public String getKey(EmpInfo element) {
                                                return element.getCode();
                                            }
                                        });
                                    }
                                }

                                // After a refresh that returns entries, hasMore is true only when
                                // their count reaches pageSize.
                                final boolean hasMore = ListUtils.size(results) >= pageSize;
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().setRefreshEnabled(true);
                                        getView().setHasMore(hasMore);
                                        getView().showEmptyView();
                                        getView().hideSideBar();
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String message) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().setRefreshEnabled(true);
                                        getView().showEmptyView();
                                        getView().showError(message);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Gets a fresh location, queries page 1 near it, and replaces the list only when entries come
     * back; an empty reply leaves the old rows. The replacement is not deduplicated by code.
     */
    private synchronized void refreshNearby(final CustomerListOption option, final int mode) {
        getView().setRefreshEnabled(false);
        getView().setHasMore(false);
        pageIndex = 1;
        locationProvider.requestLocation(new LocationListener() {
            @Override
            public void onLocation(final LocationPoint point) {
                BackgroundExecutor.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        dataSource.queryNearCustomersByPOI(point.getLatitude(), point.getLongitude()
                                , 30.0F, pageIndex, pageSize, mode, new ResultCallback<NearbyResult>() {
                                    @Override
                                    public void onSuccess(NearbyResult result) {
                                        pageIndex++;
                                        List<EmpInfo> results = null;
                                        if (result != null) {
                                            results = result.getCustomers();
                                            if (!ListUtils.isEmpty(results)) {
                                                applyLocation(results, point);
                                                sortCustomers(results, option);
                                                applySortTag(results, option);
                                                // Clearing here, after the sort and tag, keeps the
                                                // old rows visible until the new ones are ready.
                                                customers.clear();
                                                customers.addAll(results);
                                            }
                                        }

                                        final boolean hasMore = ListUtils.size(results) >= pageSize;
                                        postToMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().setRefreshEnabled(true);
                                                getView().setHasMore(hasMore);
                                                getView().showEmptyView();
                                                getView().hideSideBar();
                                                getView().showCustomers(customers);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int errorCode, final String message) {
                                        postToMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().setRefreshEnabled(true);
                                                getView().showEmptyView();
                                                getView().showError(message);
                                            }
                                        });
                                    }
                                });
                    }
                });
            }

            @Override
            public void onLocationError(int errorCode, final String message) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // A location error re-enables refresh and shows the message without
                        // touching the list.
                        getView().setRefreshEnabled(true);
                        getView().showEmptyView();
                        getView().showError(message);
                    }
                });
            }
        }).start();
    }

    /**
     * Load-more dispatch with the same type mapping, using the current option and parameters; it
     * sends the pageIndex already advanced by earlier successes.
     */
    @Override
    public void loadMore() {
        int type = currentOption.getType();
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                loadMoreCustomers(currentOption, queryParams);
                break;
            case 4:
                loadMoreLatestViewed(currentOption, queryParams.getMode());
                break;
            case 5:
                loadMoreNearby(currentOption, queryParams.getMode());
                break;
            default:
                break;
        }
    }

    /**
     * Requests the next page without resetting pageIndex or clearing the list. Visit codes are
     * sent as null, and the merge gets null side lists, so a later page adds only main-list
     * entries.
     */
    private synchronized void loadMoreCustomers(final CustomerListOption option, final QueryParams params) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.queryCustomerListByPage(pageIndex, pageSize, option.getQueryKey()
                        , null, params.getFilters()
                        , new CustomerSourceCallbacks.ListCallback() {
                            @Override
                            public void onSuccess(@NonNull final PageResult result) {
                                pageIndex++;
                                List<EmpInfo> mainList = result.getMainList();
                                final boolean hasMore = ListUtils.size(mainList) >= pageSize;

                                // With null side lists, mergeCustomers clears extraCodes, skips
                                // the sort, filters the main list against visitCodes alone and
                                // tags the result with currentOption.
                                customers.addAll(mergeCustomers(mainList, null, null));
                                // Deduplication by code across the whole list drops any entry
                                // already shown on an earlier page.
                                customers = ListUtils.distinctBy(customers, new ListUtils.KeyExtractor<EmpInfo, String>() {
                                    @Override
                                    public String getKey(EmpInfo element) {
                                        return element.getCode();
                                    }
                                });
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // finishLoadMore is called in both outcomes so the view's
                                        // load-more indicator always ends.
                                        getView().finishLoadMore();
                                        getView().setHasMore(hasMore);
                                        getView().setGroupIndex(result.getGroupIndex());
                                        setGroupIndex(result.getGroupIndex());
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String message) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().finishLoadMore();
                                        getView().showError(message);
                                        getView().onLoadFailed();
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Sends the same employee code and mode as the first load; after the append, distinctBy by
     * code drops any entry already in the list.
     */
    private synchronized void loadMoreLatestViewed(final CustomerListOption option, final int mode) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.queryLatestView(UserInfo.getUserInfo().getEmpCode()
                        , String.valueOf(mode), new ResultCallback<LatestViewedResult>() {
                            @Override
                            public void onSuccess(LatestViewedResult result) {
                                pageIndex++;
                                List<EmpInfo> results = null;
                                if (result != null) {
                                    results = result.getCustomers();
                                    if (!ListUtils.isEmpty(results)) {
                                        applySortTag(results, option);
                                        customers.addAll(results);
                                        customers = ListUtils.distinctBy(customers, new ListUtils.KeyExtractor<EmpInfo, String>() {
                                            @Override
                                            public String getKey(EmpInfo element) {
                                                return element.getCode();
                                            }
                                        });
                                    }
                                }

                                final boolean hasMore = ListUtils.size(results) >= pageSize;
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().setHasMore(hasMore);
                                        getView().finishLoadMore();
                                        getView().hideSideBar();
                                        getView().showCustomers(customers);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errorCode, final String message) {
                                postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A failure turns hasMore off, so no further load-more
                                        // requests follow for this list.
                                        getView().setHasMore(false);
                                        getView().finishLoadMore();
                                        getView().showError(message);
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Requests a fresh location for every extra page, so one list may hold pages fetched around
     * different points.
     */
    private synchronized void loadMoreNearby(final CustomerListOption option, final int mode) {
        locationProvider.requestLocation(new LocationListener() {
            @Override
            public void onLocation(final LocationPoint point) {
                BackgroundExecutor.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        dataSource.queryNearCustomersByPOI(point.getLatitude(), point.getLongitude()
                                , 30.0F, pageIndex, pageSize, mode, new ResultCallback<NearbyResult>() {
                                    @Override
                                    public void onSuccess(NearbyResult result) {
                                        pageIndex++;
                                        List<EmpInfo> results = null;
                                        if (result != null) {
                                            results = result.getCustomers();
                                            if (!ListUtils.isEmpty(results)) {
                                                // The new point is stamped only on this page's
                                                // entries; rows from earlier pages keep the point
                                                // they got.
                                                applyLocation(results, point);
                                                sortCustomers(results, option);
                                                applySortTag(results, option);
                                                // Only this page is sorted before the append, so
                                                // ordering by distance holds within each page but
                                                // not across pages.
                                                customers.addAll(results);
                                                customers = ListUtils.distinctBy(customers,
                                                        new ListUtils.KeyExtractor<EmpInfo, String>() {
                                                            @Override
                                                            public String getKey(EmpInfo element) {
                                                                return element.getCode();
                                                            }
                                                        });
                                            }
                                        }

                                        final boolean hasMore = ListUtils.size(results) >= pageSize;
                                        postToMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().setHasMore(hasMore);
                                                getView().finishLoadMore();
                                                getView().hideSideBar();
                                                getView().showCustomers(customers);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int errorCode, final String message) {
                                        postToMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                getView().setHasMore(false);
                                                getView().finishLoadMore();
                                                getView().showError(message);
                                            }
                                        });
                                    }
                                });
                    }
                });

            }

            @Override
            public void onLocationError(int errorCode, final String message) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        // A location error ends load-more and turns hasMore off, as a query
                        // failure does.
                        getView().setHasMore(false);
                        getView().finishLoadMore();
                        getView().showError(message);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onResetScroll() {
        // Passes straight through to the view.
        getView().resetScroll();
    }

    /**
     * Handles a sort-tab tap. From group mode it first deselects the group item and points the
     * status back at the remembered sort item. Then with status 0 it restores the pending option
     * and loads, with 1 it opens the menu and with 2 it closes it.
     */
    @Override
    public void onTabClicked() {
        // Any group index other than 0 is treated as leaving group mode.
        if (status.getGroupIndex() != 0) {
            getView().setGroupItemSelected(status.getItemIndex(), false);
            getView().setSortTabSelected(true);
            status.setGroupIndex(0);
            status.setItemIndex(status.getSortGroupItemIndex());
        }

        // 0: group mode, 1: sort menu closed, 2: sort menu open
        switch (status.getSortGroupStatus()) {
            case 0:
                status.setSortGroupStatus(1);
                // Coming back from a group, the pending sort option becomes current again before
                // the load.
                currentOption = pendingOption;

                // Example: with groupIndex 1 and sortGroupStatus 0, a tap deselects the group
                // item, sets status 1 and loads the pending sort; the next tap opens the menu (2)
                // and the one after that closes it (1).
                loadByType(currentOption, queryParams);
                break;
            case 1:
                status.setSortGroupStatus(2);
                getView().showSortMenu();
                break;
            case 2:
                status.setSortGroupStatus(1);
                getView().hideSortMenu();
                break;
            default:
                break;
        }
    }

    /**
     * From sort mode, the sort tab is deselected or its menu closed and the status set to 0. From
     * another group, the previous item is deselected. groupOptions.get throws if the position is
     * out of range.
     */
    @Override
    public void onGroupClicked(int position) {
        if (status.getGroupIndex() == 0) {
            switch (status.getSortGroupStatus()) {
                case 1:
                    getView().setSortTabSelected(false);
                    break;
                case 2:
                    getView().hideSortMenu();
                    break;
                default:
                    break;
            }
            status.setSortGroupStatus(0);
        } else if (status.getGroupIndex() == 1) {
            getView().setGroupItemSelected(status.getItemIndex(), false);
        }

        // The sort tab is deselected in every branch, so in the case 1 branch above the call
        // happens twice.
        getView().setSortTabSelected(false);
        getView().setGroupItemSelected(position, true);

        status.setItemIndex(position);
        status.setGroupIndex(1);
        // Only currentOption changes; pendingOption keeps the sort choice for the next
        // onTabClicked or onFilterChanged.
        currentOption = groupOptions.get(position);

        getView().hideSideBar();
        // A group tap always starts a first load, even when the same group is tapped again.
        loadByType(currentOption, queryParams);
    }

    /**
     * Acts only while the menu is open (status 2). A new position becomes both current and pending
     * and updates the tab text and menu check, and in every case the menu closes and the current
     * option reloads.
     */
    @Override
    public void onMenuClick(int position) {
        if (status.getSortGroupStatus() == 2) {
            // Choosing the item that is already selected skips the option change but still closes
            // the menu and reloads.
            if (status.getItemIndex() != position) {
                status.setItemIndex(position);
                // sortGroupItemIndex is the value later restored by onTabClicked and
                // onFilterChanged, so it must follow each new sort choice.
                status.setSortGroupItemIndex(position);
                currentOption = ListUtils.getSafely(sortOptions, position);

                ActionUtils.record(currentOption);

                // Keeping pendingOption in step means a later group visit returns to this sort.
                pendingOption = currentOption;
                getView().setSortTabText(currentOption.getName());
                getView().setSortMenuSelection(position);
            }

            status.setSortGroupStatus(1);
            getView().hideSortMenu();
            loadByType(currentOption, queryParams);
        }
    }

    @Override
    public void onMenuDismiss() {
        // A dismiss after onMenuClick finds the status already at 1 and does nothing.
        if (status.getSortGroupStatus() == 2) {
            status.setSortGroupStatus(1);
            getView().hideSortMenu();
        }
    }

    @Override
    public void hideFilterMenu() {
        // hideFilterMenu and onSearchHidden both hide the filter menu and touch no state.
        getView().setFilterMenuVisible(false);
    }

    @Override
    public void onSearchHidden() {
        getView().setFilterMenuVisible(false);
    }

    @Override
    public void showFilterMenu() {
        getView().setFilterMenuVisible(true);
    }

    @Override
    public void onItemClick(long position) {
        // The long position is cast to int and looked up safely in the presenter's list, which
        // matches the rows last given to showCustomers only if no load has changed it since.
        EmpInfo emp = ListUtils.getSafely(customers, (int) position);
        if (emp != null) {
            getView().openCustomerDetail(emp.getCode());
        }
    }

    @Override
    public void onSearchText(String text) {

    }

    @Override
    public void onRefreshStart() {
        // onRefreshStart and onRefreshEnd only toggle the view's refreshing indicator; loads
        // started elsewhere do not call them.
        getView().setRefreshing(true);
    }

    @Override
    public void onRefreshEnd() {
        getView().setRefreshing(false);
    }

    @Override
    public void onAddClicked() {
        // Both actions are handed straight to the view without touching presenter state.
        getView().startAddCustomer();
    }

    @Override
    public void onScreenClicked() {
        getView().showScreenPage();
    }

    /**
     * Builds one page in display order. Entries of the visiting list are marked visiting and come
     * first. Entries of the top list, filtered against visitCodes, follow them, and this upper
     * block is sorted together. Main-list entries, filtered against the combined key set, are then
     * appended in the order received. Sort tags from currentOption are set on every returned entry.
     * Either side list may be null or empty.
     */
    private List<EmpInfo> mergeCustomers(List<EmpInfo> mainList, List<EmpInfo> visitingList, List<EmpInfo> customerList) {
        // A new list is returned, but it holds the same EmpInfo objects, so flag and tag changes
        // affect the caller's entries.
        List<EmpInfo> originList = new ArrayList<>();
        // setVisiting changes the EmpInfo objects that were passed in, not copies.
        if (!ListUtils.isEmpty(visitingList)) {
            originList.addAll(visitingList);
            ListUtils.forEach(originList, new ListUtils.ElementConsumer<EmpInfo>() {
                @Override
                public void accept(EmpInfo element, int index) {
                    element.setVisiting(true);
                }
            });
        }

        // extraCodes is shared and is emptied on every call, so it only ever holds the codes of
        // the latest top list. A page loaded with a null top list leaves it empty.
        extraCodes.clear();
        // With a null or empty top list, no entry is marked top and only the visiting entries
        // reach the sort.
        if (!ListUtils.isEmpty(customerList)) {
            extraCodes.addAll(ListUtils.toKeys(customerList, new ListUtils.KeyExtractor<EmpInfo, String>() {
                @Override
                public String getKey(EmpInfo element) {
                    return element.getCode();
                }
            }));
            // Only the filtered top-list entries are added, but extraCodes above holds the codes
            // of the whole top list, including any filtered out.
            List<EmpInfo> results = ListUtils.filterByKeys(customerList, visitCodes, new ListUtils.KeyExtractor<EmpInfo, String>() {
                @Override
                public String getKey(EmpInfo element) {
                    return element.getCode();
                }
            });
            originList.addAll(results);
            // This pass runs over the whole merged list, so a visiting entry whose code is also in
            // the top list is marked top as well.
            ListUtils.forEach(originList, new ListUtils.ElementConsumer<EmpInfo>() {
                @Override
                public void accept(EmpInfo element, int index) {
                    if (extraCodes.contains(element.getCode())) {
                        element.setTop(true);
                    }
                }
            });
        }
        // Only the upper block is sorted; main-list entries are added after it in received order.
        if (!ListUtils.isEmpty(originList)) {
            sortCustomers(originList, currentOption);
        }

        // The key set for the main list is the union of visitCodes and the top list's codes.
        // With an empty top list it is just visitCodes.
        Set<String> excludeCodes = new HashSet<String>();
        excludeCodes.addAll(visitCodes);
        excludeCodes.addAll(extraCodes);
        // The main list is filtered against the union of visit codes and top-list codes.
        List<EmpInfo> results = ListUtils.filterByKeys(mainList, excludeCodes, new ListUtils.KeyExtractor<EmpInfo, String>() {
            @Override
            public String getKey(EmpInfo element) {
                return element.getCode();
            }
        });
        originList.addAll(results);
        // Every returned entry gets the tag of the currentOption field, whatever option started
        // the load.
        applySortTag(originList, currentOption);
        return originList;
    }

    /**
     * Sorts in place. Nulls go last, top entries before the rest, then visiting entries, and
     * within equal flags the option type picks the key. Collections.sort is stable, so pairs that
     * compare as 0 keep their order.
     */
    private void sortCustomers(List<EmpInfo> emps, final CustomerListOption option) {
        Collections.sort(emps, new Comparator<EmpInfo>() {
            @Override
            public int compare(EmpInfo o1, EmpInfo o2) {
                if (o1 == o2) {
                    return 0;
                } else if (o1 == null) {
                    return 1;
                } else if (o2 == null) {
                    return -1;
                } else {
                    if (o1.isTop() && !o2.isTop()) {
                        return -1;
                    } else if (!o1.isTop() && o2.isTop()) {
                        return 1;
                    } else {
                        if (o1.isVisiting() && !o2.isVisiting()) {
                            return -1;
                        } else if (!o1.isVisiting() && o2.isVisiting()) {
                            return 1;
                        } else {
                            String key1 = o1.getSortKey();
                            String key2 = o2.getSortKey();
                            // Timestamps, like the visit and follow times below, are parsed as
                            // longs with 0 for any value that does not parse, so such entries
                            // compare as the oldest.
                            long twoDisCount1 = ParseUtils.toLong(o1.getTimestamp(), 0L);
                            long twoDisCount2 = ParseUtils.toLong(o2.getTimestamp(), 0L);
                            // Type 1 falls through to the type 3 and type 0 comparisons on a tie.
                            switch (option.getType()) {
                                case 5:
                                    // Ascending distance: an entry at distance 120 comes before
                                    // one at 300, since 120 - 300 is negative.
                                    return o1.getDistance() - o2.getDistance();
                                case 1:
                                    long checkInDis1 = ParseUtils.toLong(o1.getLastVisitTime(), 0L);
                                    long checkInDis2 = ParseUtils.toLong(o2.getLastVisitTime(), 0L);
                                    if (checkInDis1 != checkInDis2) {
                                        // Descending last visit time: with times 100 and 200,
                                        // Long.compare(200, 100) is positive, so the entry at 200
                                        // comes first; on a tie control falls into case 3.
                                        return Long.compare(checkInDis2, checkInDis1);
                                    }
                                case 3:
                                    // For type 3 this guard skips the follow-time step and goes on
                                    // to the sort key; type 1, arriving on a tie, compares last
                                    // follow time in ascending order.
                                    if (option.getType() != 3) {
                                        long checkInDis3 = ParseUtils.toLong(o1.getLastFollowTime(), 0L);
                                        long checkInDis4 = ParseUtils.toLong(o2.getLastFollowTime(), 0L);
                                        if (checkInDis3 != checkInDis4) {
                                            return Long.compare(checkInDis3, checkInDis4);
                                        }
                                    }
                                case 0:
                                    // A null sort key goes after a non-null one; two null keys go
                                    // straight to the timestamp step.
                                    if (key1 == null && key2 != null) {
                                        return 1;
                                    } else if (key1 != null && key2 == null) {
                                        return -1;
                                    } else if (key1 != null && !key1.equals(key2)) {
                                        return key1.compareTo(key2);
                                    }
                                    // Equal or null sort keys fall back to newest timestamp first:
                                    // with timestamps 5 and 9, Long.compare(9, 5) is positive, so
                                    // the entry at 9 comes first.
                                    return Long.compare(twoDisCount2, twoDisCount1);
                                case 2:
                                    // Type 2 orders by timestamp alone, newest first.
                                    return Long.compare(twoDisCount2, twoDisCount1);
                                default:
                                    // Type 4 and any other type compare as equal, so the stable
                                    // sort keeps received order.
                                    return 0;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets each entry's sortType to the option type for types 0 to 5; for any other type the
     * entries keep whatever sortType they had.
     */
    private void applySortTag(List<EmpInfo> emps, final CustomerListOption option) {
        ListUtils.forEach(emps, new ListUtils.ElementConsumer<EmpInfo>() {
            @Override
            public void accept(EmpInfo element, int index) {
                switch (option.getType()) {
                    case 0:
                        element.setSortType(0);
                        break;
                    case 1:
                        element.setSortType(1);
                        break;
                    case 2:
                        element.setSortType(2);
                        break;
                    case 3:
                        element.setSortType(3);
                        break;
                    case 4:
                        element.setSortType(4);
                        break;
                    case 5:
                        element.setSortType(5);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Stamps the same device point on every entry; the nearby paths call it before sorting.
     */
    private void applyLocation(List<EmpInfo> emps, final LocationPoint point) {
        ListUtils.forEach(emps, new ListUtils.ElementConsumer<EmpInfo>() {
            @Override
            public void accept(EmpInfo element, int index) {
                element.setLocation(point.getLatitude(), point.getLongitude());
            }
        });
    }

    private void setView(CustomerListContract.View view) {
        this.view = view;
    }

    private CustomerListContract.View getView() {
        return this.view;
    }

    private void postToMain(Runnable task) {
        // A new Handler is made on each call, but all of them share the main looper's queue, so
        // tasks run in the order they were posted.
        new Handler(Looper.getMainLooper()).post(task);
    }

    // The page is enlarged by the number of visit codes sent along with the query.
    private int calcPageSize(int visitCount) {
        // For example, 0 visit codes give 20 and 5 give 25.
        return visitCount + 20;
    }

    /**
     * Holds tab state as ints: sortGroupStatus is 0 in group mode, 1 for sort with the menu closed
     * and 2 for sort with the menu open; groupIndex is 0 for sort and 1 for group; itemIndex is
     * the selected position in that mode; and sortGroupItemIndex remembers the last sort position.
     */
    public static class CustomerListStatus {
        private int sortGroupStatus;
        private int groupIndex;
        private int itemIndex;
        private int sortGroupItemIndex;
        private boolean hasFilter;

        public CustomerListStatus(int itemIndex) {
            // Starts in sort mode with the menu closed and no filter, so sortGroupItemIndex equals
            // itemIndex.
            this(0, itemIndex, 1, false);
        }

        public CustomerListStatus(int groupIndex, int itemIndex, int sortGroupStatus, boolean hasFilter) {
            this.groupIndex = groupIndex;
            this.itemIndex = itemIndex;
            this.sortGroupStatus = sortGroupStatus;
            this.hasFilter = hasFilter;
            // When built directly in group mode, sortGroupItemIndex keeps the int default of 0
            // until a sort choice sets it.
            if (groupIndex == 0) {
                sortGroupItemIndex = itemIndex;
            }
        }

        @ItemStatus
        public int getGroupIndex() {
            return groupIndex;
        }

        public void setGroupIndex(@ItemStatus int groupIndex) {
            this.groupIndex = groupIndex;
        }

        @ItemStatus
        public int getSortGroupStatus() {
            return sortGroupStatus;
        }

        public void setSortGroupStatus(@ItemStatus int sortGroupStatus) {
            this.sortGroupStatus = sortGroupStatus;
        }

        @ItemStatus
        public int getItemIndex() {
            return itemIndex;
        }

        public void setItemIndex(@ItemStatus int itemIndex) {
            this.itemIndex = itemIndex;
        }

        @ItemStatus
        public int getSortGroupItemIndex() {
            return sortGroupItemIndex;
        }

        public void setSortGroupItemIndex(@ItemStatus int sortGroupItemIndex) {
            this.sortGroupItemIndex = sortGroupItemIndex;
        }

        @Override
        public String toString() {
            return "CustomerListStatus{" +
                    "sortGroupStatus=" + sortGroupStatus +
                    ", groupIndex=" + groupIndex +
                    ", itemIndex=" + itemIndex +
                    ", sortGroupItemIndex=" + sortGroupItemIndex +
                    ", hasFilter=" + hasFilter +
                    '}';
        }

        /**
         * Has no elements and source retention, so it exists only in source; it marks the int
         * state accessors and checks no values by itself.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemStatus {

        }

    }
}
