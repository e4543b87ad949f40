/*
 * Runs order keyword searches and further result pages on BackgroundExecutor, then posts the
 * results to the view on the main thread. doSearch resets pageIndex and always asks for page 1.
 * setKeywordText advances pageIndex and appends the next page for the same keyword. The caller and
 * the background tasks both touch pageIndex, so each access synchronizes on the presenter. Both
 * queries use a BizQueryParams reset to manager type "2".
 */
package com.talnodex.hqcrm.order.presenter;

import android.text.TextUtils;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.BizList.entity.BizQueryParams;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.hqcrm.order.data.OrderRemoteSource;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.order.model.OrderListPage;
import com.talnodex.util.CollectionUtils;
import com.talnodex.StringResolver;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchPresenter extends CRMSearchActivityPresenter<OrderEntity> {
    /**
     * Page last requested, starting at 1; only read or changed while holding the presenter's lock.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private OrderRemoteSource orderRepository;
    /**
     * One filter object reused by every query; getSavedKeywords resets it before each use.
     */
    private BizQueryParams bizListFilter;

    public OrderSearchPresenter() {
        orderRepository = new OrderRemoteSource();
        bizListFilter = new BizQueryParams();
    }

    @Override
    protected int getSearchType() {
        return 3;
    }

    @Override
    protected String getKeyword() {
        // Search history is kept per user: the user's uid followed by a fixed suffix.
        return UserInfo.getUserInfo().getUid() + "OrderSearchHistory";
    }

    @Override
    protected void doSearch(final String keyword) {
        // The reset is done under the lock so that a load-more's rollback check, which compares
        // pageIndex with its own page, sees it.
        synchronized (this) {
            pageIndex = 1;
        }
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderListPage result = new OrderListPage();
                    // An empty keyword skips the request and falls into the no-data branch with an
                    // empty page.
                    if (!TextUtils.isEmpty(keyword)) {
                        result = orderRepository.queryOrders(1,
                                pageSize, "1", getSavedKeywords(), keyword);
                    }

                    // 无数据
                    if (CollectionUtils.isEmpty(result.getOrderList())) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // -1 is passed with the no-data string instead of a count.
                                getView().showResult(-1,
                                        StringResolver.resolveString(R.string.zanwushuju));
                            }
                        });
                    } else {
                        final int total = result.getTotalCount();
                        final List<OrderEntity> list = new ArrayList<>();
                        list.addAll(result.getOrderList());
                        // More pages are offered only when page 1 is full and is not the whole
                        // result. E.g. 10 items with total 25 gives true, 10 items with total 10
                        // gives false, and 7 items gives false.
                        final boolean hasMore = list.size() >= pageSize && !(list.size() == pageSize && list.size() == total);
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showItems(list, keyword);
                                getView().setLoadMoreEnabled(hasMore);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Failures of the first-page search are also reported through
                    // showLoadMoreError.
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
        // The new page is taken under the lock and kept in a local, so the background request uses
        // it even if pageIndex changes again.
        final int page;
        synchronized (this) {
            page = ++pageIndex;
        }
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OrderListPage result = orderRepository.queryOrders(page,
                            pageSize, "1", getSavedKeywords(), keyword);
                    final int total = result.getTotalCount();
                    final List<OrderEntity> list = result.getOrderList();
                    // More pages follow only when this page came back exactly full and the pages
                    // loaded so far are not the whole total.
                    final boolean hasMore = list.size() == pageSize && !(page * pageSize == total);
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // New items are appended with a null keyword, unlike the first page,
                            // which passes the keyword.
                            getView().appendItems(list, null);
                            getView().setLoadMoreEnabled(hasMore);
                        }
                    });
                } catch (final Exception e) {
                    // Undo the advance above so the failed page is requested again next time,
                    // unless a newer search or load has moved the page since.
                    synchronized (OrderSearchPresenter.this) {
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

    /**
     * Reset first so no earlier state carries over, then manager type "2" is set for every query.
     */
    private BizQueryParams getSavedKeywords() {
        bizListFilter.reset();
        bizListFilter.setManagerType("2");
        return bizListFilter;
    }
}
