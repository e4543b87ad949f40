/*
 * Feeds two contract lists for picking a related contract. loadContracts fills projectContracts,
 * startSearch fills customerContracts, and both are filtered locally by keyword. Each loader picks
 * its source by whether targetId is empty: customerCode-based requests when it is empty,
 * targetId-based ones otherwise. onRefresh reloads only the list for the current mode (1 or 2),
 * and onContractSelected wraps the chosen contract together with that mode in a JSON string for
 * the view. Requests run on io threads, results are handled on the main thread, and failures from
 * both loaders go to the same loadError handler.
 */
package com.talnodex.hqcrm.order.presenter;

import android.text.TextUtils;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.hqcrm.contract.data.ContractDataSource;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.entity.ContractPage;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.hqcrm.project.repo.api.ProjectApi;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;
import com.talnodex.hqcrm.rx.AutoSearchHelper;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class RelatedContractPresenter
        extends MvpPresenter<RelatedContractPresenter.RelatedContractView>
        implements AutoSearchHelper.SearchListener, OnRefreshListener {
    private AutoSearchHelper searchDelegate;
    /**
     * Filled by startSearch and shown through showRelatedContracts when onSearch runs.
     */
    private List<ContractEntity> customerContracts;
    /**
     * Filled by loadContracts and shown through showContracts.
     */
    private List<ContractEntity> projectContracts;
    /**
     * 1 or 2: selects what onRefresh reloads and becomes "type" in the selection JSON; any other
     * value makes onRefresh do nothing.
     */
    private int mode = 1;
    private String customerCode;
    private String targetId;
    private CustomerApiWrapper customerRepository;

    public RelatedContractPresenter(RelatedContractView view, String targetId) {
        attach(view);
        this.targetId = targetId;
        searchDelegate = new AutoSearchHelper(this);
        customerRepository = CrmFactory.getCustomerRepository();
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * Builds {"data":{"code":id,"name":…,"type":mode,"money":totalPrice}}; e.g. id 42 in mode 2
     * gives "code":42,"type":2. If a JSONException occurs, json stays null and null is returned to
     * the view.
     */
    public void onContractSelected(ContractEntity contract) {
        String json = null;
        try {
            JSONObject data = new JSONObject();
            data.put("code", contract.getId());
            data.put("name", contract.getName());
            data.put("type", mode);
            data.put("money", contract.getTotalPrice());

            JSONObject contractInfo = new JSONObject();
            contractInfo.put("data", data);
            json = contractInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getView().returnSelected(json);
    }

    public void search(String str) {
        searchDelegate.putKeyword(str);
    }

    @Override
    public void onSearch(String str) {
        if (str == null) {
            getView().showContracts(projectContracts);
            getView().showRelatedContracts(customerContracts);
            return;
        }

        String key = str.trim();
        if (key.length() == 0) {
            getView().showContracts(projectContracts);
            getView().showRelatedContracts(customerContracts);
            return;
        }

        // These calls do not return early: the loops below still run over empty lists, so each
        // view ends up showing an empty filtered list.
        if (CollectionUtils.isEmpty(projectContracts)) {
            getView().showContracts(null);
        }
        if (CollectionUtils.isEmpty(customerContracts)) {
            getView().showRelatedContracts((List<ContractEntity>) null);
        }

        List<ContractEntity> filtered = new ArrayList<>();
        // A null list is treated as empty so the loop can run.
        for (ContractEntity item : projectContracts == null
                ? new ArrayList<ContractEntity>() : projectContracts) {
            if (item == null) continue;
            String name = item.getName();
            String contractNumber = item.getContractNumber();
            // Case-sensitive substring match on name or contract number only; the project name is
            // not searched here.
            boolean namejoin = name != null && name.contains(key);
            boolean numberjoin = contractNumber != null && contractNumber.contains(key);
            if (namejoin || numberjoin) {
                filtered.add(item);
            }
        }

        getView().showContracts(filtered);

        // A new list is made so the two views are not handed the same object.
        filtered = new ArrayList<>();
        for (ContractEntity item : customerContracts == null
                ? new ArrayList<ContractEntity>() : customerContracts) {
            if (item == null) continue;
            String name = item.getName();
            String contractNumber = item.getContractNumber();
            boolean namejoin = name != null && name.contains(key);
            boolean numberjoin = contractNumber != null && contractNumber.contains(key);
            if (namejoin || numberjoin) {
                filtered.add(item);
            }
        }
        getView().showRelatedContracts(filtered);
    }

    public void loadContracts() {
        Single<List<ContractEntity>> req;
        // Without a targetId the contracts come from customerCode; with one they come from
        // targetId.
        if (TextUtils.isEmpty(targetId)) {
            req = fetchProjectContracts();
        } else {
            req = fetchContractsByTarget();
        }

        // The loading flag is set on subscribe and cleared after either success or error.
        req.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(showLoading())
                .doAfterTerminate(hideLoading())
                .subscribe(new Consumer<List<ContractEntity>>() {
                    @Override
                    public void accept(@NonNull List<ContractEntity> contracts) throws Exception {
                        RelatedContractView view = getView();
                        if (view != null) {
                            view.showContracts(contracts);
                            // Kept only while a view is attached, so later keyword filtering works
                            // on the list that was shown.
                            projectContracts = contracts;
                        }
                    }
                }, loadError());
    }

    private Consumer<Disposable> showLoading() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                // Loading is not shown for a subscription that was already disposed.
                if (!disposable.isDisposed()) {
                    getView().setLoading(true);
                }
            }
        };
    }

    private Action hideLoading() {
        return new Action() {
            @Override
            public void run() throws Exception {
                // The view may have been detached by the time the request ends, so it is checked
                // for null.
                RelatedContractView view = getView();
                if (view != null) {
                    view.setLoading(false);
                }
            }
        };
    }

    private Consumer<Throwable> loadError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                RelatedContractView view = getView();
                if (view != null) {
                    view.setLoading(false);
                    // The error message is shown as a toast; the list already shown stays as it
                    // was.
                    view.showToast(throwable.getMessage());
                }
            }
        };
    }

    private Single<List<ContractEntity>> fetchProjectContracts() {
        return customerRepository.getExpenseInfo(customerCode)
                .map(new Function<ContractSummary, List<ContractEntity>>() {
                    @Override
                    public List<ContractEntity> apply(@NonNull ContractSummary resp) throws Exception {
                        // ContractShareHelper turns the customer's expense summary into a contract
                        // list.
                        return ContractShareHelper.fromProjectContracts(resp).contracts;
                    }
                });
    }

    private Single<List<ContractEntity>> fetchContractsByTarget() {
        return ContractDataSource.fetchContractsByProject(targetId)
                .map(new Function<ContractPage, List<ContractEntity>>() {
                    @Override
                    public List<ContractEntity> apply(@NonNull ContractPage page) throws Exception {
                        return page.contracts;
                    }
                });
    }

    public void startSearch() {
        Single<List<ContractEntity>> req = null;
        if (TextUtils.isEmpty(targetId)) {
            req = fetchCustomerContracts();
        } else {
            req = fetchTargetContracts();
        }
        req.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ContractEntity>>() {
                    @Override
                    public void accept(List<ContractEntity> contractEntities) throws Exception {
                        RelatedContractView view = getView();
                        if (view != null) {
                            // The list is only stored here, not displayed; it appears in the
                            // related-contracts view the next time onSearch runs.
                            customerContracts = contractEntities;
                        }
                    }
                }, loadError());
    }

    private Single<List<ContractEntity>> fetchTargetContracts() {
        return Single.fromCallable(new Callable<List<ContractEntity>>() {
            @Override
            public List<ContractEntity> call() throws Exception {
                OrderListPage page = new ProjectApi().listOrders(targetId);
                return toContracts(page);
            }
        });
    }

    private Single<List<ContractEntity>> fetchCustomerContracts() {
        // Page 1 with Integer.MAX_VALUE as page size asks for all of the customer's orders in one
        // request.
        return customerRepository.listOrders(customerCode, 1, Integer.MAX_VALUE, null)
                .map(new Function<OrderListPage, List<ContractEntity>>() {
                    @Override
                    public List<ContractEntity> apply(@NonNull OrderListPage orderListPage) throws Exception {
                        return toContracts(orderListPage);
                    }
                });
    }

    /**
     * Converts orders to contracts and returns an empty list for a null page or null order list. A
     * non-numeric id makes Long.parseLong throw, which fails the whole request and reaches
     * loadError. The sign date comes from the order's sign date.
     */
    private List<ContractEntity> toContracts(OrderListPage orderListPage) {
        List<ContractEntity> relatedContracts = new ArrayList<>();
        if (orderListPage != null && orderListPage.getOrderList() != null) {
            for (OrderEntity en : orderListPage.getOrderList()) {
                ContractEntity contract = new ContractEntity();
                contract.setName(en.getOrderCode());
                contract.setId(Long.parseLong(en.getId()));
                contract.setCurrentApproveStatus(en.getCurrentApproveStatus());
                contract.setSignDate(en.getSignDate());
                contract.setTotalPrice("" + en.getSalesPrice());
                contract.setApproveId(en.getApproveId());
                contract.setReceipts("" + en.getReceipts());
                relatedContracts.add(contract);
            }
        }
        return relatedContracts;
    }

    public void cancelSearch() {
        searchDelegate.cancel();
    }

    @Override
    public void onRefresh() {
        // Mode 1 reloads the list behind showContracts and mode 2 the list used for
        // showRelatedContracts.
        switch (mode) {
            case 1:
                loadContracts();
                break;
            case 2:
                startSearch();
                break;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Callbacks the presenter drives: the two contract lists, the loading flag, and returning the
     * selected contract's JSON.
     */
    public interface RelatedContractView extends BaseView, LoadingView {
        void showContracts(List<ContractEntity> contracts);

        void setLoading(boolean loading);

        void returnSelected(String contractJson);

        void showRelatedContracts(List<ContractEntity> relatedContracts);
    }

}
