/*
 * Shows a paged list of contracts built from orders, fetched from one of three sources chosen by
 * the type string, and hands the picked contract's template JSON back to the view. Refresh resets
 * pageIndex to 1 and empties the kept list before loading, while load-more raises pageIndex and
 * appends the next page to that same list. Each request runs on an io thread, and its result is
 * handled on the main thread, where orders become ContractEntity objects and the whole kept list
 * is shown again. Keyword search goes through AutoSearchHelper back into onSearch, which only
 * filters the contracts already loaded.
 */
package com.talnodex.hqcrm.order.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.hqcrm.BizList.entity.BizQueryParams;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.order.data.OrderRemoteSource;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.project.repo.api.ProjectApi;
import com.talnodex.hqcrm.rx.AutoSearchHelper;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.template.Config;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ContractListPresenter2 extends MvpPresenter<ContractListPresenter2.ContractListView>
        implements AutoSearchHelper.SearchListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * 1-based number of the page last requested; the general and customer sources use it with a
     * page size of 30, and the hasMore check compares the kept count with it.
     */
    private int pageIndex = 1;
    /**
     * Contracts kept across pages; null until the first page arrives, cleared by refresh, and the
     * source that onSearch filters.
     */
    private List<ContractEntity> contracts;
    private String customerId;
    private AutoSearchHelper searchDelegate;
    /**
     * Chooses the source in loadData: "project", "customer", or anything else (including null) for
     * the general order query; it is also written into each contract's JSON as fromPage.
     */
    private String type;
    /**
     * Taken from the constructor's key; when it is non-empty, paging is turned off after every
     * load.
     */
    private final String projectId;
    private CustomerApiWrapper customerRepository;

    /**
     * The view is attached first so that getView() returns it in the search and request callbacks.
     */
    public ContractListPresenter2(ContractListView view, String key) {
        attach(view);
        searchDelegate = new AutoSearchHelper(this);
        this.projectId = key;
        this.customerRepository = CrmFactory.getCustomerRepository();
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * The extra string is the template JSON that loadData stored, which includes fromPage.
     */
    public void onContractClick(ContractEntity item) {
        String extra = item.getExtraString();

        getView().returnSelected(extra);
    }

    public void search(String str) {
        searchDelegate.putKeyword(str);
    }

    @Override
    public void onSearch(String str) {
        // A null or blank keyword restores the full kept list instead of filtering.
        if (str == null) {
            getView().showContracts(contracts);
            return;
        }

        String key = str.trim();
        if (key.length() == 0) {
            getView().showContracts(contracts);
            return;
        }

        // With nothing loaded, null is shown rather than an empty list.
        if (CollectionUtils.isEmpty(contracts)) {
            getView().showContracts(null);
            return;
        }

        List<ContractEntity> filtered = new ArrayList<>();
        for (ContractEntity item : contracts) {
            if (item == null) continue;

            String name = item.getName();
            String projectName = item.getProjectName();
            String contractNumber = item.getContractNumber();

            // Case-sensitive substring match on any of the three fields; e.g. key "A1" matches a
            // contract named "XA12". The name holds the order code set in loadData.
            boolean namejoin = name != null && name.contains(key);
            boolean numberjoin = contractNumber != null && contractNumber.contains(key);
            boolean projectNameJoin = projectName != null && projectName.contains(key);
            if (namejoin || numberjoin || projectNameJoin) {
                filtered.add(item);
            }
        }

        getView().showContracts(filtered);
    }

    /**
     * Reads type, customerId and pageIndex, so setType and setCustomerId must be called before
     * refresh or load-more.
     */
    private void loadData() {
        Single<OrderListPage> req = null;
        if ("project".equals(type)) {
            req = fetchProjectOrders();
        } else if ("customer".equals(type)) {
            req = fetchCustomerOrders();
        } else {
            req = fetchOrders();
        }
        req.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderListPage>() {
                    @Override
                    public void accept(OrderListPage orderListPage) throws Exception {
                        ContractListView view = getView();
                        if (view == null) return;

                        view.dismissLoading();

                        view.setRefreshing(false);
                        view.setLoadingMore(false);
                        // A null page still clears the loading and refresh indicators but leaves
                        // the shown list unchanged.
                        if (orderListPage == null || orderListPage.getOrderList() == null) {
                            return;
                        }
                        if (contracts == null) {
                            contracts = new ArrayList<>();
                        }

                        for (OrderEntity en : orderListPage.getOrderList()) {
                            // Each order is converted on its own: a non-numeric id, or missing
                            // template data/data/json objects, throws and skips only that order.
                            try {
                                ContractEntity contract = new ContractEntity();
                                contract.setName(en.getOrderCode());
                                contract.setId(Long.parseLong(en.getId()));
                                contract.setCurrentApproveStatus(en.getCurrentApproveStatus());
                                contract.setSignDate(en.getCreatedOn());
                                contract.setTotalPrice("" + en.getSalesPrice());
                                contract.setApproveId(en.getApproveId());
                                contract.setReceipts("" + en.getReceipts());
                                contract.setProjectName(en.getProjectName());
                                contract.setAllPass(true);

                                JsonObject json = en.getTemplateData()
                                        .getAsJsonObject("data").getAsJsonObject("json");
                                json.addProperty("fromPage", type);
                                contract.setExtraString(json.toString());
                                contracts.add(contract);
                            } catch (Exception ignored) {
                            }
                        }
                        view.showContracts(contracts);

                        if (TextUtils.isEmpty(projectId)) {
                            // More pages are offered only while the kept count equals pageIndex *
                            // 30, meaning every page so far came back full. E.g. on page 2, 60
                            // contracts gives true and 55 gives false. A skipped order also lowers
                            // the count and ends paging.
                            view.setHasMore(contracts.size() == pageIndex * 30);
                        } else {
                            // The project source is one request without paging.
                            view.setHasMore(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load-more steps back so the next load-more asks for the same
                        // page again; page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ContractListView view = getView();
                        if (view == null) return;

                        view.dismissLoading();
                        view.setRefreshing(false);
                        view.setLoadingMore(false);
                        view.showToast(throwable.getMessage());
                    }
                });
    }

    private Single<OrderListPage> fetchOrders() {
        return Single.fromCallable(new Callable<OrderListPage>() {
            @Override
            public OrderListPage call() throws Exception {
                OrderRemoteSource repository = new OrderRemoteSource();
                BizQueryParams bizParams = new BizQueryParams();
                // Manager type is "2" when Config.isOwner() is true and "1" otherwise.
                bizParams.setManagerType(Config.isOwner() ? "2" : "1");
                return repository.queryOrders(pageIndex, 30, "1", bizParams, "");
            }
        });
    }

    private Single<OrderListPage> fetchProjectOrders() {
        return Single.fromCallable(new Callable<OrderListPage>() {
            @Override
            public OrderListPage call() throws Exception {
                // pageIndex is not passed, so every call returns the same project order list.
                return new ProjectApi().listOrders(projectId);
            }
        });
    }

    private Single<OrderListPage> fetchCustomerOrders() {
        // customerId is read when loadData builds this request, not when it is subscribed.
        return customerRepository.listOrders(customerId, pageIndex, 30, null);
    }

    public void cancelSearch() {
        searchDelegate.cancel();
    }

    @Override
    public void onRefresh() {
        // The reset comes before loadData so the request asks for page 1 and its result fills an
        // empty list.
        pageIndex = 1;
        if (!CollectionUtils.isEmpty(contracts)) {
            contracts.clear();
        }
        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; the error handler in loadData undoes it.
        pageIndex++;
        loadData();
    }

    /**
     * Callbacks the presenter drives: list display, refresh and load-more indicators, hasMore, and
     * returning the chosen contract's JSON.
     */
    public interface ContractListView extends BaseView, LoadingView {
        void showContracts(List<ContractEntity> contracts);

        void setRefreshing(boolean refreshing);

        void returnSelected(String contract);

        void setLoadingMore(boolean loadingMore);

        void setHasMore(boolean hasMore);
    }
}
