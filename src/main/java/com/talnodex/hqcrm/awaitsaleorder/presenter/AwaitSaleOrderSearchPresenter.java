/*
 * Runs keyword searches over sale orders in a mode fixed by the constructor's searchType. Mode 0
 * reads the project-name section and mode 1 the customer-name section, both with paging; mode 2
 * runs one combined search that posts a project section and a customer section. doSearch starts a
 * fresh search and setKeywordText fetches the next page. Each does its network work on
 * BackgroundExecutor and posts to the view through postOnMainThread. pageIndex is the paging state
 * shared by these calls and is guarded by the presenter's lock in fetchFirstPage, fetchNextPage
 * and the failure rollback. The results list and searchExtras map are fields reused by every paged
 * fetch and handed to the view as they are.
 */
package com.talnodex.hqcrm.awaitsaleorder.presenter;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.awaitsaleorder.search.SaleOrderSearchFacade;
import com.talnodex.hqcrm.awaitsaleorder.model.SaleOrderSearchResult;
import com.talnodex.hqcrm.awaitsaleorder.model.SearchPage;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AwaitSaleOrderSearchPresenter extends CRMSearchActivityPresenter<SearchPage.SearchItem> {
    /**
     * Extras posted with each paged result. A first page fills it only with SearchKeyWord; before
     * a next page is posted it is cleared and left empty.
     */
    private HashMap<String, Object> searchExtras;
    /**
     * 1-based page of the last paged request. saveKeyword and fetchFirstPage reset it, and
     * fetchNextPage raises it and rolls it back on failure.
     */
    private int pageIndex = 1;
    private SaleOrderSearchFacade searchRepository = new SaleOrderSearchFacade();
    /**
     * One list reused for the current page; every paged fetch clears and refills it on the
     * background thread and then posts this same object to the view.
     */
    private List<SearchPage.SearchItem> results;
    /**
     * Picks the branch in doSearch and setKeywordText and which half of the search result a paged
     * fetch reads. Any value other than 0, 1 or 2 makes doSearch throw.
     */
    private int searchType;

    public AwaitSaleOrderSearchPresenter(int searchType) {
        this.searchType = searchType;
        searchExtras = new HashMap<>();
        results = new ArrayList<>();
    }

    @Override
    protected int getSearchType() {
        // Always 1, whatever searchType the presenter was built with.
        return 1;
    }

    @Override
    public String getKeyword() {
        // Prefixing the user id gives each user a separate history value.
        return UserInfo.getUserInfo().getUid() + "AwaitSaleOrderSearchHistory";
    }

    @Override
    public void doSearch(String keyword) {
        // Modes 0 and 1 start a paged search from page 1, mode 2 runs the combined search, and
        // anything else throws on the calling thread.
        switch (searchType) {
            case 0:
            case 1:
                fetchFirstPage(keyword);
                break;
            case 2:
                saveKeyword(keyword);
                break;
            default:
                throw new RuntimeException("AwaitSaleOrderSearch load搜索类型错误");
        }
    }

    @Override
    public void setKeywordText(String keyword) {
        // Only modes 0 and 1 can page. Mode 2 throws here, so its five-per-section result has no
        // next page.
        switch (searchType) {
            case 0:
            case 1:
                fetchNextPage(keyword);
                break;
            default:
                throw new RuntimeException("AwaitSaleOrderSearch loadMore搜索类型错误");
        }
    }

    private void saveKeyword(final String keyword) {
        // The background task reads this when it builds the request, so the combined search asks
        // for page 1.
        pageIndex = 1;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SaleOrderSearchResult searchResult = new SaleOrderSearchResult();
                    if (!TextUtils.isEmpty(keyword)) {
                        // An empty keyword skips the request and continues with a fresh, unfilled
                        // SaleOrderSearchResult.
                        searchResult = searchRepository.search(pageIndex, 5, keyword);
                    }
                    int pageRecords;
                    HashMap extras = new HashMap();
                    List<SearchPage.SearchItem> projectItems = new ArrayList<>();
                    if (searchResult.getPageByProjectName() != null) {
                        String recordCount = searchResult.getPageByProjectName().getRecordCount();
                        // An empty record count counts as 0. A non-numeric one throws
                        // NumberFormatException, which lands in the catch and is shown through
                        // showLoadMoreError.
                        pageRecords = TextUtils.isEmpty(recordCount) ? 0 : Integer.parseInt(recordCount);
                        // SearchResultType 0 marks the project section and 1 marks the customer
                        // section below. A section whose page is null gets an empty extras map.
                        extras.put("SearchResultType", 0);
                        extras.put("SearchKeyWord", keyword);
                        extras.put("RecordCount", pageRecords);
                        List<SearchPage.SearchItem> pageResult = searchResult.getPageByProjectName().getRecords();
                        if (!CollectionUtils.isEmpty(pageResult)) {
                            projectItems.addAll(pageResult);
                        }
                    }
                    HashMap extras1 = new HashMap();
                    List<SearchPage.SearchItem> customerResult = new ArrayList<>();
                    if (searchResult.getPageByCustomerName() != null) {
                        String recordCount = searchResult.getPageByCustomerName().getRecordCount();
                        pageRecords = TextUtils.isEmpty(recordCount) ? 0 : Integer.parseInt(recordCount);
                        extras1.put("SearchResultType", 1);
                        extras1.put("SearchKeyWord", keyword);
                        extras1.put("RecordCount", pageRecords);
                        List<SearchPage.SearchItem> pageResult1 = searchResult.getPageByCustomerName().getRecords();
                        if (!CollectionUtils.isEmpty(pageResult1)) {
                            customerResult.addAll(pageResult1);
                        }
                    }
                    // The no-data message appears only when both sections are empty. If either has
                    // items, both are posted, the other as an empty list.
                    if (projectItems.isEmpty() && customerResult.isEmpty()) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showResult(-1, StringResolver.getString(R.string.zanwushuju));
                            }
                        });
                    } else {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showItems(projectItems, extras);
                                getView().showItems(customerResult, extras1);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures of this fresh search, including a bad record count, are reported
                    // through showLoadMoreError.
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

    /**
     * synchronized covers only the page reset and the hand-off. The request runs later on the
     * executor and always asks for page 1.
     */
    private synchronized void fetchFirstPage(final String keyword) {
        pageIndex = 1;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SaleOrderSearchResult searchResult = new SaleOrderSearchResult();
                    if (!TextUtils.isEmpty(keyword)) {
                        // The first page is always page 1 with 10 items. searchType is passed
                        // along and also picks, below, which section is read.
                        searchResult = searchRepository.searchByType(1, 10, searchType, keyword);
                    }
                    int pageRecords;
                    // The shared fields are cleared on the background thread when this task
                    // starts, not at the moment the search is requested.
                    searchExtras.clear();
                    results.clear();
                    switch (searchType) {
                        case 0:
                            if (searchResult.getPageByProjectName() != null) {
                                String pageRecordCount = searchResult.getPageByProjectName().getRecordCount();
                                pageRecords = TextUtils.isEmpty(pageRecordCount) ? 0 : Integer.parseInt(pageRecordCount);
                                searchExtras.put("SearchKeyWord", keyword);
                                List<SearchPage.SearchItem> pageResult = searchResult.getPageByProjectName().getRecords();
                                if (!CollectionUtils.isEmpty(pageResult)) {
                                    results.addAll(pageResult);
                                }
                            } else {
                                // A missing section counts as zero records and leaves results
                                // empty, which leads to the no-data message.
                                pageRecords = 0;
                            }
                            break;
                        case 1:
                            if (searchResult.getPageByCustomerName() != null) {
                                String pageRecordCount = searchResult.getPageByCustomerName().getRecordCount();
                                pageRecords = TextUtils.isEmpty(pageRecordCount) ? 0 : Integer.parseInt(pageRecordCount);
                                searchExtras.put("SearchKeyWord", keyword);
                                List<SearchPage.SearchItem> pageResult = searchResult.getPageByCustomerName().getRecords();
                                if (!CollectionUtils.isEmpty(pageResult)) {
                                    results.addAll(pageResult);
                                }
                            } else {
                                pageRecords = 0;
                            }
                            break;
                        default:
                            throw new RuntimeException("AwaitSaleOrderSearchPresenter中mSearchType类型错误（只能为0项目,1客户）。当前类型: " + searchType);
                    }
                    // An empty first page shows the no-data message; an empty next page is instead
                    // appended as an empty list.
                    if (results.isEmpty()) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showResult(-1, StringResolver.getString(R.string.zanwushuju));
                            }
                        });
                    } else {
                        // Since size is at least 10 here, the second test fails only when size and
                        // pageRecords are both 10. For example, 10 items of 25 records gives true,
                        // 10 of 10 gives false, and 7 gives false before the count is checked.
                        final boolean hasMore = results.size() >= 10 && (results.size() != 10 || results.size() != pageRecords);
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showItems(results, searchExtras);
                                getView().setLoadMoreEnabled(hasMore);
                            }
                        });
                    }
                } catch (Exception e) {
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

    private synchronized void fetchNextPage(final String keyword) {
        // Raised under the lock before the task is queued, so two quick calls ask for different
        // pages, for example 2 and 3.
        pageIndex++;
        // This call's own copy of the page number; the request, the has-more test and the rollback
        // below all use it rather than the field.
        final int page = pageIndex;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SaleOrderSearchResult searchResult = new SaleOrderSearchResult();
                    if (!TextUtils.isEmpty(keyword)) {
                        // With an empty keyword no request is made, results stay empty, and an
                        // empty list is appended with load-more turned off.
                        searchResult = searchRepository.searchByType(page, 10, searchType, keyword);
                    }
                    int pageRecords;
                    // searchExtras is cleared and not refilled on this path, so appended pages
                    // arrive with an empty extras map.
                    searchExtras.clear();
                    results.clear();
                    switch (searchType) {
                        case 0:
                            if (searchResult.getPageByProjectName() != null) {
                                String pageRecordCount = searchResult.getPageByProjectName().getRecordCount();
                                pageRecords = TextUtils.isEmpty(pageRecordCount) ? 0 : Integer.parseInt(pageRecordCount);
                                List<SearchPage.SearchItem> pageResult = searchResult.getPageByProjectName().getRecords();
                                if (!CollectionUtils.isEmpty(pageResult)) {
                                    results.addAll(pageResult);
                                }
                            } else {
                                pageRecords = 0;
                            }
                            break;
                        case 1:
                            if (searchResult.getPageByCustomerName() != null) {
                                String pageRecordCount = searchResult.getPageByCustomerName().getRecordCount();
                                pageRecords = TextUtils.isEmpty(pageRecordCount) ? 0 : Integer.parseInt(pageRecordCount);
                                List<SearchPage.SearchItem> pageResult = searchResult.getPageByCustomerName().getRecords();
                                if (!CollectionUtils.isEmpty(pageResult)) {
                                    results.addAll(pageResult);
                                }
                            } else {
                                pageRecords = 0;
                            }
                            break;
                        default:
                            throw new RuntimeException("AwaitSaleOrderSearchPresenter中mSearchType类型错误（只能为0项目,1客户）。当前类型: " + searchType);
                    }
                    // Only a full page of 10 that, with the pages before it, doesn't reach the
                    // record count allows another load. A short page ends paging.
                    final boolean hasMore = results.size() == 10 && (page - 1) * 10 + results.size() != pageRecords;
                    // Worked example: with page 3 and 10 results, 20 + 10 = 30, so a record count
                    // of 30 ends paging and 45 keeps it on.
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().appendItems(results, searchExtras);
                            getView().setLoadMoreEnabled(hasMore);
                        }
                    });
                } catch (Exception e) {
                    // Rolls back only if no later call has moved pageIndex. If page 3 fails while
                    // pageIndex is still 3, it returns to 2 so the next call retries page 3. If
                    // fetchFirstPage has reset it to 1, or another next-page call has raised it to
                    // 4, it is left alone.
                    synchronized (AwaitSaleOrderSearchPresenter.this) {
                        if (pageIndex == page) {
                            pageIndex--;
                        }
                    }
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
}
