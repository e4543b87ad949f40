/*
 * Drives a paged list of clue records from one public sea pool at a time, with sorting, filtering
 * and switching among the user's pools. loadPublicSeas fetches the pools and calls
 * switchPublicSea, which sets currentPublicSea and the pool id in queryParam; onRefresh sends
 * nothing until then. Sorting, filter results and load-more change the shared queryParam and the
 * paging counters, then call onRefresh, which replaces the list on page 1 and appends on later
 * pages. Filter results also fill selectedItems, and removeSelection undoes one choice in
 * queryParam. Customer events on RxBus make onResume reload once.
 */
package com.talnodex.hqcrm.publicsea.presenter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.talnodex.StringResolver;
import com.talnodex.base.Event;
import com.talnodex.basechoose.ui.AreaChooseActivity;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.customer.data.loader.CustomerStringLoader;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.repo.entity.SortAndFilterParam;
import com.talnodex.hqcrm.publicsea.entity.PublicSea;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaQuery;
import com.talnodex.hqcrm.publicsea.repository.PublicSeaRepositoryFacade;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaListView;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaSearchActivity;
import com.talnodex.hqcrm.publicsea.ui.SelectPublicSeaDlgFragment;
import com.talnodex.hqcrm.rx.FilterHelper;
import com.talnodex.hqcrm.rx.RxBus;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.rx.ErrorHandlers;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.dialogfragment.listener.DialogChoiceListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线索公海列表数据操作类
 *
 */
public class PublicSeaListPresenter extends SearchBasePresenter<PublicSeaListView> {
    private PublicSeaRepositoryFacade repository;
    /**
     * Set by the RxBus subscription for any event type other than DELETE, and cleared in onResume
     * after one reload, so several updates while paused cause a single refresh.
     */
    private boolean needRefresh; // 有增加，或修改时，才需要刷新
    /**
     * Bound with filter definitions that depend on isFiltered, so it is bound again whenever the
     * pool changes.
     */
    private CommonFilterLauncher filterManager;
    /**
     * One request object is reused for every page: pool id, order type, clue filter and page index
     * are changed in place before each onRefresh.
     */
    private PublicSeaQuery queryParam;
    private PublicSea currentPublicSea;
    private List<PublicSea> publicSeaList;
    /**
     * Each entry keeps its filter type code (5, 6, 7, 8, 1539 or 1540), so removeSelection can
     * tell which query field to edit.
     */
    private List<CrmOptionItem> selectedItems; // 从过滤器中选中的项目
    /**
     * loadedCount sums the records received across pages, and recordCount holds the total from the
     * latest response. resetPaging sets both to 0.
     */
    private int loadedCount;
    private int recordCount;
    /**
     * Used to pick this pool again when the pool list loads, and as part of the area chooser key.
     */
    private String selectedId; // 之前被选中的线索公海的id

    public PublicSeaListPresenter(PublicSeaListView view) {
        super(view);

        repository = CrmFactory.getPublicSeaRepository();

        filterManager = new CommonFilterLauncher();
        // No pool is chosen yet, so isFiltered is false here and the non-manager filter set is
        // bound; switchPublicSea binds again once the pool is known.
        filterManager.bindActivity(getActivity2(), getFilterItems(), "007");

        queryParam = new PublicSeaQuery();
        // Page indexes start at 1, and onRefresh treats page 1 as a fresh list.
        queryParam.setPageIndex(1);

        subscribeDataChanges();
    }

    /**
     * 订阅客户数据变化通知事件
     */
    private void subscribeDataChanges() {
        // The disposable is handed to addDisposable. DELETE events drop the row at once. Any other
        // type, such as the UPDATE posted by PublicSeaClaimPresenter after a claim, only flags a
        // reload for the next onResume.
        addDisposable(RxBus.getInstance().toObservable(CustomerStringLoader.class).subscribe(new Consumer<CustomerStringLoader>() {
            @Override
            public void accept(CustomerStringLoader loader) throws Exception {
                if (loader.getType() == Event.EventType.DELETE) {
                    getView().removeRecord(loader.getSource());
                } else {
                    needRefresh = true;
                }
            }
        }, ErrorHandlers.defaultHandler()));
    }

    @Override
    public void onResume() {
        if (needRefresh) {// 有增加，或修改时，才刷新
            refresh();
            needRefresh = false;
        }
    }

    @Override
    public void detach() {
        super.detach();
    }

    /**
     * 添加一条筛选规则
     */
    public void applySelection(CrmOptionItem item) {
        // The order matters. The filter launcher is updated first, then the request parameters for
        // the same item are synced, then a reload runs from the first page.
        FilterHelper.removeOption(filterManager, item);
        removeSelection(item);
        refresh();
    }

