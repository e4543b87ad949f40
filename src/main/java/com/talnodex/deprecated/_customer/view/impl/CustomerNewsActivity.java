/*
 * Shows a customer's news as a list of titles that grows by pages, with a loading indicator and an
 * empty view, while CustomerNewsPresenter, built from the intent, does the loading. Because the
 * presenter may call the view from a background thread, every change to the screen goes through
 * runOnUiThread. shown holds the News behind each title in the same order, so a tapped position
 * maps back to its news.
 */
package com.talnodex.deprecated._customer.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.dao.News;
import com.talnodex.deprecated._customer.presenter.CustomerNewsPresenter;
import com.talnodex.deprecated._customer.view.CustomerNewsView;
import com.talnodex.mgm.R;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The news about a customer ("customer_name", "customer_code"), page after page; a tap opens the
 * news page.
 */
public class CustomerNewsActivity extends UserTrackActivity implements CustomerNewsView {

    private CustomerNewsPresenter presenter;
    private ClassicLoadMoreListView listView;
    private View loadingView;
    private View emptyView;
    private ArrayAdapter<String> adapter;
    private final List<News> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_news_list);
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.kehuzixun);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.back();
            }
        });
        loadingView = findViewById(R.id.pb_news_loading);
        emptyView = findViewById(R.id.tv_news_empty);
        listView = (ClassicLoadMoreListView) findViewById(R.id.lv_news);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the loaded news are ignored, so a tap there never reads outside
                // shown.
                if (position < shown.size()) {
                    presenter.openNews(shown.get(position));
                }
            }
        });
        listView.setOnMoreRefreshListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
        });
        // The presenter is created last, after the adapter and listeners exist, because refresh
        // may call showNews or the loading methods right away.
        presenter = new CustomerNewsPresenter(this, getIntent());
        presenter.refresh();
    }

    @Override
    public void showLoading() {
        setVisible(loadingView, true);
    }

    @Override
    public void hideLoading() {
        setVisible(loadingView, false);
    }

    @Override
    public void showNews(final List<News> news, final boolean hasMore) {
        // The list is copied on the calling thread, so changes the presenter later makes to its
        // own list do not alter what the runnable shows.
        final List<News> copy = new ArrayList<>(news);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // news holds everything loaded so far, so both shown and the adapter are replaced
                // rather than appended to: after a second page of 20 following a first of 20, they
                // hold 40 items, not 60.
                shown.clear();
                shown.addAll(copy);
                adapter.clear();
                for (News item : copy) {
                    adapter.add(item.getTitle());
                }
                adapter.notifyDataSetChanged();
                // The list is told the load has ended before it learns whether another page may be
                // asked for.
                listView.onLoadFinished();
                listView.setHasMore(hasMore);
            }
        });
    }

    @Override
    public void showEmptyView() {
        setVisible(emptyView, true);
    }

    @Override
    public void hideEmptyView() {
        setVisible(emptyView, false);
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void openLink(String link) {
        WebBrowserActivity.start(this, link);
    }

    /**
     * Visibility is set on the UI thread too; a hidden view is GONE, so it takes no space.
     */
    private void setVisible(final View view, final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }
}
