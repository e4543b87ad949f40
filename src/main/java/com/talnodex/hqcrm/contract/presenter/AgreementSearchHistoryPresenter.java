/*
 * Supplies contract search results to the shared SearchTypePresenter flow. getKeyword gives a
 * fixed key string. queryItems runs a contract search for a keyword and page index, reports the
 * total count through setPageSize and returns the contracts it gathered.
 */
package com.talnodex.hqcrm.contract.presenter;

import com.talnodex.hqcrm.contract.data.ContractDataSource;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.entity.ContractPage;
import com.talnodex.hqcrm.crmcommon.presenter.SearchTypePresenter;
import com.talnodex.util.rx.ErrorHandlers;

import java.util.ArrayList;
import java.util.List;

public class AgreementSearchHistoryPresenter extends SearchTypePresenter<ContractEntity> {

    @Override
    public String getKeyword() {
        return "agreement_search_history_pref_key";
    }

    @Override
    public List<ContractEntity> queryItems(String keyword, int pageIndex) {
        final List<ContractEntity> results = new ArrayList<>();
        // The list is filled inside the subscriber callback. A null page adds nothing and leaves
        // the page size unset, while a null contract list still sets it. Errors go to the default
        // handler, and the list is returned as it stands.
        ContractDataSource.searchContracts(keyword, pageIndex)
                .subscribe(new io.reactivex.functions.Consumer<ContractPage>() {
                    @Override
                    public void accept(ContractPage page) throws Exception {
                        if (page != null) {
                            setPageSize(page.totalCount);
                            if (page.contracts != null) {
                                results.addAll(page.contracts);
                            }
                        }
                    }
                }, ErrorHandlers.defaultHandler());
        return results;
    }
}
