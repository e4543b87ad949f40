/*
 * Lists what the public-sea screens need: network calls returned as RxJava Single or Completable,
 * and filter and sort options returned directly as lists.
 */
package com.talnodex.hqcrm.publicsea.repository;

import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.publicsea.entity.PublicSea;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaQuery;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface PublicSeaRepository {

    Single<PublicSeaListResponse> searchPublicSeasPage(String poolCode, String keyword, int pageIndex, int pageSize);

    /**
     * In the remote implementation this completes when adding the user is allowed and fails with a
     * prompt or server exception otherwise.
     */
    Completable checkFollowLimit(String code);

    List<FilterData> getFilterOptions(boolean includeClueFilters);

    Single<List<PublicSea>> listPublicSeasByUser();

    Single<List<PublicSea>> listPublicSeasByEntCode();

    Single<PublicSeaListResponse> searchPublicSeas(PublicSeaQuery query);

    Single<Boolean> claimCustomer(String customerCode, String poolCode);

    Single<Boolean> returnCustomerToPool(String customerCode, String poolCode);

    List<SortItem> getSortOptions();
}
