/*
 * Runs contract-number searches for the SearchTypePresenter flow within a fixed scope of keyword,
 * project, customer and owner passed to the constructor. queryItems sends the typed text as the
 * contract number together with those four filters. It returns the contracts from the resulting
 * page and reports the total count through setPageSize.
 */
package com.talnodex.hqcrm.contract.presenter;

import com.talnodex.hqcrm.contract.data.ContractDataSource;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.entity.ContractPage;
import com.talnodex.hqcrm.crmcommon.presenter.SearchTypePresenter;
import com.talnodex.util.rx.ErrorHandlers;

import java.util.ArrayList;
import java.util.List;

public class SpecifiedSearchHistoryPresenter extends SearchTypePresenter<ContractEntity> {

    /**
     * A constructor filter, kept apart from the search text that queryItems receives.
     */
    private String keyword;
    private String projectId;
    private String customerId;
    private String ownerId;

    public SpecifiedSearchHistoryPresenter(String keyword, String projectId,
                                           String customerId, String ownerId) {
        this.keyword = keyword;
        this.projectId = projectId;
        this.customerId = customerId;
        this.ownerId = ownerId;
    }

    @Override
    public String getKeyword() {
        // A fixed string that differs from the one AgreementSearchHistoryPresenter returns.
        return "specified_search_history_pref_key";
    }

    @Override
    public List<ContractEntity> queryItems(String contractNumber, int pageIndex) {
        final List<ContractEntity> results = new ArrayList<>();
        ContractDataSource.searchReceivableContracts(contractNumber, pageIndex, keyword, projectId, customerId, ownerId)
                .subscribe(new io.reactivex.functions.Consumer<ContractPage>() {
                    @Override
                    public void accept(ContractPage page) throws Exception {
                        // A null page adds nothing and leaves the page size untouched; errors go
                        // to the default handler.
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
