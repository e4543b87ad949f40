/*
 * Shows one approval and lets the user act on it. onCreate reads the detail id and sender flag,
 * wires five views to onClick, draws the empty state through showApproval and then calls load(),
 * which fetches the approval off the UI thread and redraws. onClick routes agree, refuse and
 * withdraw to submit(), which posts the action and, on success, sets RESULT_OK and calls load()
 * again so the page follows the new status. showApproval is the one place that derives the text
 * fields and the visibility of the actions from the approval field.
 */
package com.talnodex.userdefined.approve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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

/**
 * One approval ("detailId"): its form, sender and status. While it waits, the approver agrees or
 * refuses with a reason, and the sender ("isMyselfSend") may withdraw it; the page then answers
 * RESULT_OK so that lists reload.
 */
public class ApprovesDetailActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_DETAIL_ID = "detailId";
    /**
     * When this extra is absent it reads as false, so callers that leave it out, start() among
     * them, get the approver's view.
     */
    public static final String EXTRA_IS_MYSELF_SEND = "isMyselfSend";

    /**
     * The values sent as flowStatus; submit() also takes 0, which selects the withdraw request
     * instead of the flow request.
     */
    static final int FLOW_AGREE = 1;
    static final int FLOW_REFUSE = 2;

    private String detailId;
    private boolean myselfSend;
    /**
     * Null until the first good load() reply; a later failed reload keeps the earlier value.
     */
    private ApprovalInstance approval;

    public static void start(Context context, String detailId) {
        Intent intent = new Intent(context, ApprovesDetailActivity.class);
        intent.putExtra(EXTRA_DETAIL_ID, detailId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approves_detail);
        detailId = getIntent().getStringExtra(EXTRA_DETAIL_ID);
        myselfSend = getIntent().getBooleanExtra(EXTRA_IS_MYSELF_SEND, false);
        for (int id : new int[]{R.id.tv_back, R.id.btn_agree, R.id.btn_refuse, R.id.btn_revoke, R.id.tv_full_form}) {
            findViewById(id).setOnClickListener(this);
        }
        // Called while approval is still null, so every text field is blank and the full-form link
        // and both action areas are hidden until the reply arrives.
        showApproval();
        load();
    }

    private void load() {
        final RequestParams params = RequestParamsBuilder.create().put("detailId", detailId).build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<ApprovalInstance> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getExamineDetailUrl(), params, ApprovalInstance.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        // Success with no data counts as failure, so the page keeps what it showed
                        // before and only a toast appears.
                        if (result.isSuccess() && result.response.getData() != null) {
                            approval = result.response.getData();
                            showApproval();
                        } else {
                            showFailure(result);
                        }
                    }
                });
            }
        });
    }

    private void showApproval() {
        boolean loaded = approval != null;
        // Only status "0" counts as waiting; with no approval loaded, waiting is false.
        boolean waiting = loaded && "0".equals(approval.status);
        ((TextView) findViewById(R.id.tv_template_name)).setText(loaded ? ApprovalInstanceAdapter.templateName(approval) : "");
        ((TextView) findViewById(R.id.tv_sender)).setText(loaded
                ? approval.empName + "  " + ApprovalInstanceAdapter.formatTime(approval.createTime) : "");
        ((TextView) findViewById(R.id.tv_status)).setText(loaded ? ApprovalInstanceAdapter.statusText(this, approval.status) : "");
        ((TextView) findViewById(R.id.tv_forms)).setText(loaded ? ApprovalInstanceAdapter.formsText(approval) : "");
        findViewById(R.id.tv_full_form).setVisibility(loaded ? View.VISIBLE : View.GONE);
        // For example, status "0" with myselfSend false shows agree and refuse; with myselfSend
        // true only withdraw shows; any other status hides both.
        findViewById(R.id.layout_approve).setVisibility(waiting && !myselfSend ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_revoke).setVisibility(waiting && myselfSend ? View.VISIBLE : View.GONE);
    }

    private void showFailure(HttpResult<?> result) {
        // The server's description is shown when it is non-empty; a missing response, a null
        // description or an empty one falls back to the generic network-failure text.
        String message = result.response != null ? result.response.getDesc() : null;
        Toast.makeText(this, message != null && message.length() > 0 ? message : getString(R.string.screens_text_network_failed),
                Toast.LENGTH_SHORT).show();
    }

    /** Sends the approver's decision, or the sender's withdrawal when flowStatus is 0. */
    private void submit(final int flowStatus) {
        // Trimming makes a reason of only spaces count as empty.
        String reason = ((EditText) findViewById(R.id.et_reason)).getText().toString().trim();
        // Only refusing needs a reason; agreeing may send an empty one, and withdrawing does not
        // send it at all.
        if (flowStatus == FLOW_REFUSE && reason.isEmpty()) {
            Toast.makeText(this, R.string.screens_approval_reason_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        final String url = flowStatus == 0 ? Config.getRevokeExamineUrl() : Config.getExamineFlowUrl();
        RequestParamsBuilder builder = RequestParamsBuilder.create().put("detailId", detailId);
        // A withdrawal (flowStatus 0) sends detailId alone to the withdraw URL.
        if (flowStatus != 0) {
            builder.put("flowStatus", flowStatus).put("reason", reason);
        }
        final RequestParams params = builder.build();
        // The dialog is closed in the reply handler on the UI thread, whether the request
        // succeeded or failed.
        showLoadingDialog();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<TemplateBean> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(url, params, new TypeToken<TemplateBean>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // Tells the page that started this one that something changed, so that
                            // it can reload its list.
                            setResult(RESULT_OK);
                            // Reloading fetches the new status, and showApproval then shows or
                            // hides the actions to match it.
                            load();
                        } else {
                            showFailure(result);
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
        } else if (id == R.id.btn_agree) {
            submit(FLOW_AGREE);
        } else if (id == R.id.btn_refuse) {
            submit(FLOW_REFUSE);
        } else if (id == R.id.btn_revoke) {
            submit(0);
        } else if (id == R.id.tv_full_form && approval != null) {
            PluginLauncher.launch(this, Config.getTemplateViewUrl("examine", detailId, approval.templateId, null));
        }
    }
}
