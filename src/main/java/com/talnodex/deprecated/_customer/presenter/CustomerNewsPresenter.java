/*
 * Pages news for one customer in steps of 10. refresh resets the offset to 0 and clears the list,
 * and loadMore advances the offset. loadPage fetches by customer name on the background executor.
 * It then posts back to the main looper to append results, update the list, toggle the empty view
 * and hide loading.
 */
package com.talnodex.deprecated._customer.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.dao.News;
import com.talnodex.deprecated._customer.view.CustomerNewsView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NewsUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerNewsPresenter {
    private String customerName;
    private String customerCode;
    private int offset;
    private final CustomerNewsView view;
    private final List<News> newsList;
    int page = 0;

    public CustomerNewsPresenter(CustomerNewsView view, Intent intent) {
        this.view = view;
        // Both values come from intent extras and are null when an extra is absent.
        this.customerName = intent.getStringExtra("customer_name");
        this.customerCode = intent.getStringExtra("customer_code");
        this.offset = 0;
        this.newsList = new ArrayList<>();
    }

    public void refresh() {
        offset = 0;
        newsList.clear();
        loadPage(offset);
    }

    public void loadMore() {
        // The offset moves 0, 10, 20, matching the 10-item threshold used for hasMore.
        offset += 10;
        loadPage(offset);
    }

    /**
     * The loading indicator is shown only for the first page. Results are always appended to
     * newsList; only refresh empties it first.
     */
    private void loadPage(final int page) {
        if (page == 0) {
            view.showLoading();
        }
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<News> list = NewsUtil.getNews(customerName, page);
                final int count = CollectionUtils.size(list);
                // A full page suggests more remain: 10 items gives true and 7 gives false.
                final boolean hasMore = count >= 10;
                // newsList and the view are touched only inside this main-looper Runnable.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // With a count of zero nothing is appended, but the view still receives
                        // the current list.
                        if (count > 0) {
                            newsList.addAll(list);
                        }
                        view.showNews(newsList, hasMore);
                        updateEmptyState();
                        // Called for every page, though loading is shown only for offset 0.
                        view.hideLoading();
                    }
                });
            }
        });
    }

    public void back() {
        view.back();
    }

    public void updateEmptyState() {
        // The empty view appears only when no page has added any item since the last refresh.
        if (CollectionUtils.size(newsList) == 0) {
            view.showEmptyView();
        } else {
            view.hideEmptyView();
        }
    }

    public void openNews(News news) {
        // News with no item or an empty link is ignored silently.
        if (news == null || TextUtils.isEmpty(news.getLink())) {
            return;
        }
        view.openLink(news.getLink());
    }

}
