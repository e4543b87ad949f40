/*
 * Lists one person's daily logs under the title from the "name" extra, and opens a chosen one as a
 * "log" template view. onCreate builds a plain ListView over an ApprovalInstanceAdapter and calls
 * load(). load() sends the type, templateId and, if present, employeeCode from the intent, with
 * lastMaxId "0", on a background executor. On the UI thread it replaces the rows or, when the
 * reply fails or has no data, shows a network-failure toast. One request is made for each
 * onCreate.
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
 * The daily logs of one person, under the title given in "name": the user's own (type "1") or a
 * colleague's ("employeeCode", type "0"). A row opens the log's form.
 */
public class DailyByEmployeeActivity extends UserTrackActivity {

    private ApprovalInstanceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "name" extra leaves the title null.
        setTitle(getIntent().getStringExtra("name"));
        adapter = new ApprovalInstanceAdapter(this);
        ListView list = new ListView(this);
        list.setId(R.id.visits_option_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row carries the detailId and templateId that the form's address is built
                // from.
                ApprovalInstance daily = adapter.getItem(position);
                PluginLauncher.launch(DailyByEmployeeActivity.this,
                        Config.getTemplateViewUrl("log", daily.detailId, daily.templateId, null));
            }
        });
        setContentView(list);
        load();
    }

    private void load() {
        // type and templateId are copied from the intent as they are; a missing extra puts null
        // for that key.
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("type", getIntent().getStringExtra("type"))
                .put("templateId", getIntent().getStringExtra("templateId"))
                .put("lastMaxId", "0");
        // employeeCode is added only when the intent carries it, so the request for the user's own
        // logs leaves it out.
        if (getIntent().hasExtra("employeeCode")) {
            builder.put("employeeCode", getIntent().getStringExtra("employeeCode"));
        }
        final RequestParams params = builder.build();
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
                        // Null covers both a failed request and a good reply without data; an
                        // empty list clears the rows instead.
                        List<ApprovalInstance> items = result.isSuccess() && result.response.getData() != null
                                ? result.response.getData().toList(ApprovalInstance.class) : null;
                        if (items != null) {
                            // Clearing first makes each reply replace the rows.
                            adapter.clear();
                            adapter.addAll(items);
                        } else {
                            Toast.makeText(DailyByEmployeeActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
