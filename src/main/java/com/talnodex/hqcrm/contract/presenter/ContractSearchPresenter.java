/*
 * Lets the user pick a contract for a ContractRelateView. fetchContracts loads one list, by
 * project when categoryId is set or by customer otherwise, and caches it; keyword searches then
 * filter that cache locally instead of calling the server again. Keywords pass through
 * AutoSearchHelper, which is built with this presenter as its listener and so ends in onSearch.
 * publishContract turns the chosen contract into a JSON string and hands it back through
 * returnSelected. Pulling to refresh repeats fetchContracts.
 */
package com.talnodex.hqcrm.contract.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.hqcrm.contract.data.ContractDataSource;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.entity.ContractPage;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.contract.ui.ContractRelateView;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.repo.entity.ContractSummary;
import com.talnodex.hqcrm.rx.AutoSearchHelper;
import com.talnodex.util.CollectionUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractSearchPresenter extends MvpPresenter<ContractRelateView>
        implements ContractRefreshablePresenter, AutoSearchHelper.SearchListener {

    private String categoryId;
    private String customerId;

    private AutoSearchHelper searchHelper;

    private CustomerApiWrapper customerRepo;

    /**
     * Contracts from the last delivered fetch, and the base list that every search filters; null
     * until a fetch delivers.
     */
    private List<ContractEntity> contracts;

    /**
     * Stores categoryId for source selection. customerId is set separately through setCustomerId
     * and must be set before fetchContracts when the customer path is taken.
     */
    public ContractSearchPresenter(ContractRelateView view, String categoryId) {
        attach(view);
        this.categoryId = categoryId;

        searchHelper = new AutoSearchHelper(this);

        customerRepo = CrmFactory.getCustomerApi();
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * The string has the form {"data":{"code","name","returnMoney","contractMoney","products"}},
     * with products only when the contract has any. Products are serialized with Gson and reparsed
     * as a JSONArray so they nest as JSON rather than as a quoted string. On a JSONException the
     * view receives null.
     */
    public void publishContract(ContractEntity contract) {
        String contractJson = null;
        try {
            JSONObject data = new JSONObject();
            data.put("code", contract.getContractNumber());
            data.put("name", contract.getName());
            data.put("returnMoney", contract.getReceipts());
            data.put("contractMoney", contract.getTotalPrice());

            Gson gson = new Gson();
            // 附有 产品信息
            List<ContractEntity.Product> products = contract.getProducts();
            if (!CollectionUtils.isEmpty(products)) {
                String productsJson = gson.toJson(products);
                data.put("products", new JSONArray(productsJson));
            }

            JSONObject root = new JSONObject();
            root.put("data", data);

            contractJson = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getView().returnSelected(contractJson);
    }

    public void requestSearch(String keyword) {
        searchHelper.putKeyword(keyword);
    }

    /**
     * A null or blank keyword restores the full cached list. Otherwise the trimmed keyword is
     * matched as a case-sensitive substring of each contract's name or contract number, so ' HT-07
     * ' matches the number 'HT-0712' but not 'ht-0712'.
     */
    @Override
    public void onSearch(String keyword) {
        if (keyword == null) {
            getView().showContracts(contracts);
        } else {
            String keywordTrimmed = keyword.trim();
            if (keywordTrimmed.length() == 0) {
                getView().showContracts(contracts);
            } else {
                // 查询时将尚未返回的结果页面清空
                if (CollectionUtils.isEmpty(contracts)) {
                    // An empty or missing cache shows no results for any non-blank keyword.
                    getView().showContracts(null);
                    return;
                }
                List<ContractEntity> result = new ArrayList<>();
                for (ContractEntity c : contracts) {
                    if (c != null) {
                        String name = c.getName();
                        String code = c.getContractNumber();
                        // 遍历搜索 name 和 code 校验是否加入结果集
                        if ((name != null && name.contains(keywordTrimmed))
                                || (code != null && code.contains(keywordTrimmed))) {
                            result.add(c);
                        }
                    }
                }
                getView().showContracts(result);
            }
        }
    }

    /**
     * Fetches on the IO scheduler and delivers on the Android main thread. The loading dialog
     * shows on subscription and is dismissed after success or error. The cache is replaced only
     * when a view is attached at delivery.
     */
    public void fetchContracts() {
        selectSource()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(loadingConsumer())
                .doAfterTerminate(hideLoadingAction())
                .subscribe(new io.reactivex.functions.Consumer<ContractPage>() {
                    @Override
                    public void accept(@NonNull ContractPage page) throws Exception {
                        ContractRelateView view = getView();
                        if (view != null) {
                            view.showContracts(page.contracts);
                            contracts = page.contracts;
                        }
                    }
                }, errorConsumer());
    }

    private Single<ContractPage> selectSource() {
        // TextUtils.isEmpty treats a null and a zero-length categoryId alike, so either one
        // selects the customer path with whatever customerId setCustomerId last stored.
        return TextUtils.isEmpty(categoryId) ? fetchByCustomer() : fetchByCategory();
    }

    private Single<ContractPage> fetchByCategory() {
        return ContractDataSource.fetchContractsByProject(categoryId);
    }

    private Single<ContractPage> fetchByCustomer() {
        // Converts the customer's ContractSummary into a ContractPage through ContractShareHelper,
        // so both sources yield the same type.
        return customerRepo.getExpenseInfo(customerId)
                .map(new io.reactivex.functions.Function<ContractSummary, ContractPage>() {
                    @Override
                    public ContractPage apply(@NonNull ContractSummary customerInfo) throws Exception {
                        return ContractShareHelper.fromProjectContracts(customerInfo);
                    }
                });
    }

    private io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable> loadingConsumer() {
        return new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
            @Override
            public void accept(@NonNull io.reactivex.disposables.Disposable disposable) throws Exception {
                // Skips the dialog when the subscription was already disposed.
                if (!disposable.isDisposed()) {
                    getView().showLoadingDialog();
                }
            }
        };
    }

    private io.reactivex.functions.Action hideLoadingAction() {
        return new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                ContractRelateView view = getView();
                if (view != null) {
                    view.dismissLoading();
                }
            }
        };
    }

    private io.reactivex.functions.Consumer<Throwable> errorConsumer() {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                ContractRelateView view = getView();
                if (view != null) {
                    view.dismissLoading();
                    view.showToast(throwable.getMessage());
                }
            }
        };
    }

    /**
     * Cancels through the search helper; the cached contracts are kept.
     */
    public void cancelSearch() {
        searchHelper.cancel();
    }

    @Override
    public void onRefresh() {
        fetchContracts();
    }

}
