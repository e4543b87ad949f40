/*
 * Lists the daily logs the user may read and opens a chosen one as a "log" template view. onResume
 * calls load() each time the page shows, so logs written or read elsewhere show on return. load()
 * asks for a page of 20 with lastMaxId "0" from a background executor. On the UI thread it
 * replaces the rows and stores their detail and template ids in DailyDetailHelper, whose list the
 * log page uses to step to the next or previous log. "write" opens the journal template picker and
 * back closes the page.
 */
package com.talnodex.userdefined.daily;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.template.Config;
import com.talnodex.userdefined.approve.ApprovalInstanceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily logs the user may read, newest first. A row opens the log's form; "write" starts a new
 * one from the log templates. The list is asked for again each time the page shows.
 */
public class DailyActivity extends UserTrackActivity implements View.OnClickListener {

    /**
     * Sent as the pageSize request parameter; it is a String because the builder is given text
     * values here.
     */
    private static final String PAGE_SIZE = "20";

    private ApprovalInstanceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_write).setOnClickListener(this);
        adapter = new ApprovalInstanceAdapter(this);
        ListView list = findViewById(R.id.lv_dailies);
        list.setAdapter(adapter);
        // The framework shows tv_empty instead of the list while the adapter has no rows.
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The form's address needs the log's detailId and templateId, both read from the
                // row.
                ApprovalInstance daily = adapter.getItem(position);
                PluginLauncher.launch(DailyActivity.this,
                        Config.getTemplateViewUrl("log", daily.detailId, daily.templateId, null));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the page comes back to
        // the front, for example after writing a log.
        load();
    }

    private void load() {
        // Each load asks for the first page only (lastMaxId "0"), with selfDaily "0"; later pages
        // are never requested.
        final RequestParams params = RequestParamsBuilder.create()
                .put("pageSize", PAGE_SIZE)
                .put("lastMaxId", "0")
                .put("selfDaily", "0")
                .build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<TemplateBean> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getDailyListUrl(), params, new TypeToken<TemplateBean>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        // Null when the request failed or the reply had no data; an empty list
                        // still clears the rows and the helper.
                        List<ApprovalInstance> items = result.isSuccess() && result.response.getData() != null
                                ? result.response.getData().toList(ApprovalInstance.class) : null;
                        if (items != null) {
                            adapter.clear();
                            adapter.addAll(items);
                            // The ids are copied in the adapter's order so that
                            // DailyDetailHelper's next and previous follow the list as shown.
                            List<TemplateDetail> details = new ArrayList<>();
                            for (ApprovalInstance item : items) {
                                details.add(new TemplateDetail(item.detailId, item.templateId));
                            }
                            // This replaces the helper's whole list; on failure it keeps the list
                            // from the last good load.
                            DailyDetailHelper.setDetails(details);
                        } else {
                            // On failure the rows and the helper both keep what the last good load
                            // gave them.
                            Toast.makeText(DailyActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_write) {
            SelectTemplateActivity.startForJournal(this);
        }
    }
}
