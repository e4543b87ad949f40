/*
 * Searches partner candidates page by page and passes the chosen partners on to
 * PartnerRoleSettingActivity. sourceFlag decides between searching customer candidates by
 * partnerType and project candidates by customerCode, so setParams must run before loadCandidates.
 * Results and errors go to the view contract defined by the nested PartnerRoleSettingView.
 */
package com.talnodex.hqcrm.partner.presenter;

import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.partner.api.PartnerServiceProxy;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.PartnerItem;
import com.talnodex.hqcrm.partner.entity.PartnerList;
import com.talnodex.hqcrm.partner.ui.PartnerRoleSettingActivity;
import com.talnodex.lib.common.view.BaseView2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PartnerRoleSettingPresenter extends SearchBasePresenter<PartnerRoleSettingPresenter.PartnerRoleSettingView> {

    PartnerServiceProxy partnerRepository = new PartnerServiceProxy();

    private String customerCode;
    private String partnerType;
    private String sourceFlag;

    public void setParams(String customerCode, String partnerType, String sourceFlag) {
        this.customerCode = customerCode;
        this.partnerType = partnerType;
        this.sourceFlag = sourceFlag;
    }

    /**
     * current is the page number, passed through as an int. Each call renders only that page's
     * records, and errors reach the view as the throwable's message.
     */
    public void loadCandidates(int current, String keyword, String status) {
        addDisposable(fetchCandidates(current, keyword, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new Consumer<PartnerList>() {
                    @Override
                    public void accept(PartnerList partnerList) throws Exception {
                        getView().renderCustomers(partnerList.records);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().showError(throwable.getMessage());
                    }
                }));
    }

    private Single<PartnerList> fetchCandidates(int current, String keyword, String status) {
        return isCustomerFlow()
                ? partnerRepository.searchCustomerCandidates(partnerType, status, current, keyword)
                : partnerRepository.searchProjectCandidates(customerCode, status, current, keyword);
    }

    /**
     * Contract the hosting screen implements: render a page of results, show an error text, and
     * close itself.
     */
    public interface PartnerRoleSettingView extends BaseView2 {

        void renderCustomers(List<PartnerItem> items);

        void showError(String message);

        void finish();
    }

    /**
     * Forwards the selection along with all three parameters, so the next screen continues the
     * same customer or project flow; this screen then closes.
     */
    public void confirmPartners(List<Partner> selected) {
        PartnerRoleSettingActivity.start(getActivity2(), selected, partnerType, customerCode, sourceFlag);
        getView().finish();
    }

    /**
     * Only the exact string "flag_customer_data" selects the customer search.
     */
    private boolean isCustomerFlow() {
        return "flag_customer_data".equals(sourceFlag);
    }
}
