/*
 * Lists one customer's schedules, fetched from the server by the customer's code, and opens a
 * schedule's visit details for a result. load runs the request synchronously on the background
 * executor and posts the outcome to the main looper, where the adapter contents are replaced. An
 * OK result from the details page runs load again. The customer detail comes from the intent and
 * must be present, because load reads its code.
 */
package com.talnodex.customer.page.detail.schedulelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.adapter.ScheduleEntityAdapter;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;

/**
 * All schedules of one customer (the work record tab's "all schedules"); a schedule opens its
 * details, and a change made there reloads the list.
 */
public class ScheduleListActivity extends UserTrackActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CUSTOMER = "customer_detail";

    private ScheduleEntityAdapter adapter;
    private CustomerDetail customerDetail;

    public static void start(Activity activity, String title, CustomerDetail customerDetail) {
        Intent intent = new Intent(activity, ScheduleListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        // The cast picks the Parcelable overload of putExtra, which getParcelableExtra reads back.
        intent.putExtra(EXTRA_CUSTOMER, (Parcelable) customerDetail);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_schedule_list);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        customerDetail = getIntent().getParcelableExtra(EXTRA_CUSTOMER);
        adapter = new ScheduleEntityAdapter(this);
        ListView list = findView(R.id.lv_schedules);
        list.setAdapter(adapter);
        // Shown while the adapter has no rows, for example before the first load or when the
        // customer has no schedules.
        list.setEmptyView(findView(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Started for a result, so a change on the details page comes back through
                // onActivityResult.
                VisitNavigator.startVisitDetailForResult(ScheduleListActivity.this, adapter.getItem(position), null);
            }
        });
        load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads, whatever the request code; a cancel leaves the list as it is.
        if (resultCode == RESULT_OK) {
            load();
        }
    }

    private void load() {
        // Built on the UI thread from the customerDetail that onCreate read; its code is the only
        // parameter.
        final RequestParams params = RequestParamsBuilder.create().put("custCode", customerDetail.getCode()).build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Blocks this background thread until the reply arrives, parsed as a list of
                // schedules.
                final HttpResult<List<ScheduleEntity>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getScheduleByCustUrl(), params, new TypeToken<List<ScheduleEntity>>() {
                        });
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have closed during the request; then the result is dropped.
                        if (!isAlive()) {
                            return;
                        }
                        // Success with data replaces all rows, and an empty list clears them. A
                        // failure or null data keeps the old rows and shows the network-failed
                        // toast.
                        if (result.isSuccess() && result.response.getData() != null) {
                            adapter.clear();
                            adapter.addAll(result.response.getData());
                        } else {
                            ToastUtils.showToast(ScheduleListActivity.this, getString(R.string.screens_text_network_failed));
                        }
                    }
                });
            }
        });
    }
}
