/*
 * Implements ClueGateway by splitting calls between two injected collaborators. Remote clue
 * operations go unchanged to the ClueApi, while sort options, filter lists and cached options come
 * from the ClueOptionStore. The TemplateLoader load step is the only code here that moves data
 * between the two. No method adds threading, caching or error handling, so each Single or
 * Completable returned is the API's own.
 */
package com.talnodex.hqcrm.clue.facade;

import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.fromcrm.c.model.CrmResponse;
import com.talnodex.hqcrm.clue.entity.ClueActivityPage;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.entity.ClueLimit;
import com.talnodex.hqcrm.clue.entity.ClueListPage;
import com.talnodex.hqcrm.clue.entity.ClueListQuery;
import com.talnodex.hqcrm.clue.entity.ClueQuery;
import com.talnodex.hqcrm.clue.entity.ClueRecord;
import com.talnodex.hqcrm.clue.entity.ClueSearchResult;
import com.talnodex.hqcrm.clue.entity.CluePool;
import com.talnodex.hqcrm.clue.api.ClueApi;
import com.talnodex.hqcrm.clue.facade.local.ClueOptionStore;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.customer.model.CustomerFollowLimit;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.plugin.template.TemplateLoader;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public class ClueManager implements ClueGateway, TemplateLoader {

    /**
     * Source of every remote call and of the option list that load reads.
     */
    private ClueApi clueApi;
    /**
     * Backs the sort, filter and cached-option methods.
     */
    private ClueOptionStore optionStore;

    /**
     * Neither argument is checked; a null one surfaces as NullPointerException on the first call
     * that uses it.
     */
    public ClueManager(ClueApi clueApi, ClueOptionStore optionStore) {
        this.clueApi = clueApi;
        this.optionStore = optionStore;
    }

    @Override
    public Single<ClueListPage> getClueList(ClueQuery query) {
        return clueApi.getClueList(query);
    }

    @Override
    public Single<ClueSearchResult> getCluePage(String keyword, int count, int maxTimeStamp) {
        return clueApi.getCluePage(keyword, count, maxTimeStamp);
    }

    @Override
    public Single<List<CluePool>> getCluePools() {
        return clueApi.getCluePools();
    }

    @Override
    public Single<List<CluePool>> getAllCluePools() {
        return clueApi.getAllCluePools();
    }

    @Override
    public Single<List<CluePool>> getPoolsByChannel(String channel) {
        return clueApi.getPoolsByChannel(channel);
    }

    @Override
    public Single<List<CluePool>> getFollowedPools() {
        return clueApi.getFollowedPools();
    }

    @Override
    public Single<ClueListPage> getClueListByFilter(ClueListQuery query) {
        return clueApi.getClueListByFilter(query);
    }

    @Override
    public Single<ClueSearchResult> getClueSearchPage(String poolId, String keyword, int count, int maxTimeStamp) {
        return clueApi.getClueSearchPage(poolId, keyword, count, maxTimeStamp);
    }

    @Override
    public Single<List<ConfigItem>> getPoolChannels() {
        return clueApi.getPoolChannels();
    }

    @Override
    public Single<CrmResponse<ClueActivityPage>> getClueCustomers(String poolId, String name, int maxXh, int count) {
        return clueApi.getClueCustomers(poolId,name,maxXh,count);
    }

    @Override
    public Single<ClueLimit> getClueSummaryByPool(String poolId, String keyword, String fieldName) {
        return clueApi.getClueSummaryByPool(poolId, keyword, fieldName);
    }

    @Override
    public Single<ClueLimit> getClueSummary(String keyword, String fieldName) {
        return clueApi.getClueSummary(keyword, fieldName);
    }

    @Override
    public Completable saveFollow(ClueRecord record) {
        return clueApi.saveFollow(record);
    }

    @Override
    public Single<List<ClueDetail.ClueHistory>> getFollowRecords(String clueId, String poolId, String clueName) {
        return clueApi.getFollowRecords(clueId, poolId, clueName);
    }

    @Override
    public Completable deleteClue(String clueId) {
        return clueApi.deleteClue(clueId);
    }

    @Override
    public Completable claimClue(String clueId, String poolId) {
        return clueApi.claimClue(clueId, poolId);
    }

    @Override
    public Completable transferClue(String clueId, String fromUser, String toUser) {
        return clueApi.transferClue(clueId, fromUser, toUser);
    }

    @Override
    public Single<ClueRecord> getClueById(String clueId) {
        return clueApi.getClueById(clueId);
    }

    @Override
    public Single<CustomerFollowLimit> fetchCustomers(String poolId, String clueId) {
        return clueApi.fetchCustomers(poolId, clueId);
    }

    /**
     * Served from optionStore, not clueApi, even though ClueApi declares the same method. The list
     * is only as current as the last load.
     */
    @Override
    public List<CustomOption2> getCachedOptions() {
        return optionStore.getCachedOptions();
    }

    @Override
    public List<SortItem> getSortOptions() {
        return optionStore.getSortOptions();
    }

    @Override
    public List<FilterData> buildFilters(boolean withOrgan, List<ConfigItem> leadSource) {
        // The flag arrives here as withOrgan, but LocalClueOptionStore names it isLeader; there it
        // decides whether the department filter is added.
        return optionStore.buildFilters(withOrgan,leadSource);
    }

    @Override
    public List<FilterData> buildClaimFilters(boolean saleHunter, List<ConfigItem> leadSource) {
        // When saleHunter is true, the store puts a claim-state list filter at the front.
        return optionStore.buildClaimFilters(saleHunter, leadSource);
    }

    /**
     * Callers cannot write options through this facade; the store is filled only by
     * load.
     */
    @Override
    public void saveOptions(List<CustomOption2> options) {
        // ignore
    }

    /**
     * getCachedOptions on the API returns a plain list, so this runs on the caller's thread.
     * LocalClueOptionStore ignores a null list, so a null from the API leaves the options saved
     * earlier in place.
     */
    @Override
    public void load() {
        List<CustomOption2> options = clueApi.getCachedOptions();
        optionStore.saveOptions(options);
    }
}