    public PublicSea getCurrentPublicSea() {
        return currentPublicSea;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void openAreaChooser() {
        // Ties the area chooser's state to the previously selected pool id before the filter
        // screen is opened.
        String key = "publicsea" + selectedId;
        AreaChooseActivity.setCurrentKey(key);
        filterManager.start();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded from the host activity so the filter launcher can read the result of the
        // screen it started.
        filterManager.handleResult(requestCode, resultCode, data);
    }

    /**
     * 执行通用排序操作
     */
    public void applySort(SortItem sortData) {
        int sortValue = sortData.getSortValue();
        // Only a changed order reloads; choosing the current order again does nothing. Paging is
        // reset first so the new order starts again from page 1.
        if (sortValue != queryParam.getOrderType()) {
            resetPaging();
            queryParam.setOrderType(sortValue);
            getView().setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * 执行通用过滤操作
     */
    public void applyFilters(Map data) {
        // Filter results replace the whole clue filter rather than merging with it, and
        // buildQueryParam also rebuilds selectedItems.
        resetPaging();
        queryParam.setClueFilter(buildQueryParam(data));
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Example: a total of 45 with 40 rows loaded gives hasMore true, so the page index moves
        // from, say, 2 to 3 and onRefresh appends that page.
        if (hasMore()) {
            queryParam.setPageIndex(queryParam.getPageIndex() + 1);
            onRefresh();
        } else {
            getView().setLoadingMore(false);
            getView().showMessage(StringResolver.getString(R.string.meiyougengduoshujule));
        }
    }

    private boolean hasMore() {
        // Both counters are 0 after resetPaging, so this stays false until a response reports a
        // larger total.
        return loadedCount < recordCount;
    }

    public void showSelectedItems() {
        getView().showList(selectedItems);
    }

    /**
     * 切换线索公海
     */
    public void showPublicSeaSwitcher(FragmentManager fm) {
        // The switcher opens only after loadPublicSeas has stored a non-empty pool list.
        // currentPublicSea is set in the same callback, so its id can mark the current choice.
        if (!CollectionUtils.isEmpty(publicSeaList)) {
            SelectPublicSeaDlgFragment.show(fm,
                    StringResolver.getString(R.string.switch_public_sea_title),
                    currentPublicSea.id,
                    publicSeaList,
                    new SelectPublicSeaDlgFragment.OnSeaSelectedListener() {
                        @Override
                        public void onSelected(PublicSea publicSea) {
                            switchPublicSea(publicSea);
                        }
                    });
        }
    }

    private void switchPublicSea(PublicSea publicSea) {
        // 重新选择的是另外一个线索公海，全部需要重载
        if (currentPublicSea == null || !currentPublicSea.id.equals(publicSea.id)) {
            // Choosing the pool that is already current does nothing and keeps the loaded pages
            // and filter choices.
            currentPublicSea = publicSea;

            // Paging and the chosen filter chips belong to the previous pool, so they are cleared
            // and the empty chip list is pushed to the view.
            resetPaging();
            resetSelectedItems();

            showSelectedItems();

            getView().showPoolName(currentPublicSea.name);

            // isFiltered depends on the new pool's manager flag, and that flag changes which
            // filter items are offered, so the launcher is bound again.
            filterManager.bindActivity(getActivity2(), getFilterItems(), "007");
            queryParam.setCluePoolId(currentPublicSea.id);
            // Only the refreshing indicator is turned on here; this method does not call onRefresh
            // itself.
            getView().setRefreshing(true);
        }
    }

    /**
     * 获取筛选项目定义，用于筛选器的加载
     */
    public List<FilterData> getFilterItems() {
        // The manager flag from isFiltered decides which filter definitions the repository
        // returns.
        return repository.getFilterOptions(isFiltered());
    }

    public void openSearchActivity() {
        if (currentPublicSea != null) {
            PublicSeaSearchActivity.start(getActivity2(), currentPublicSea);
        }
    }

    public boolean isFiltered() {
        // False before any pool is chosen.
        return currentPublicSea != null && currentPublicSea.isManager();
    }

    /**
     * 删除一条筛选规则， 用于在项目过滤器中移除一条筛选项时，同步删除对应的网络请求参数
     */
    public void removeSelection(CrmOptionItem item) {
        // Type codes match the keys read in buildQueryParam. Status and follow depth are stored as
        // comma-joined strings, so the shortened string is written back, while the list-valued
        // fields are edited in place.
        if (item != null) {
            int type = item.getType();
            PublicSeaQuery.PublicSeaFilter queryFilter = queryParam.getClueFilter();
            switch (type) {
                case 5: // 线索状态
                    queryFilter.setClueStatus(FilterHelper.removeCode(queryFilter.getClueStatus(), item));
                    break;
                case 6: // 跟进深度
                    queryFilter.setFollowDepth(FilterHelper.removeCode(queryFilter.getFollowDepth(), item));
                    break;
                case 7: // 客户级别
                    FilterHelper.removeCodeFromList(queryFilter.getCustomerLevelKeyArr(), item);
                    break;
                case 8: // 所属行业
                    FilterHelper.removeCodeFromList(queryFilter.getIndustryKeyArr(), item);
                    break;
                case 1539:// 区域

                    // 处理当选项包括多省多城市时，删除多个地区选项的情况
                    List<SortAndFilterParam.CustomerArea> areas = queryFilter.getCustomerAreaArr();
                    if (!CollectionUtils.isEmpty(areas)) {
                        // The label lets the code leave both the area loop and the city loop right
                        // after a removal, so neither iterator is used on a list that was just
                        // changed.
                        areaLoop:
                        for (SortAndFilterParam.CustomerArea area : areas) {
                            if (area != null) {
                                String value = item.getValue();
                                // A chip may name a province or a city. A province match removes
                                // the whole area entry, and a city match removes only that city.
                                if (value.equals(area.getProvince())) {
                                    areas.remove(area);
                                    break;
                                } else {
                                    List<String> cityList = area.getCityList();
                                    if (cityList != null) {
                                        for (String city : cityList) {
                                            if (value.equals(city)) {
                                                // 删除城市选项
                                                cityList.remove(city);
                                                if (cityList.isEmpty()) {// 当省对应的城市都被删除后，则删除该省对象本身
                                                    areas.remove(area);
                                                }
                                                break areaLoop;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 1540: // 产品
                    FilterHelper.removeCodeFromList(queryFilter.getProductKeyArr(), item);
                default:
                    break;
            }
        }
    }

    /**
     * Runs before every reload from the first page, so onRefresh sees page index 1 and replaces
     * the list instead of appending to it.
     */
    private void resetPaging() {
        loadedCount = 0;
        recordCount = 0;
        queryParam.setPageIndex(1);
    }

    public void refresh() {
        resetPaging();
        onRefresh();
    }

    public List<SortItem> getSortItems() {
        return repository.getSortOptions();
    }

    /**
     * 首次加载，只加载线索公海池信息
     */
    public void loadPublicSeas() {
        // Fetches only the pools; the clues are loaded after switchPublicSea. Emission is delayed
        // by one second, and the loading dialog is shown on subscribe unless the subscription is
        // already disposed.
        addDisposable(repository.listPublicSeasByUser()
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (!disposable.isDisposed()) {
                            getView().showLoadingDialog();
                        }
                    }
                })
                .subscribe(new Consumer<List<PublicSea>>() {
                    @Override
                    public void accept(List<PublicSea> publicSeaList) throws Exception {
                        // The view may be gone when the delayed result arrives, so nothing is
                        // touched when it is null.
                        PublicSeaListView view = getView();
                        if (view != null) {
                            if (!CollectionUtils.isEmpty(publicSeaList)) {
                                PublicSeaListPresenter.this.publicSeaList = publicSeaList;
                                view.setFilterVisible(true);

                                PublicSea target = null;
                                // Prefers the pool whose id came through setSelectedId. If no id
                                // is set, or that id is not in the list, the first pool is used.
                                if (selectedId != null) {
                                    for (PublicSea seaTemp : PublicSeaListPresenter.this.publicSeaList) {
                                        if (seaTemp != null && selectedId.equals(seaTemp.id)) {
                                            target = seaTemp;
                                            break;
                                        }
                                    }
                                }

                                if (target == null) {
                                    target = PublicSeaListPresenter.this.publicSeaList.get(0);
                                }

                                switchPublicSea(target);
                            } else {
                                // With no pools, the list is cleared and the filters are hidden,
                                // and the only action left is a confirm dialog that finishes the
                                // activity.
                                resetLoadingViews();

                                view.showPool(null); // 重置列表界面
                                view.setFilterVisible(false);

                                // 没有线索公海，给出提示
                                final FragmentActivity activity = (FragmentActivity) getActivity2();
                                FragmentManager fm = activity.getSupportFragmentManager();

                                DialogFragmentUtils.showSingleConfirmWithListener(fm, StringResolver.getString(R.string.no_public_sea_hint),
                                        StringResolver.getString(R.string.queding),
                                        new DialogChoiceListener() {
                                            @Override
                                            public void onClick() {
                                                activity.finish();
                                            }
                                        });
                            }
                        }
                    }
                }, createErrorHandler()));
    }

    @Override
    public void onRefresh() {
        // 执行数据加载
        if (currentPublicSea != null) {
            // Sends the shared queryParam, so the page index, order, pool and filters are whatever
            // the last caller set. With no current pool, nothing is sent and the refresh indicator
            // is left as it is.
            addDisposable(repository.searchPublicSeas(queryParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PublicSeaListResponse>() {
                        @Override
                        public void accept(PublicSeaListResponse response) throws Exception {
                            PublicSeaListView view = getView();
                            if (view != null && response != null) {
                                // 第一页与后续页分别展示
                                if (queryParam.getPageIndex() == 1) {
                                    view.showPool(response);
                                } else {
                                    view.appendPool(response);
                                }
                                resetLoadingViews();
                                view.showPoolName(currentPublicSea.name);
                                // Example: a total of 45 arriving in pages of 20, 20 and 5 gives
                                // loadedCount 45 after the third page, so load-more is disabled.
                                recordCount = response.recordCount;
                                loadedCount += CollectionUtils.size(response.records);

                                // 根据加载结果，如果还有剩余数据，则提示还有更多的数据可以加载
                                view.setLoadMoreEnabled(hasMore());
                            }
                        }
                    }, createErrorHandler())
            );
        }
    }

    private void resetSelectedItems() {
        // Created on first use so that the first buildQueryParam or pool switch has a list to
        // fill; later calls clear the same list object.
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        } else {
            selectedItems.clear();
        }
    }

    /**
     * 根据筛选器回调参数， 构建线索公海查询接口的过滤参数
     */
    private PublicSeaQuery.PublicSeaFilter buildQueryParam(Map data) {
        PublicSeaQuery.PublicSeaFilter param = new PublicSeaQuery.PublicSeaFilter();
        // Must run before the extract helpers, because they append every chosen option to
        // selectedItems. The chips therefore follow the order status, depth, level, industry,
        // area, product.
        resetSelectedItems();

        // 线索状态
        List<String> values;
        if (!CollectionUtils.isEmpty(values = extractFilterValues(data, 5))) {
            Iterator<String> iterator = values.iterator();
            String joinStr = "";
            while (iterator.hasNext()) {
                joinStr += iterator.next() + ",";
            }
            // The loop leaves a trailing comma: codes "1" and "3" build "1,3," and substring keeps
            // "1,3".
            param.setClueStatus(joinStr.substring(0, joinStr.length() - 1));
        }

        // 跟进深度
        if (!CollectionUtils.isEmpty(values = extractFilterValues(data, 6))) {
            Iterator<String> iterator = values.iterator();
            String joinStr = "";
            while (iterator.hasNext()) {
                joinStr += iterator.next() + ",";
            }
            param.setFollowDepth(joinStr.substring(0, joinStr.length() - 1));
        }

        // 客户级别
        List<String> list = extractFilterValues(data, 7);
        // List fields are set even when nothing is chosen, because extractFilterValues returns an
        // empty list for a missing map or key.
        param.setCustomerLevelKeyArr(list);

        // 所属行业
        list = extractFilterValues(data, 8);
        param.setIndustryKeyArr(list);

        // 客户地址
        List<SortAndFilterParam.CustomerArea> areas = extractMenuFilters(data);
        param.setCustomerAreaArr(areas);

        // 产品
        list = extractProductFilter(data);
        param.setProductKeyArr(list);

        return param;
    }

    /**
     * 获取列表筛选信息
     */
    private List<String> extractFilterValues(Map data, int type) {
        List<String> ret = null;
        if (data == null) {
            ret = Collections.emptyList();
        } else {
            // The int type is boxed to an Integer key for the lookup. A value that is neither null
            // nor a List leaves ret null, and items that are not ListFilterData2.ListItem are
            // skipped.
            Object obj = data.get(type);
            if (obj == null) {
                ret = Collections.emptyList();
            } else if (obj instanceof List) {
                // 将对象转换成字符串列表
                List listObj = (List) obj;
                ret = new ArrayList<>();
                for (Object item : listObj) {
                    if (item != null && item instanceof ListFilterData2.ListItem) {
                        // 记录选中项，编码用于网络请求
                        ListFilterData2.ListItem listItem = (ListFilterData2.ListItem) item;
                        // Each kept item becomes a chip carrying the type code and also adds its
                        // code to the request.
                        CrmOptionItem option = new CrmOptionItem(listItem.name, listItem.code, type);
                        selectedItems.add(option);
                        ret.add(listItem.code);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 获取筛选器的产品信息
     */
    private List<String> extractProductFilter(Map data) {
        List<String> ret = null;
        if (data == null) {
            ret = Collections.emptyList();
        } else {
            Object obj = data.get(1540);
            if (obj == null) {
                ret = Collections.emptyList();
            } else {
                // 产品过滤时的返回参数为Json对象
                String proId = null;
                String proName = null;
                try {
                    // The product choice arrives as a JSON string with productName and productID.
                    // getString throws when a key is missing, and the name is read first, so a
                    // missing name leaves both values null while a missing id keeps only the name.
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    proName = jsonObject.getString("productName");
                    proId = jsonObject.getString("productID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 记录选中项
                if (proName != null) {
                    // A name without an id still adds a chip, but the method then returns null
                    // instead of a list.
                    CrmOptionItem option = new CrmOptionItem(proName, proId, 1540);
                    selectedItems.add(option);
                }

                if (proId != null) {
                    ret = new ArrayList<>();
                    ret.add(proId);
                }
            }
        }
        return ret;
    }

    /**
     * 获取筛选器中的Menu类型的过滤设置，主要是客户地址的过滤
     */
    private List<SortAndFilterParam.CustomerArea> extractMenuFilters(Map data) {
        List<SortAndFilterParam.CustomerArea> ret = null;
        if (data == null) {
            ret = Collections.emptyList();
        } else {
            Object obj = data.get(1539);
            if (obj == null) {
                ret = Collections.emptyList();
            } else if (obj instanceof List) {
                // Builds one CustomerAreaParam per province entry. A province item (parent code
                // "0") adds a new entry with its name, and a city item goes into the entry already
                // made for its parent code, or into a new one.
                ret = new ArrayList<>();
                boolean proviceFound;
                List listObj = (List) obj;
                for (Object item : listObj) {
                    if (item != null && item instanceof MenuItem) {
                        // Starts true for every item and is set false only when an existing entry
                        // for the city's parent is reused, so that entry is not added twice.
                        proviceFound = true;
                        MenuItem menuItem = (MenuItem) item;
                        String parentCode = menuItem.getParentCode();

                        // 记录选中项
                        CrmOptionItem option = new CrmOptionItem(menuItem.getName(),
                                menuItem.getCode(), 1539);
                        selectedItems.add(option);

                        PublicSeaQuery.CustomerAreaParam param = null;
                        if (!"0".equals(parentCode)) {// 当前项是城市， 需要添加至对应省对象中
                            for (SortAndFilterParam.CustomerArea area : ret) {
                                if (area != null && area instanceof PublicSeaQuery.CustomerAreaParam) {
                                    param = (PublicSeaQuery.CustomerAreaParam) area;
                                    if (parentCode.equals(param.getCode())) {
                                        proviceFound = false;
                                        break;
                                    }
                                }
                                // Reset after each entry that does not match, so param is non-null
                                // after the loop only when a match broke out of it.
                                param = null;
                            }
                            if (param == null) {// 未找到父对象，则需要新增一个
                                param = new PublicSeaQuery.CustomerAreaParam();
                            }
                            if (param.getCityList() == null) {// 父对象的城市列表为空时，初始化该列表
                                param.setCityList(new ArrayList<String>());
                            }

                            param.getCityList().add(menuItem.getName());
                            param.setProvince(menuItem.getParent().getName());
                            // Example: cities A and B with parent code 44 arrive in turn. A
                            // creates an entry with code 44 and cities [A], which is added; B
                            // finds that entry, extends it to [A, B], and is not added again.
                            param.setCode(parentCode);

                        } else {// 当前项是省，需要新建对象并添加至结果列表
                            param = new PublicSeaQuery.CustomerAreaParam();
                            param.setProvince(menuItem.getName());
                        }

                        if (proviceFound) {
                            ret.add(param);
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Shared by loadPublicSeas and onRefresh, so a failed pool load and a failed page load end in
     * the same state; there is no retry.
     */
    private Consumer<Throwable> createErrorHandler() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The loading state is reset, the empty view is updated and the load error is
                // shown.
                PublicSeaListView view = getView();
                if (view != null) {
                    resetLoadingViews();
                    view.updateEmptyView();
                    view.showLoadError();
                }
            }
        };
    }

    private void resetLoadingViews() {
        // There is no null check here; each caller in this class checks getView() first.
        PublicSeaListView view = getView();
        view.dismissLoading();
        view.setLoadingMore(false);
        view.setRefreshing(false);
    }
}
