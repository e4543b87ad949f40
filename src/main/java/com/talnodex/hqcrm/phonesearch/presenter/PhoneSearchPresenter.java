/*
 * Drives the phone search screen, running requests on BackgroundExecutor and posting results to
 * the main thread for the view. A new search fetches page 1, and each further call fetches the
 * next page. Both paths share the page counter: a new search resets it to 1, and loading more
 * increments it before the request. Each runnable captures the page it asked for, so later changes
 * to the counter do not alter that request. The pageSize of 10 is used both for the request and
 * for deciding whether more pages exist.
 */
package com.talnodex.hqcrm.phonesearch.presenter;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.hqcrm.phonesearch.data.PhoneSearchService;
import com.talnodex.hqcrm.phonesearch.entity.PhoneSearchResult;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class PhoneSearchPresenter extends CRMSearchActivityPresenter<PhoneSearchResult.PhoneSearchRecord> {

    private PhoneSearchService service;
    /**
     * This is never touched inside the background runnables, which work from a captured copy.
     */
    private int page = 1;
    private int pageSize = 10;

    public PhoneSearchPresenter() {
        service = new PhoneSearchService();
    }

    @Override
    protected int getSearchType() {
        return 1;
    }

    @Override
    protected String getKeyword() {
        // Combines the current user's uid with a fixed suffix, so each user gets a distinct value.
        return UserInfo.getUserInfo().getUid() + "PhoneNumberSearch";
    }

    @Override
    protected void doSearch(final String keyword) {
        page = 1;
        final int requestPage = page;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty keyword skips the request and leaves this freshly constructed
                    // result in place.
                    PhoneSearchResult result = new PhoneSearchResult();
                    if (!TextUtils.isEmpty(keyword)) {
                        result = service.search(keyword, requestPage, pageSize);
                    }

                    // A null result from the service, which is returned when the request fails,
                    // throws here and is handled by the catch below.
                    if (CollectionUtils.isEmpty(result.getRecords())) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showResult(-1, StringResolver.getString(R.string.zanwushuju));
                            }
                        });
                    } else {
                        int totalCount = result.getRecordCount();
                        final List<PhoneSearchResult.PhoneSearchRecord> records = new ArrayList();
                        records.addAll(result.getRecords());
                        // Worked cases with pageSize 10: 7 records gives false, 10 records with a
                        // total of 25 gives true, and 10 records with a total of 10 gives false.
                        boolean hasMore = records.size() >= pageSize && (records.size() != pageSize || records.size() != totalCount);
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ((CRMSearchActivityPresenter.SearchView) getView()).showItems(records, keyword);
                                getView().setLoadMoreEnabled(hasMore);
                            }
                        });
                    }
                } catch (Exception e) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Errors on the first page are reported through the same load-more
                            // error call as errors on later pages.
                            getView().showLoadMoreError(e.getMessage());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void setKeywordText(final String keyword) {
        // The counter is advanced before the request so that repeated calls ask for successive
        // pages; the failure handler below steps it back.
        page++;
        final int requestPage = page;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PhoneSearchResult result = new PhoneSearchResult();
                    if (!TextUtils.isEmpty(keyword)) {
                        result = service.search(keyword, requestPage, pageSize);
                    }
                    // A null result from the service throws here, so the failure path below rolls
                    // the page back.
                    int totalCount = result.getRecordCount();
                    final List<PhoneSearchResult.PhoneSearchRecord> list = new ArrayList<>();
                    if (result.getRecords() != null) {
                        list.addAll(result.getRecords());
                    }
                    // With pageSize 10: 10 returned with a total of 25 gives true, page 2 full with
                    // a total of 20 gives false, and fewer than 10 gives false.
                    boolean hasMore = list.size() == pageSize && requestPage * pageSize != totalCount;
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((CRMSearchActivityPresenter.SearchView) getView()).appendItems(list, keyword);
                            getView().setLoadMoreEnabled(hasMore);
                        }
                    });
                } catch (Exception e) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rolled back so a retry asks for the same page again, unless a new
                            // search has reset paging meanwhile.
                            if (page == requestPage) {
                                page--;
                            }
                            getView().showLoadMoreError(e.getMessage());
                        }
                    });
                }
            }
        });
    }
}
