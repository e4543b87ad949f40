/*
 * Declares the remote clue contract: pool lookups, clue lists by query object or filter object,
 * keyword search pages, summaries returned as ClueLimit, follow records, and the delete, claim,
 * transfer and save-follow actions. ClueManager holds one implementation and forwards each call to
 * it unchanged. Through ClueGateway, the same signatures are what callers of the facade see.
 */
package com.talnodex.hqcrm.clue.api;

import com.talnodex.customer.data.entity.CustomOption2;
import com.talnodex.fromcrm.c.model.CrmResponse;
import com.talnodex.hqcrm.remote.CustomerRemoteService;
import com.talnodex.hqcrm.clue.entity.ClueActivityPage;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.entity.ClueLimit;
import com.talnodex.hqcrm.clue.entity.ClueListPage;
import com.talnodex.hqcrm.clue.entity.ClueListQuery;
import com.talnodex.hqcrm.clue.entity.ClueQuery;
import com.talnodex.hqcrm.clue.entity.ClueRecord;
import com.talnodex.hqcrm.clue.entity.ClueSearchResult;
import com.talnodex.hqcrm.clue.entity.CluePool;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Remote clue operations, all returning r or Completable except getCachedOptions, which returns its list
 * directly.
 */
public interface ClueApi extends CustomerRemoteService{

    Single<List<CluePool>> getCluePools();

    Single<ClueListPage> getClueList(ClueQuery query);

    Single<ClueListPage> getClueListByFilter(ClueListQuery query);

    Single<List<CluePool>> getPoolsByChannel(String channel);

    /**
     * Keyword paging takes a count and a maxTimeStamp rather than a page number, unlike
     * getClueSearchPage below.
     */
    Single<ClueSearchResult> getCluePage(String keyword, int count, int maxTimeStamp);

    Single<ClueLimit> getClueSummary(String keyword, String fieldName);

    Single<ClueSearchResult> getClueSearchPage(String poolId, String searchKey, int pageNo, int pageCount);

    Single<ClueLimit> getClueSummaryByPool(String poolId, String keyword, String fieldName);

    Completable deleteClue(String clueId);

    Completable claimClue(String clueId, String poolId);

    /**
     * Unlike the other queries, the page comes wrapped in CrmResponse, so the caller unpacks it;
     * maxXh and count are passed as given.
     */
    Single<CrmResponse<ClueActivityPage>> getClueCustomers(String poolId, String name, int maxXh,int count);

    Completable saveFollow(ClueRecord record);

    /**
     * History entries are the nested ClueDetail.ClueHistory type, looked up by clue id, pool id
     * and clue name together.
     */
    Single<List<ClueDetail.ClueHistory>> getFollowRecords(String clueId, String poolId, String clueName);

    Single<List<CluePool>> getAllCluePools();

    Completable transferClue(String clueId, String fromUserId, String toUserId);

    Single<List<CluePool>> getFollowedPools();

    Single<ClueRecord> getClueById(String clueId);

    /**
     * Returns directly rather than through r. ClueManager.load calls it and stores the
     * result.
     */
    List<CustomOption2> getCachedOptions();

    Single<List<ConfigItem>> getPoolChannels();
}
