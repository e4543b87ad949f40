/*
 * Runs keyword searches for contracts in pages of five and feeds the results to a search screen.
 * doSearch resets to the first page and replaces the shown items, while setKeywordText moves to
 * the next page and appends its items. Both fetch on the BackgroundExecutor thread and pass their
 * results back through postOnMainThread, so the view is touched only on the main thread. pageIndex
 * is shared across these steps: it is raised on the calling thread, read by the background task
 * and lowered on the main thread after a failed load.
 */
package com.talnodex.hqcrm.contract2.presenter;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.contract2.data.ContractDataManager;
import com.talnodex.hqcrm.contract2.model.Contract;
import com.talnodex.hqcrm.contract2.model.ContractPage;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class ContractSearchPresenter extends CRMSearchActivityPresenter<Contract> {
    /**
     * Also serves as the full-page test for deciding whether more results may exist.
     */
    private int pageSize = 5;
    private int pageIndex = 1;
    private ContractDataManager repository = new ContractDataManager();
    @Override
    protected int getSearchType() {
        return 3;
    }

    @Override
    protected String getKeyword() {
        // Prefixing the user's id keeps each user's search history under its own key.
        return UserInfo.getUserInfo().getUid() + "ContractSearchHistory";
    }

    @Override
    protected void doSearch(final String keyword) {
        // The task reads pageIndex when it runs rather than capturing it, so it requests whatever
        // page the field holds at that moment.
        pageIndex = 1;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContractPage contractPage = repository.searchContracts(pageIndex, pageSize, keyword);
                    // A null or empty list shows the no-data text with -1, and the view's
                    // load-more state is left as it was.
                    if (CollectionUtils.isEmpty(contractPage.getContracts())) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showResult(-1, StringResolver.getString(R.string.zanwushuju));
                            }
                        });
                    } else {
                        final int totalCount = contractPage.getTotalCount();
                        final List<Contract> list=contractPage.getContracts();
                        // More pages are assumed only when the page came back full and the total
                        // is not exactly one page: a total of 12 returning 5 gives true, a total
                        // of 5 returning 5 gives false and a total of 3 returning 3 gives false.
                        final boolean hasMore = pageSize == list.size() && pageSize != totalCount;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showItems(list, null);
                                getView().setLoadMoreEnabled(hasMore);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Any failure, including a null page, is reported through showLoadMoreError
                    // even for a first search.
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showLoadMoreError(e.getMessage());
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void setKeywordText(final String keyword) {
        // The page is raised before fetching and copied into page, so a failure can tell whether a
        // later call has moved it since.
        pageIndex++;
        final int page = pageIndex;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContractPage contractPage = repository.searchContracts(page, pageSize, keyword);
                    final List<Contract> list =contractPage.getContracts();
                    // Only a full page keeps load-more enabled. A short or empty page disables it.
                    final boolean hasMore = !CollectionUtils.isEmpty(list) && pageSize == list.size();
                    // appendItems is called even when the list is null or empty, and in that case
                    // load-more is switched off.
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().appendItems(list, null);
                            getView().setLoadMoreEnabled(hasMore);
                        }
                    });
                } catch (final Exception e) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Roll back the page so the next attempt reloads the same page
                            if (pageIndex == page) {
                                // If a newer load-more has already raised the index, for example a
                                // failed page 2 arriving after page 3 was requested, the index is
                                // left as it is.
                                pageIndex--;
                            }
                            getView().showLoadMoreError(e.getMessage());
                        }
                    });
                }
            }
        });
    }

}
