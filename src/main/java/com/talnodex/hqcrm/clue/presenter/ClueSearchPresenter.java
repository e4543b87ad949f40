/*
 * Runs clue searches for the search screen, in one of two modes chosen by poolId. A null or empty
 * poolId searches all clues; otherwise the search is limited to that pool. getKeyword returns a
 * different fixed key for each mode. Each query asks for pages of 60 and passes the reported
 * record count to saveKeyword. It then returns the received items as a list.
 */
package com.talnodex.hqcrm.clue.presenter;

import android.text.TextUtils;

import com.talnodex.hqcrm.clue.entity.ClueSearchResult;
import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.crmcommon.presenter.SearchTypePresenter;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberParser;
import com.talnodex.util.rx.ErrorHandlers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * crm搜索界面表现层实现类,提供全局搜索和线索搜索功能
 */

public class ClueSearchPresenter extends SearchTypePresenter<ClueSearchResult.ClueSearchItem> {
    private ClueManager repo = CrmFactory.create();
    private String poolId;

    public ClueSearchPresenter(String poolId) {
        this.poolId = poolId;
    }

    @Override
    public String getKeyword() {
        // TextUtils.isEmpty is true for both null and "", so either one selects the search-all
        // key.
        return TextUtils.isEmpty(poolId) ? "ClueSearchPresenter_sp_key" : "ClueSearchPresenter_sp_key_search_in_clue_pool";
    }

    @Override
    public List<ClueSearchResult.ClueSearchItem> queryItems(String keyword, int page) {
        return TextUtils.isEmpty(poolId) ? searchAll(keyword, page) : searchInPool(keyword, page);
    }

    private List<ClueSearchResult.ClueSearchItem> searchAll(final String keyword, int page) {
        final List<ClueSearchResult.ClueSearchItem> result = new ArrayList<>();
        // No scheduler is applied, so the list returned below holds items only if the source emits
        // during subscribe on this thread. Errors go to the default handler and leave the list
        // empty.
        repo.getCluePage(keyword, page, 60)
            .subscribe(new Consumer<ClueSearchResult>() {
                @Override
                public void accept(ClueSearchResult clueSearchResult) throws Exception {
                    if (clueSearchResult != null) {
                        //保存数量
                        saveKeyword(NumberParser.toText(clueSearchResult.getRecordCount()));
                        List<ClueSearchResult.ClueSearchItem> items = clueSearchResult.getRecords();
                        if (!CollectionUtils.isEmpty(items)) {
                            result.addAll(items);
                        }
                    }
                }
            }, ErrorHandlers.defaultHandler());
        return result;
    }


    private List<ClueSearchResult.ClueSearchItem> searchInPool(final String keyword, int page) {
        final List<ClueSearchResult.ClueSearchItem> result = new ArrayList<>();
        // Same flow as searchAll, but the pool id narrows the search.
        repo.getClueSearchPage(poolId, keyword, page, 60)
            .subscribe(new Consumer<ClueSearchResult>() {
                @Override
                public void accept(ClueSearchResult clueSearchResult) throws Exception {
                    if (clueSearchResult != null) {
                        //保存数量
                        saveKeyword(NumberParser.toText(clueSearchResult.getRecordCount()));
                        List<ClueSearchResult.ClueSearchItem> items = clueSearchResult.getRecords();
                        if (!CollectionUtils.isEmpty(items)) {
                            result.addAll(items);
                        }
                    }
                }
            }, ErrorHandlers.defaultHandler());
        return result;
    }

}
