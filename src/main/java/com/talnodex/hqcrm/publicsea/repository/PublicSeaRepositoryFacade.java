/*
 * Passes every repository call unchanged to a delegate and returns its result. getInstance lazily
 * creates one shared facade over PublicSeaRemoteRepository and returns it on later calls, while
 * the public constructor can wrap any other PublicSeaRepository. The facade holds no state of its
 * own beyond the delegate.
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

public class PublicSeaRepositoryFacade implements PublicSeaRepository {
    private PublicSeaRepository delegate;
    /**
     * Created on the first getInstance call and kept for later calls.
     */
    private static PublicSeaRepositoryFacade instance;

    public static PublicSeaRepositoryFacade getInstance() {
        if (instance == null) {
            // The shared instance always wraps the remote repository, which is reachable here
            // because both are in the same package.
            instance = new PublicSeaRepositoryFacade(new PublicSeaRemoteRepository());
        }
        return instance;
    }

    /**
     * Instances built here are separate from the shared one and use whatever delegate is passed.
     */
    public PublicSeaRepositoryFacade(PublicSeaRepository delegate) {
        this.delegate = delegate;
    }

    @Override
    public Single<PublicSeaListResponse> searchPublicSeasPage(String poolCode, String keyword, int pageIndex, int pageSize) {
        return delegate.searchPublicSeasPage(poolCode, keyword, pageIndex, pageSize);
    }

    @Override
    public Completable checkFollowLimit(String code) {
        return delegate.checkFollowLimit(code);
    }

    @Override
    public List<FilterData> getFilterOptions(boolean includeClueFilters) {
        return delegate.getFilterOptions(includeClueFilters);
    }

    @Override
    public Single<List<PublicSea>> listPublicSeasByUser() {
        return delegate.listPublicSeasByUser();
    }

    @Override
    public Single<List<PublicSea>> listPublicSeasByEntCode() {
        return delegate.listPublicSeasByEntCode();
    }

    @Override
    public Single<PublicSeaListResponse> searchPublicSeas(PublicSeaQuery query) {
        return delegate.searchPublicSeas(query);
    }

    @Override
    public Single<Boolean> claimCustomer(String customerCode, String poolCode) {
        return delegate.claimCustomer(customerCode, poolCode);
    }

    @Override
    public Single<Boolean> returnCustomerToPool(String customerCode, String poolCode) {
        return delegate.returnCustomerToPool(customerCode, poolCode);
    }

    @Override
    public List<SortItem> getSortOptions() {
        return delegate.getSortOptions();
    }
}
