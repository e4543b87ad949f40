/*
 * Lists the daily logs related to one customer; a chosen row opens that log's form through
 * PluginLauncher as a "log" template view. start() passes the customer detail in the intent, and
 * onCreate uses its name as the title and its code for load(). load() posts the code with
 * lastMaxId "0" from a background executor, then on the UI thread replaces the rows or, when the
 * reply fails or has no data, shows a network-failure toast. One request is made for each onCreate
 * and no further pages are asked for.
 */
package com.talnodex.userdefined.daily;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.template.Config;
import com.talnodex.userdefined.approve.ApprovalInstanceAdapter;

import java.util.List;

/**
 * The journals related to one customer (a customer detail's related work). A row opens the
 * journal's page.
 */
public class CustomerRelateDailyActivity extends UserTrackActivity {

    /**
     * The key start() and onCreate share for the CustomerDetail.
     */
    private static final String EXTRA_CUSTOMER = "customer_detail";

    private ApprovalInstanceAdapter adapter;

    public static void start(Fragment fragment, CustomerDetail customerDetail) {
        Intent intent = new Intent(fragment.getActivity(), CustomerRelateDailyActivity.class);
        // CustomerDetail must implement Parcelable for this cast to succeed.
        intent.putExtra(EXTRA_CUSTOMER, (Parcelable) customerDetail);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page relies on start() having set this extra; without it getName() throws on null.
        CustomerDetail customerDetail = getIntent().getParcelableExtra(EXTRA_CUSTOMER);
        setTitle(customerDetail.getName());
        adapter = new ApprovalInstanceAdapter(this);
        ListView list = new ListView(this);
        list.setId(R.id.visits_option_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are ApprovalInstance objects even though they are logs, because the list
                // shares ApprovalInstanceAdapter with the approval pages.
                ApprovalInstance daily = adapter.getItem(position);
                PluginLauncher.launch(CustomerRelateDailyActivity.this,
                        Config.getTemplateViewUrl("log", daily.detailId, daily.templateId, null));
            }
        });
        setContentView(list);
        load(customerDetail.getCode());
    }

    private void load(String customerCode) {
        // lastMaxId is always "0" here, and no later request is made, so the page shows only the
        // first reply.
        final RequestParams params = RequestParamsBuilder.create()
                .put("customerCode", customerCode)
                .put("lastMaxId", "0")
                .build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The request blocks until the reply, so it runs off the UI thread and its result
                // is passed back through runOnUiThread.
                final HttpResult<TemplateBean> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getDailyListUrl(), params, new TypeToken<TemplateBean>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        // A failed request and a good reply without data both end as null and take
                        // the toast branch.
                        List<ApprovalInstance> items = result.isSuccess() && result.response.getData() != null
                                ? result.response.getData().toList(ApprovalInstance.class) : null;
                        if (items != null) {
                            // Clearing before adding makes the reply replace the rows.
                            adapter.clear();
                            adapter.addAll(items);
                        } else {
                            Toast.makeText(CustomerRelateDailyActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
