/*
 * Fetches a flat, unpaged list of receipt plan summaries for one project or customer and hands it
 * to a PlanView. A refresh first runs the base presenter's onRefresh, then builds the request from
 * the fields set by setQueryParams. It runs the request on the io scheduler and delivers the list
 * on the main thread, but only if a view is still attached.
 */
package com.talnodex.hqcrm.receipt.presenter;

import android.text.TextUtils;

import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.receipt.model.ReceiptPlanSummary;
import com.talnodex.hqcrm.receipt.repository.DelegatingReceiptApi;
import com.talnodex.hqcrm.receipt.repository.ReceiptApi;
import com.talnodex.hqcrm.receipt.repository.RemoteReceiptApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ReceiptPlanPresenter extends SearchBasePresenter<ReceiptPlanPresenter.PlanView> {

    private String customerCode;
    private String projectId;

    private ReceiptApi repository;

    public ReceiptPlanPresenter(PlanView view) {
        super(view);
        // Builds its own repository around a RemoteReceiptApi instead of going through CrmFactory,
        // so the requests made here always pass through that remote implementation.
        repository = new DelegatingReceiptApi(new RemoteReceiptApi());
    }

    public void setQueryParams(String customerCode, String projectId) {
        this.customerCode = customerCode;
        this.projectId = projectId;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        Single<List<ReceiptPlanSummary>> observable = createRequest();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReceiptPlanSummary>>() {
                    @Override
                    public void accept(List<ReceiptPlanSummary> list) throws Exception {
                        PlanView view = getView();
                        if (view != null) {
                            view.showPlans(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // errors are ignored
                    }
                });
    }

    private Single<List<ReceiptPlanSummary>> createRequest() {
        Single<List<ReceiptPlanSummary>> request;
        // A non-empty projectId wins; if both are empty, customerCode is sent as it is, even when
        // null.
        if (!TextUtils.isEmpty(projectId)) { // load data by projectId
            request = repository.getProjectPlansWithoutRef(projectId);
        } else { // load data by customerCode
            request = repository.getCustomerPlansWithoutRef(customerCode);
        }
        return request;
    }

    /**
     * Implemented by the screen that lists plans; showPlans receives the list exactly as the
     * request delivered it.
     */
    public interface PlanView {
        void showPlans(List<ReceiptPlanSummary> list);
    }
}
