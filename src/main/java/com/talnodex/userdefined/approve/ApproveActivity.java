/*
 * Lists approvals in two tabs, waiting for the user and sent by the user. onCreate picks the tab
 * from the intent, showType marks the tab and clears the rows, and load runs the request on a
 * background executor and fills the adapter on the UI thread. A row opens the detail screen for a
 * result and reloads on RESULT_OK. The filter screen's choices go to ApproveFilterPresenter, which
 * got this activity as its view, and the view methods below let it toast, replace or append rows
 * and mark the filter button.
 */
package com.talnodex.userdefined.approve;

import android.content.Intent;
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
import com.talnodex.commonfilters.entity.FilterState;
import com.talnodex.commonfilters.ui.CommonFilterActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.template.Config;
import com.talnodex.userdefined.approve.presenter.ApproveFilterPresenter;
import com.talnodex.userdefined.approve.view.ApproveFilterView;

import java.util.List;
import java.util.Map;

/**
 * The approvals: those waiting for the user's decision ("TYPE" "ISWAITMEAPPROVAL") and those the
 * user sent. A row opens the approval; a new one starts from the approval templates. The filter
 * (ApproveFilterPresenter's: type, status, time, senders) lists the approvals that match it.
 */
public class ApproveActivity extends UserTrackActivity implements View.OnClickListener, ApproveFilterView {

    public static final String EXTRA_TYPE = "TYPE";
    public static final String TYPE_WAIT_ME_APPROVAL = "ISWAITMEAPPROVAL";
    public static final String TYPE_SEND_BY_ME = "ISSENDBYME";

    /**
     * Request codes that tell the two started screens' results apart in onActivityResult.
     */
    private static final int REQUEST_CODE_DETAIL = 1;
    private static final int REQUEST_CODE_FILTER = 2;

    /**
     * What the list asks the server for: where the approvals are shown from, and the type of their
     * templates ("3": CRM approvals); with no type, all of the user's approvals.
     */
    public static class Settings {
        public String source;
        /**
         * Sent as the request's templateType on every load. The filter presenter gets the value
         * only once, in onCreate.
         */
        public String templateType;
    }

    /** Set by a screen of one kind of approvals before this screen is created. */
    protected final Settings settings = new Settings();

    /** Where this screen is shown from. */
    protected String source;

    /**
     * Either TYPE_WAIT_ME_APPROVAL or TYPE_SEND_BY_ME. It is the tab shown, and a pending load's
     * answer must still match it.
     */
    private String type;
    private ApprovalInstanceAdapter adapter;
    private ApproveFilterPresenter filterPresenter;
    /**
     * Null until the filter button is first pressed. After that it holds the state the filter
     * screen returned, so the screen reopens with the last choices.
     */
    private FilterState filterState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        // A missing or unknown extra falls back to the waiting tab, and only the exact send value
        // selects the other tab.
        type = TYPE_SEND_BY_ME.equals(getIntent().getStringExtra(EXTRA_TYPE)) ? TYPE_SEND_BY_ME : TYPE_WAIT_ME_APPROVAL;
        // Reads settings.templateType once, so it must be set before onCreate reaches this line.
        filterPresenter = new ApproveFilterPresenter(this, settings.templateType);
        for (int id : new int[]{R.id.tv_back, R.id.tv_new, R.id.tv_tab_wait, R.id.tv_tab_send, R.id.tv_filter}) {
            findViewById(id).setOnClickListener(this);
        }
        adapter = new ApprovalInstanceAdapter(this);
        ListView list = findViewById(R.id.lv_approvals);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApproveActivity.this, ApprovesDetailActivity.class);
                intent.putExtra(ApprovesDetailActivity.EXTRA_DETAIL_ID, adapter.getItem(position).detailId);
                // Tells the detail screen which tab the row came from. Its RESULT_OK triggers a
                // reload.
                intent.putExtra(ApprovesDetailActivity.EXTRA_IS_MYSELF_SEND, TYPE_SEND_BY_ME.equals(type));
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
        showType();
    }

    private void showType() {
        findViewById(R.id.tv_tab_wait).setSelected(TYPE_WAIT_ME_APPROVAL.equals(type));
        findViewById(R.id.tv_tab_send).setSelected(TYPE_SEND_BY_ME.equals(type));
        // Clears the rows at once so the other tab's rows never show while the request runs.
        adapter.clear();
        load();
    }

    private void load() {
        // Captured so the answer can be checked against the tab still shown when it arrives.
        final String shownType = type;
        final RequestParams params = RequestParamsBuilder.create()
                .put("empCode", UserInfo.getUserInfo().getEmpCode())
                .put("type", TYPE_WAIT_ME_APPROVAL.equals(type) ? "wait" : "send")
                .put("templateType", settings.templateType)
                .build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<TemplateBean> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getExaminesByEmpCodeUrl(), params, new TypeToken<TemplateBean>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the answer when the screen is gone or the tab changed. For
                        // example, the wait tab is loading and the user taps send, so the late
                        // wait answer must not fill the send tab.
                        if (!isAlive() || !shownType.equals(type)) {
                            return;
                        }
                        // A null list marks failure, meaning the request didn't succeed or brought
                        // no data.
                        List<ApprovalInstance> items = result.isSuccess() && result.response.getData() != null
                                ? result.response.getData().toList(ApprovalInstance.class) : null;
                        if (items != null) {
                            adapter.clear();
                            adapter.addAll(items);
                        } else {
                            // The current rows stay. After a tab switch they were already cleared,
                            // so the empty view shows.
                            Toast.makeText(ApproveActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_new) {
            SelectTemplateActivity.startForApproval(this);
        } else if (id == R.id.tv_filter) {
            // Filters are built from the presenter only once, and later opens pass the saved
            // state.
            if (filterState == null) {
                filterState = new FilterState();
                filterState.setData(filterPresenter.buildFilters());
            }
            CommonFilterActivity.startForResult(this, filterState, REQUEST_CODE_FILTER);
        } else if (id == R.id.tv_tab_wait && !TYPE_WAIT_ME_APPROVAL.equals(type)) {
            type = TYPE_WAIT_ME_APPROVAL;
            showType();
        } else if (id == R.id.tv_tab_send && !TYPE_SEND_BY_ME.equals(type)) {
            type = TYPE_SEND_BY_ME;
            showType();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
            load();
        } else if (requestCode == REQUEST_CODE_FILTER && resultCode == 1 && data != null) {
            filterState = (FilterState) data.getSerializableExtra("entity");
            filterPresenter.applyFilter((Map) data.getSerializableExtra("result"));
        }
    }

    @Override
    public void showToast(final String message) {
        // Posted to the UI thread so the presenter can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApproveActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showTemplates(final List<ApprovalInstance> dataList, final boolean isRefresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A refresh replaces the rows; otherwise the new rows are appended after the
                // current ones.
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(dataList);
            }
        });
    }

    @Override
    public void setFilterActive(boolean isFilterActive) {
        // Unlike the other two view methods, this touches the view directly, so it must be called
        // on the UI thread.
        findViewById(R.id.tv_filter).setSelected(isFilterActive);
    }
}
