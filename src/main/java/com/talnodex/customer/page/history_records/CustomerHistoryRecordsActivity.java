/*
 * Shows a customer's history log as a paged list. The customer code comes from the launching
 * Intent under "code". Pages of 30 entries are fetched from CustomerRepository on a background
 * executor and appended to a HistoryRecordsAdapter on the UI thread. initViews must bind the views
 * before initData runs, because initData hands the adapter to listView. Pull-to-refresh is turned
 * off, so load-more alone drives further fetches, with the page number derived from how many rows
 * the adapter already holds.
 */
package com.talnodex.customer.page.history_records;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerHistoryRecordsActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {

    private TextView topLeftText;
    private TextView topRightText;
    private TextView activityNameText;
    private PtrClassicDefaultFrameLayout ptrLayout;
    private ClassicLoadMoreListView listView;
    private HistoryRecordsAdapter adapter;

    private CustomerRepository dataSource;

    private String customerCode;

    /**
     * 1-based page number read by loadHistory; recomputed from the adapter's row count on each
     * load-more.
     */
    private int pageIndex;
    private int pageSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    /**
     * Creates the adapter and repository and requests the first page; listView must already be set
     * by initViews, or setAdapter is called on a null field and throws NullPointerException.
     */
    public void initData() {
        Intent intent = getIntent();
        customerCode = intent.getStringExtra("code");
        adapter = new HistoryRecordsAdapter(context);
        listView.setAdapter(adapter);

        dataSource = new CustomerRepository();

        pageSize = 30;
        pageIndex = 1;

        loadHistory();
    }

    /**
     * Fetches page pageIndex of pageSize rows off the main thread; both callbacks return through
     * runOnUiThread because the adapter and list view may only be touched there. pageIndex is read
     * when the background task runs, not when loadHistory is called.
     */
    private void loadHistory() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadHistoryLogs(customerCode, pageSize, pageIndex, new DataCallback<List<HistoryLog>>() {
                    @Override
                    public void onSuccess(final List<HistoryLog> logs) {
                        // A null result is treated as an empty page, which also ends paging below
                        // since 0 < pageSize.
                        final List<HistoryLog> l = logs == null ? new ArrayList<HistoryLog>() : logs;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addItems(l);
                                adapter.notifyDataSetChanged();
                                // A short page means the end was reached: 12 rows against a
                                // pageSize of 30 turns load-more off, while a full page of 30
                                // leaves it on.
                                if (l.size() < pageSize) {
                                    listView.setHasMore(false);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure load-more is switched off, and nothing in this class
                                // turns it back on.
                                listView.setHasMore(false);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void initViews() {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        ptrLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        initViewState();
    }

    private void initViewState() {
        activityNameText.setText(StringResolver.getString(R.string.lishijilu));
        topLeftText.setOnClickListener(this);
        topRightText.setVisibility(View.GONE);
        // Refreshing is disabled; this screen only grows by load-more, which reaches onLoadMore
        // through the listener set next.
        ptrLayout.setPullRefreshEnable(false);
        listView.setOnMoreRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_history_records;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the top-left text is registered with this listener; it closes the screen.
        if (v.getId() == R.id.top_left_text) {
            finish();
        }
    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Derives the next page from the rows already shown: 60 rows with pageSize 30 gives
        // 60/30+1 = 3, and an empty adapter restarts at page 1.
        int count = adapter.getCount();

        if (count > 0) {
            pageIndex = count / pageSize + 1;
        } else {
            pageIndex = 1;
        }
        loadHistory();
    }

    @Override
    public void onRefreshComplete() {

    }
}
