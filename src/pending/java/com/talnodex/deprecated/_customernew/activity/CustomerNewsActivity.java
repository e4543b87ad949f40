/*
 * Lists news items about the customer whose name arrives in the "customerName" extra, fetched off
 * the main thread and paged by a result offset that moves in steps of 10. initData starts the
 * first NewsLoadTask. Each scroll to the end runs NewsLoadMoreListener, which advances pageStart
 * and starts another task. A task fetches one page into its own list in doInBackground.
 * onPostExecute then merges that page into newsList on the main thread, rebuilds the adapter and
 * switches between the list and the empty view.
 */
package com.talnodex.deprecated._customernew.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.adapter.NewsAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.dao.News;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.NewsSearchClient;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CustomerNewsActivity extends BaseActivity {
    private ClassicLoadMoreListView newsListView;
    private NewsAdapter adapter;
    private String customerName;
    /**
     * Result offset sent with each request. It starts at 0 and moves by 10 per load-more.
     */
    private int pageStart = 0;
    /**
     * Every page fetched so far; it is only changed on the main thread, in onPostExecute.
     */
    private List<News> newsList = new ArrayList<News>();
    private LinearLayout emptyView;

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Read before initData so that the first task has a name to search for.
        customerName = getIntent().getStringExtra("customerName");
        initData();
    }

    @Override
    public void initViews() {
        TextView title = (TextView) findViewById(R.id.top_activity_name);
        title.setText("客户资讯");
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        newsListView = (ClassicLoadMoreListView) findViewById(R.id.news_listview);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        newsListView.setOnMoreRefreshListener(new NewsLoadMoreListener());
    }


    @Override
    public void initData() {
        new NewsLoadTask().execute();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_news_layout;
    }

    class NewsLoadTask extends AsyncTask<Void, Void, Message> {
        /**
         * Per-task buffer filled on the worker thread and kept apart from newsList until
         * onPostExecute.
         */
        private final List<News> fetched = new ArrayList<News>();
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Message doInBackground(Void... params) {
            try {
                String encodeName = URLEncoder.encode(customerName);
                // Any failure is printed and the offset is stepped back. The list keeps its
                // earlier items, and the screen then shows whatever it holds.
                fetched.addAll(NewsSearchClient.fetchNews("http://www.baidu.com/s?wd=" + encodeName + "&pn=" + pageStart + "&tn=baidulocal&ie=utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            // No message is built, so onPostExecute and showNews always receive null.
            return null;
        }

        @Override
        protected void onPostExecute(Message msg) {
            if (failed) {
                ToastUtils.showToastRes(CustomerNewsActivity.this, R.string.wangluolianjieshibai);
                // The offset is only stepped back when a page was advanced. A failed request at
                // offset 10 returns pageStart to 0, while a failure at 0 leaves it at 0.
                if (pageStart >= 10) {
                    pageStart = pageStart - 10;
                }
            } else {
                newsList.addAll(fetched);
            }
            showNews(msg);
        }

        protected void showNews(Message msg) {
            // A new adapter over the whole newsList is set on each load, so every page is redrawn,
            // not only the new one.
            adapter = new NewsAdapter(SOSApplication.getAppContext(), newsList);
            newsListView.setAdapter(adapter);
            // Scrolls to the item at index pageStart, so after the offset-10 page loads the list
            // opens at the eleventh item.
            newsListView.setSelection(pageStart);
            adapter.notifyDataSetChanged();
            // When nothing has been loaded, including after a failed first fetch, the empty view
            // replaces the list.
            if (adapter.getData().size() > 0) {
                emptyView.setVisibility(View.GONE);
                newsListView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                newsListView.setVisibility(View.GONE);
            }
        }

    }

    class NewsLoadMoreListener implements LoadMoreListView.LoadMoreListener {

        @Override
        public void onLoadMore() {
            // The offset advances before the fetch, and is stepped back if that fetch fails.
            pageStart = pageStart + 10;
            new NewsLoadTask().execute();
        }

        @Override
        public void onLoadStart() {

        }

        @Override
        public void onLoadFinish() {

        }

    }

}
