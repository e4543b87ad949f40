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

import io.reactivex.b_2;
import io.reactivex.r;

import java.util.List;

/**
 * Remote clue operations, all returning r or b_2 except getCachedOptions, which returns its list
 * directly.
 */
public interface ClueApi extends CustomerRemoteService{

    r<List<CluePool>> getCluePools();

    r<ClueListPage> getClueList(ClueQuery query);

    r<ClueListPage> getClueListByFilter(ClueListQuery query);

    r<List<CluePool>> getPoolsByChannel(String channel);

    r<ClueSearchResult> getCluePage(String keyword, int count, int maxTimeStamp);

    r<ClueLimit> getClueSummary(String keyword, String fieldName);

    /**
     * Paging here is by pageNo and pageCount, unlike getCluePage, which takes a count and a
     * maxTimeStamp.
     */
    r<ClueSearchResult> getClueSearchPage(String poolId, String searchKey, int pageNo, int pageCount);

    r<ClueLimit> getClueSummaryByPool(String poolId, String keyword, String fieldName);

    b_2 deleteClue(String clueId);

    b_2 claimClue(String clueId, String poolId);

    r<CrmResponse<ClueActivityPage>> getClueCustomers(String poolId, String name, int maxXh,int count);

    b_2 saveFollow(ClueRecord record);

    r<List<ClueDetail.ClueHistory>> getFollowRecords(String clueId, String poolId, String clueName);

    r<List<CluePool>> getAllCluePools();

    b_2 transferClue(String clueId, String fromUserId, String toUserId);

    r<List<CluePool>> getFollowedPools();

    r<ClueRecord> getClueById(String clueId);

    /**
     * Returns directly rather than through r. ClueManager.refreshOptions calls it and stores the
     * result.
     */
    List<CustomOption2> getCachedOptions();

    r<List<ConfigItem>> getPoolChannels();
}
