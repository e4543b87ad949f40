/*
 * Runs partner searches for a search screen built on SearchTypePresenter. It queries by project
 * when projectCode is set and by customer otherwise. queryItems gathers a page's records into a
 * list and records the total count through setPageSize.
 */
package com.talnodex.hqcrm.partner.presenter;

import android.text.TextUtils;

import com.talnodex.hqcrm.crmcommon.presenter.SearchTypePresenter;
import com.talnodex.hqcrm.partner.api.PartnerServiceProxy;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.PartnerPage;
import com.talnodex.util.rx.ErrorHandlers;

import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class PartnerSearchPresenter extends SearchTypePresenter<Partner>{
    PartnerServiceProxy partnerRepository = new PartnerServiceProxy();
    private String projectCode;
    private String customerCode;

    public PartnerSearchPresenter(String projectCode, String customerCode) {
        this.projectCode = projectCode;
        this.customerCode = customerCode;
    }

    /**
     * Returns the same fixed key for every instance, whatever the project or customer.
     */
    @Override
    public String getKeyword() {
        return "price_list_search_history_pref_key";
    }

    /**
     * No scheduler is applied, so result is filled only if the Single emits before subscribe
     * returns; the list is returned right after subscribing. A null page or null records leave it
     * empty.
     */
    @Override
    public List<Partner> queryItems(String keyword, int current) {
        final List<Partner> result = new ArrayList<>();
        searchPartners(keyword, Integer.toString(current))
                .subscribe(new Consumer<PartnerPage>() {
                    @Override
                    public void accept(PartnerPage partnerPage) throws Exception {
                        if (partnerPage != null) {
                            setPageSize(Integer.valueOf(partnerPage.recordCount));
                            if (partnerPage.records != null) {
                                result.addAll(partnerPage.records);
                            }
                        }
                    }
                }, ErrorHandlers.defaultErrorConsumer());
        return result;
    }

    /**
     * The page size is sent as "10000". A null or empty projectCode selects the customer search
     * keyed by customerCode.
     */
    private Single<PartnerPage> searchPartners(String keyword, String current) {
        return TextUtils.isEmpty(projectCode)
                ? partnerRepository.searchCustomerPartners(keyword, current, "10000", customerCode)
                : partnerRepository.searchProjectPartners(keyword, current, "10000", projectCode);
    }
}
