/*
 * Drives a paged, filterable list of clues inside one selected clue pool. The constructor binds
 * the filter panel, creates the query and loads the pool channel settings, and the filters are
 * rebuilt once those settings arrive. loadPools selects the first pool through switchPool, which
 * resets paging, filters and title before calling loadClues. Panel results reach applyFilters as a
 * map, and removing a filter card goes through applyFilterItem. Both, like changeSort, switching
 * pools and reload, reset the shared paging state (pageNo, loadedCount, totalCount) before a new
 * first-page query. filterFieldCodes ties panel codes for custom options to option codes and must
 * stay in step with the filter list.
 */
package com.talnodex.hqcrm.clue.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.talnodex.StringResolver;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.hqcrm.clue.entity.CluePool;
import com.talnodex.hqcrm.clue.entity.ClueListPage;
import com.talnodex.hqcrm.clue.entity.ClueListQuery;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.clue.permission.ClueChangeWatcher;
import com.talnodex.hqcrm.clue.ui.ClueSearchActivity;
import com.talnodex.hqcrm.clue.ui.ClueSeaView;
import com.talnodex.hqcrm.crmcommon.dlg.SelectionListener;
import com.talnodex.hqcrm.crmcommon.dlg.SinlgeChoiceDlgFragment;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.repo.entity.ProjectOptionSelection;
import com.talnodex.hqcrm.rx.FilterHelper;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.StringListUtils;
import com.talnodex.widget.dialogfragment.listener.DialogChoiceListener;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ClueListPresenter2 extends MvpPresenter<ClueSeaView> {
    /**
     * Panel code of the first custom-option filter. A custom filter's code minus this value gives
     * its position in filterFieldCodes.
     */
    private int filterCodeBase;
    /**
     * Option codes in the order their filters were added, filled by fillFilterList and read by
     * buildQueryParams and removeFilterValue.
     */
    private List<String> filterFieldCodes = new ArrayList<>();


    private ClueManager repo = CrmFactory.create();
    private CommonFilterLauncher filterManager;
    private ClueListQuery queryParams;
    /**
     * Number of records received since the last resetPaging, summed across pages.
     */
    private int loadedCount;
    /**
     * Total reported by the latest page response, and 0 after a reset.
     */
    private int totalCount;
    private ClueChangeWatcher dataLoader;
    private List<CluePool> pools;
    /**
     * Null until loadPools finds at least one pool; loadClues and openSearch do nothing while it
     * is null.
     */
    private CluePool currentPool;
    /**
     * Pool channel settings passed to buildClaimFilters. They are null during the first
     * rebuildFilters call in the constructor.
     */
    private List<ConfigItem> settings;


    public ClueListPresenter2(ClueSeaView view) {
        attach(view);
        this.filterManager = new CommonFilterLauncher();
        // At this point currentPool and settings are still null, so the first filter list is built
        // without pool or settings.
        rebuildFilters();
        queryParams = new ClueListQuery();
        loadSettings();

        // The watcher's refresh callback reloads the list from page one.
        dataLoader = new ClueChangeWatcher(new ClueChangeWatcher.RefreshCallback() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    public void stopLoading() {
        // Asks the watcher to notify; any notification comes back through the constructor's
        // callback as a reload.
        dataLoader.notifyIfChanged();
    }

    @Override
    public void detach() {
        super.detach();
        // The watcher is disposed after the base detach.
        dataLoader.dispose();
    }

    /**
     * Passes the item to the filter panel, drops its value from the current query filter, then
     * queries again from the first page.
     */
    public void applyFilterItem(CrmOptionItem item) {
        // The panel is updated first, then the query. Paging is reset so the new result replaces
        // the list rather than being appended.
        FilterHelper.removeOption(filterManager, item);
        removeFilterValue(item);
        resetPaging();
        loadClues();
    }

    public void clearFilters() {
        filterManager.start();
    }


    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded to the filter launcher bound by rebuildFilters.
        filterManager.handleResult(requestCode, resultCode, data);
    }

    private void loadSettings() {
        repo.getPoolChannels()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<ConfigItem>>() {
                @Override
                public void accept(List<ConfigItem> settings) throws Exception {
                    ClueListPresenter2.this.settings = settings;
                    // Rebuilt because buildFilterList passes these settings to buildClaimFilters.
                    rebuildFilters();
                }
            }, errorConsumer());
    }

    public void changeSort(SortItem item) {
        int newOrder = item.getSortValue();
        // Choosing the current order again does nothing, so no request is sent.
        if (newOrder == queryParams.getOrderType()) {
            return;
        }
        resetPaging();
        queryParams.setOrderType(newOrder);
        loadClues();
    }

    /**
     * Replaces the whole query filter with one built from the panel map. userData collects the
     * chosen items, which are then shown as removable filter cards.
     */
    public void applyFilters(Map params) {
        resetPaging();
        List<CrmOptionItem> userData = new ArrayList<>();
        queryParams.setClueFilter(buildQueryParams(params, userData));
        getView().showFilterCards(userData);
        loadClues();
    }

    /**
     * Once every record is loaded, load-more is stopped and a message is shown instead of
     * requesting another page.
     */
    public void loadMore() {
        if (hasMore()) {
            // Only pageNo advances here. loadedCount grows when the page arrives, which keeps
            // hasMore correct.
            queryParams.setPageNo(queryParams.getPageNo() + 1);
            loadClues();
        } else {
            getView().setLoadingMore(false);
            getView().showMessage(StringResolver.getString(R.string.meiyougengduoshujule));
        }
    }

    private boolean hasMore() {
        // For example, 20 of 45 loaded gives true, and 45 of 45 gives false. After resetPaging
        // both are 0, so it is false until the first page arrives.
        return loadedCount < totalCount;
    }

    public void showPoolPicker(FragmentManager fm) {
        // Once pools is non-empty, loadPools has also set currentPool, whose id marks the
        // preselected entry.
        if (CollectionUtils.isEmpty(pools)) {
            return;
        }
        SinlgeChoiceDlgFragment.show(
            fm, StringResolver.getString(R.string.switch_clue_pool_title), currentPool.id, pools, new SelectionListener<CluePool>() {
                @Override
                public void onSelected(CluePool item) {
                    switchPool(item);
                }
            });
    }

    private void switchPool(CluePool item) {
        // Picking the pool that is already current changes nothing.
        if (currentPool == null || !currentPool.id.equals(item.id)) {
            currentPool = item;
            resetPaging();
            // Filters are rebuilt after currentPool is set, because hasPool, and with it the
            // filter list, depends on the new pool.
            rebuildFilters();
            queryParams.setPoolId(currentPool.id);
            // A fresh filter drops every selection from the previous pool, including the date
            // range and template id, and the null cards clear their display.
            queryParams.setClueFilter(new ClueListQuery.ClueListFilter());
            getView().showTitle(currentPool.name);
            getView().showFilterCards((List) null);
            loadClues();
        }
    }

    private void rebuildFilters() {
        // The fixed string argument is passed to the launcher as it stands.
        filterManager.bindActivity(getActivity2(), buildFilterList(), "007");
    }

    private List<FilterData> buildFilterList() {
        List<FilterData> list = repo.buildClaimFilters(hasPool(), settings);
        // Custom-option filters are numbered from this base, after the filters returned by the
        // repository.
        filterCodeBase = 1543;
        fillFilterList(filterCodeBase, list);
        return list;
    }

    public void openSearch() {
        if (null != currentPool) {
            // The pool's code is passed to search rather than its id.
            ClueSearchActivity.startWithPoolId(getActivity2(), currentPool.getCode());
        }
    }

    public boolean hasPool() {
        // True only when a pool is selected and it reports isManager.
        return currentPool != null && currentPool.isManager();
    }

    private void removeFilterValue(CrmOptionItem item) {
        if (item == null) {
            return;
        }
        // The card's type is the panel code it was created with in buildQueryParams, so it selects
        // the same branch here.
        int filterCode = item.getType();
        ClueListQuery.ClueListFilter cqp = queryParams.getClueFilter();
        switch (filterCode) {
            case 10:
                // Follow types are stored as one joined value, so removing any one card clears all
                // of them.
                cqp.setFollowType(null);
                break;
            case 11:
                List<String> sources = cqp.getSource();
                FilterHelper.removeCodeFromList(sources, item);
                break;
            case 1541:
                cqp.clearDates();
                break;
            default:
                // For example, card type 1545 with a base of 1543 gives index 2, the third custom
                // option's code.
                int fieldIndex = filterCode - filterCodeBase;
                String targetCode = filterFieldCodes.get(fieldIndex);
                List<ProjectOptionSelection> options = cqp.getOptions();
                if (options == null) {
                    return;
                }
                Iterator<ProjectOptionSelection> iterator = options.iterator();
                while (iterator.hasNext()) {
                    ProjectOptionSelection option = iterator.next();
                    if (option.getOptionCode().equals(targetCode)) {
                        List<String> selections = option.getSelections();
                        if (selections == null) {
                            return;
                        }
                        Iterator<String> it = selections.iterator();
                        while (it.hasNext()) {
                            String one = it.next();
                            String code = item.getCode();
                            if (one != null && one.equals(code)) {
                                // The method returns right after removing from the list, so
                                // iteration never continues past the change. An option left with
                                // no selections is dropped from the query entirely.
                                selections.remove(one);
                                if (selections.isEmpty()) {
                                    options.remove(option);
                                }
                                return;
                            }
                        }
                        return;
                    }
                }
        }
    }

    public void loadPools() {
        repo
            .getCluePools()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(loadingConsumer())
            .subscribe(new Consumer<List<CluePool>>() {
                @Override
                public void accept(List<CluePool> pools) throws Exception {
                    final ClueSeaView view = getView();
                    // The view may already be detached when the response arrives.
                    if (view == null) {
                        return;
                    }

                    hideLoading();

                    if (CollectionUtils.isEmpty(pools)) {
                        view.showClues(null);
                        view.setPoolPickerVisible(false);
                        final FragmentActivity activity = (FragmentActivity) getActivity2();
                        // With no pool available, the user only gets a confirm dialog, and
                        // confirming closes the screen.
                        DialogFragmentUtils.showSingleConfirmWithListener(activity.getSupportFragmentManager(),
                                StringResolver.getString(R.string.no_clue_pool_hint),
                                StringResolver.getString(R.string.queding), new DialogChoiceListener() {
                            @Override
                            public void onClick() {
                                activity.finish();
                            }
                        });
                    } else {
                        ClueListPresenter2.this.pools = pools;
                        view.setPoolPickerVisible(true);
                        // The first pool becomes current, which also triggers the first clue load.
                        switchPool(ClueListPresenter2.this.pools.get(0));
                    }
                }
            }, errorConsumer());
    }

    public void loadClues() {
        // Nothing is requested until a pool has been chosen.
        if (null == currentPool) {
            return;
        }
        repo
            .getClueListByFilter(queryParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(loadingConsumer())
            .subscribe(new Consumer<ClueListPage>() {
                @Override
                public void accept(ClueListPage response) throws Exception {
                    ClueSeaView v = getView();
                    // A null response returns before hideLoading, so the loading state stays as it
                    // is.
                    if (v == null || response == null) {
                        return;
                    }

                    // Page 1 replaces the shown list and later pages append to it.
                    if (queryParams.getPageNo() == 1) {
                        v.showClues(response);
                    } else {
                        v.appendClues(response);
                    }

                    hideLoading();
                    v.showTitle(currentPool.name);

                    // The total is taken from each page, and the loaded count adds that page's
                    // size. For example, a first page of 20 out of 45 makes it pullable; a third
                    // page of 5 brings it to 45 and pull is turned off.
                    totalCount = response.getRecordCount();
                    loadedCount += CollectionUtils.size(response.getRecords());
                    v.setPullable(hasMore());
                }
            }, errorConsumer());
    }


    public void reload() {
        // This is the entry point used by the watcher callback.
        resetPaging();
        loadClues();
    }


    private void resetPaging() {
        loadedCount = 0;
        totalCount = 0;
        queryParams.setPageNo(1);
    }

    private void fillFilterList(int startIndex, List<FilterData> result) {
        List<CustomOption2> options = repo.getCachedOptions();
        // When there are no cached options, filterFieldCodes is left as it was.
        if (CollectionUtils.isEmpty(options)) {
            return;
        }
        filterFieldCodes.clear();
        for (int i = 0; i < options.size(); i++) {
            CustomOption2 option = options.get(i);
            if (option == null) {
                continue;
            }
            ListFilterData2 filter = new ListFilterData2();
            // the index must match the position of the option's code in filterFieldCodes
            filter.setIndex(startIndex + filterFieldCodes.size());
            filter.setMultipleSelected(true);
            filter.setTitle(option.getDesc());
            ArrayList<ListFilterData2.ListItem> selections = new ArrayList<>();

            List<CustomOption2.Selection> originalSelections = option.getSelections();
            if (CollectionUtils.isEmpty(originalSelections)) {
                // The filter is dropped before its code is recorded, so the index stays unused.
                continue;
            }

            for (CustomOption2.Selection os : originalSelections) {
                if (os == null) {
                    continue;
                }
                ListFilterData2.ListItem item = new ListFilterData2.ListItem();
                item.code = os.getCode();
                item.name = os.getDesc();
                selections.add(item);
            }
            filterFieldCodes.add(option.getCode());
            filter.setItems(selections);
            result.add(filter);
        }
    }

    private ClueListQuery.ClueListFilter buildQueryParams(Map params, List<CrmOptionItem> userData) {
        ClueListQuery.ClueListFilter queryParams = new ClueListQuery.ClueListFilter();
        Iterator iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            // Keys are boxed integers, which are unboxed to the panel codes.
            int code = (int) iterator.next();
            switch (code) {
                case 10:
                    List<String> followTypes = FilterHelper.collectListSelection(params, code, userData);
                    if (!CollectionUtils.isEmpty(followTypes)) {
                        // Multiple follow types are sent as one joined string.
                        queryParams.setFollowType(StringListUtils.joinNonEmpty(followTypes));
                    }
                    break;
                case 11:
                    List<String> sources = FilterHelper.collectListSelection(params, code, userData);
                    if (!CollectionUtils.isEmpty(sources)) {
                        queryParams.setSource(sources);
                    }
                    break;

                case 1541:
                    queryParams.setDateRange(FilterHelper.buildTimeSummary(params, code, userData));
                    // 筛选参数 模板id
                    String templateId = TemplateManager.getInstance().getTemplate("crm-cluepool").getTemplateId();
                    queryParams.setTemplateId(templateId);
                    break;
                default:
                    // Any other code is treated as a custom-option filter whose value is the list
                    // of chosen items.
                    ArrayList<ListFilterData2.ListItem> selections = (ArrayList) params.get(code);
                    if (CollectionUtils.isEmpty(selections)) {
                        // Empty selections skip this key and move on to the next one.
                        continue;
                    }

                    ArrayList<String> values = new ArrayList<>(selections.size());
                    for (ListFilterData2.ListItem selection : selections) {
                        values.add(selection.code);
                        // Each chosen item becomes a card tagged with this code, so
                        // removeFilterValue can map it back later.
                        userData.add(new CrmOptionItem(selection.name, selection.code, code));
                    }
                    // The code minus the base gives the option's position, just as in
                    // removeFilterValue.
                    int fieldCodeIndex = code - filterCodeBase;
                    String fieldCode = filterFieldCodes.get(fieldCodeIndex);
                    ProjectOptionSelection option = new ProjectOptionSelection();
                    option.setOptionCode(fieldCode);
                    option.setSelections(values);
                    queryParams.addOption(option);
            }
        }
        return queryParams;
    }

    private Consumer<Disposable> loadingConsumer() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Shown at subscription time, before the request runs.
                getView().showLoadingDialog();
            }
        };
    }

    /**
     * Shared error handler. It is ignored once the view is detached; otherwise it clears loading,
     * shows the message as the title and updates the empty view.
     */
    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ClueSeaView view = getView();
                if (view == null) {
                    return;
                }
                hideLoading();
                view.showTitle(throwable.getMessage());
                view.updateEmptyView();
            }
        };
    }

    private void hideLoading() {
        // There is no null check here; the callers check the view before calling.
        ClueSeaView view = getView();
        view.dismissLoading();
        view.setLoadingMore(false);
        view.setBusy(false);
    }

    public List<SortItem> getSortItems() {
        return repo.getSortOptions();
    }
}
