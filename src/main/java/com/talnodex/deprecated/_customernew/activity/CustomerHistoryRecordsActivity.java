/*
 * Shows the past records of the customer whose code arrives in the "code" extra, as a list that
 * grows in pages of 30. initData fetches page 1 through CustomerHistoryLoader. Each later page is
 * requested from onLoadMore when the list reaches its end. The loader's answers come back to
 * handleMessage, which appends them to the adapter or turns load-more off. Pull-to-refresh is
 * switched off, so rows are only ever added and never reloaded.
 */
package com.talnodex.deprecated._customernew.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.deprecated._customernew.adapter.CustomerHistoryAdapter;
import com.talnodex.deprecated._customernew.presenter.CustomerHistoryLoader;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;

import java.util.List;

public class CustomerHistoryRecordsActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.LoadMoreListener
{
    private CustomerHistoryLoader historyLoader;

    private TextView topLeftText;
    private TextView topRightText;
    private TextView titleText;

    private ClassicLoadMoreListView listView;
    private PtrClassicDefaultFrameLayout pullRefreshFrame;

    /**
     * Holds every record loaded so far; its count decides which page onLoadMore asks for next.
     */
    private CustomerHistoryAdapter adapter;

    private String customerCode;

    @Override
    public void handleMessage(Message ms)
    {
        super.handleMessage(ms);

        switch (ms.what)
        {
            case 607:
                // obj is taken as a raw List of records and must not be null, because its size is
                // read below.
                List records = (List) ms.obj;
                adapter.addData(records);
                adapter.notifyDataSetChanged();
                // a page shorter than 30 records means there is nothing more to load
                if (records.size()<30)
                {
                    listView.setHasMore(false);
                }
                break;
            case 608:
                // No more data, so load-more is turned off while the rows already shown are kept.
                listView.setHasMore(false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData()
    {
        customerCode = getIntent().getStringExtra("code");

        adapter = new CustomerHistoryAdapter(context);
        adapter.setHistoryMode(true);
        // listView must already have been set by initViews, or this call throws
        // NullPointerException.
        listView.setAdapter(adapter);
        historyLoader = new CustomerHistoryLoader(uiHandler);
        // First request: page 1 with a page size of 30, so page numbering starts at 1.
        historyLoader.loadRecords(customerCode, 30, 1);
    }

    @Override
    public void initViews()
    {
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topRightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        pullRefreshFrame = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        setupViews();
    }

    private void setupViews()
    {
        titleText.setText(StringResolver.getString(R.string.lishijilu));
        topLeftText.setOnClickListener(this);
        topRightText.setVisibility(View.GONE);
        pullRefreshFrame.setPullRefreshEnable(false);
        listView.setOnMoreRefreshListener(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_customer_history_records;
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_text)
        {
            finish();
        }
    }

    @Override
    public void onLoadMore()
    {
        // The next page number is derived from the rows held. With 60 rows, 60 / 30 + 1 gives page
        // 3. This works because handleMessage turns load-more off after the first page shorter
        // than 30.
        int count = adapter.getCount();
        if (count > 0)
        {
            historyLoader.loadRecords(customerCode, 30, (count / 30) + 1);
        }
        else
        {
            // An empty list asks for page 1 again, the same number that count / 30 + 1 would give
            // for 0.
            historyLoader.loadRecords(customerCode, 30, 1);
        }
    }

    @Override
    public void onLoadStart()
    {

    }

    @Override
    public void onLoadFinish()
    {

    }

}
