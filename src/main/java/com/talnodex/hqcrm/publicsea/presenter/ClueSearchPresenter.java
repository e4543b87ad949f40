/*
 * Supplies keyword search results for one public sea pool, fixed at construction, to the generic
 * search screen base class, one page at a time.
 */
package com.talnodex.hqcrm.publicsea.presenter;

import com.talnodex.hqcrm.crmcommon.presenter.SearchTypePresenter;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse.PublicSeaRecord;
import com.talnodex.hqcrm.publicsea.repository.PublicSeaRepositoryFacade;
import com.talnodex.util.rx.ErrorHandlers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ClueSearchPresenter extends SearchTypePresenter<PublicSeaRecord> {
    private String publicSeaId;
    private PublicSeaRepositoryFacade repository;

    public ClueSearchPresenter(String publicSeaId) {
        this.publicSeaId = publicSeaId;
        repository = CrmFactory.getPublicSeaRepository();
    }

    @Override
    public String getKeyword() {
        return "clue_search_history_pref_key";
    }

    @Override
    public List<PublicSeaRecord> queryItems(String keyword, int pageIndex) {
        // Requests the given page of 60 rows for the keyword and the pool id, and the subscriber
        // copies the records into outcome, which is the list returned. The response's recordCount
        // is passed to setPageSize. A null response, or a null records list, leaves outcome empty.
        final List<PublicSeaRecord> outcome = new ArrayList<>();
        repository.searchPublicSeasPage(keyword, publicSeaId, pageIndex, 60)
                .subscribe(new Consumer<PublicSeaListResponse>() {
                    @Override
                    public void accept(PublicSeaListResponse response) throws Exception {
                        if (response != null) {
                            setPageSize(response.recordCount);
                            if (response.records != null) {
                                outcome.addAll(response.records);
                            }
                        }
                    }
                }, ErrorHandlers.defaultHandler());
        return outcome;
    }
}
