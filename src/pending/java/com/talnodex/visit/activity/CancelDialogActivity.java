/*
 * Runs as a small dialog-styled screen for a schedule entity, offering to revoke it, to delay its
 * start, or to close. Button visibility depends on the entity's plan type and status. Revoking
 * either opens a second dialog with "all" and "this" choices or a confirm prompt, and both lead to
 * cancelSchedule. cancelSchedule picks one of two endpoints by plan type, updates local schedule
 * data on result "0", posts two EventBus events and finishes. Any server answer or request failure
 * finishes the activity, but a missing network only shows a toast.
 */
package com.talnodex.visit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.ProfileChangedEvent;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ActivityUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.visit.customer.ScheduleParser;
import com.talnodex.visit.event.ScheduleChangedEvent;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.util.ContactTypeChecker;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the "param_key_entity" extra and used by every action.
     */
    private ScheduleEntity scheduleEntity;

    /**
     * Chosen again for each request by the entity's plan type.
     */
    private String requestUrl;

    private TextView cancelAllText;

    private TextView cancelThisText;

    private View allLine;
    private View thisLine;

    /**
     * Created on the first revoke tap when cancelEnabled is "1", reused after that, and dismissed
     * in onDestroy.
     */
    private Dialog dialog;

    /**
     * Kept so that a newer request can cancel an earlier one still in flight.
     */
    private RequestHandle requestHandle;

    @Override
    public int getLayoutId() {
        // The same layout is also inflated as the content of the inner dialog.
        return R.layout.cancel_dialog_activity;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();

        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("param_key_entity");
        String content = intent.getStringExtra("content");

        ((TextView) findViewById(R.id.tv_title)).setText(scheduleEntity.getTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(content);

        cancelAllText = (TextView) findViewById(R.id.cancelAll);
        // The labels set here override those in the layout for this activity's own buttons.
        cancelAllText.setText(getString(R.string.chexiaoricheng));
        cancelAllText.setOnClickListener(this);

        cancelThisText = (TextView) findViewById(R.id.cancelThis);
        cancelThisText.setText(getString(R.string.tuichikaishi));
        cancelThisText.setOnClickListener(this);

        TextView cancelClose = (TextView) findViewById(R.id.cancelClose);
        cancelClose.setText(getString(R.string.zhidaole));

        allLine = findViewById(R.id.all_line);
        thisLine = findViewById(R.id.this_line);
        cancelClose.setOnClickListener(this);

        // Runs after the buttons and divider lines are found, because it hides them.
        updateButtonVisibility();
    }

    /**
     * Revoke stays visible only for customer types. Delay stays visible only for contact types
     * whose status is not "1". Each hidden button's divider line is hidden with it. For example, a
     * contact type with status "1" hides delay, and the revoke button is also hidden unless the
     * type also counts as customer.
     */
    private void updateButtonVisibility() {

        if (null == scheduleEntity) {
            return;
        }

        // Hide the buttons that the schedule's type or status does not allow
        if (!ContactTypeChecker.isCustomer(scheduleEntity.getPlanInfo().getType())) {
            cancelAllText.setVisibility(View.GONE);
            allLine.setVisibility(View.GONE);
        }

        if (!ContactTypeChecker.isContact(scheduleEntity.getPlanInfo().getType())) {
            cancelThisText.setVisibility(View.GONE);
            thisLine.setVisibility(View.GONE);
        }
        else if (scheduleEntity.getStatus().equals("1")) {
            cancelThisText.setVisibility(View.GONE);
            thisLine.setVisibility(View.GONE);
        }


    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.cancelAll) {

            // With cancelEnabled "1" the user chooses between revoking all and only this one;
            // otherwise a confirm prompt revokes all.
            if ("1".equals(scheduleEntity.getCancelEnabled())) {
                if (dialog == null) {
                    dialog = new Dialog(this, R.style.DialogNoTitle);

                    // This copy is inflated with the application context and no parent, and the
                    // labels set in initViews are not applied to it.
                    View view = LayoutInflater.from(SOSApplication.getAppContext()).inflate(R.layout.cancel_dialog_activity, null);

                    TextView cancelAllText = (TextView) view.findViewById(R.id.cancelAll);
                    TextView cancelThisText = (TextView) view.findViewById(R.id.cancelThis);
                    TextView cancelClose = (TextView) view.findViewById(R.id.cancelClose);

                    // In the inner dialog, "all" sends dealFlag true and "this" sends false. Close
                    // finishes the activity.
                    cancelAllText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            cancelSchedule(true, scheduleEntity);
                        }
                    });

                    cancelThisText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            cancelSchedule(false, scheduleEntity);
                        }
                    });

                    cancelClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            finish();
                        }
                    });

                    dialog.setContentView(view);
                }

                // dialog is non-null here and declared as Dialog, so the else branch runs and
                // hands it to VdsAgent.showDialog.
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
            } else {
                LoadingDialog.getInstance(this).showConfirm(getString(R.string.chexiaoricheng), getString(R.string.chexiaodangqianricheng), new LoadingDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming revokes with dealFlag true; cancelling closes the screen.
                        cancelSchedule(true, scheduleEntity);
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                }, false, null);
            }

        } else if (i == R.id.cancelThis) {
            // Hands the same entity to DelayStartActivity under the same key, then finishes so
            // this screen is not left beneath it.
            Intent intent = new Intent(this, DelayStartActivity.class);
            intent.putExtra("param_key_entity", scheduleEntity);
            startActivity(intent);
            finish();

        } else if (i == R.id.cancelClose) {
            finish();
        }
    }

    /**
     * 以 dealFlag == 1 传给后台
     */
    public void cancelSchedule(boolean dealFlag, final ScheduleEntity entity) {
        // The loading dialog is shown first and dismissed on every path: no network, a response,
        // or a failure.
        showLoadingDialog(StringResolver.resolve(R.string.qingshaohou_), StringResolver.resolve(R.string.zhengzaishuaxinshuju_));

        // Cancelling the earlier request keeps two responses from both acting on the screen.
        if (requestHandle != null && !requestHandle.isCancelled()) {
            requestHandle.cancel(true);
        }

        // Without a network only a toast is shown and the screen stays open for a retry.
        if (!DensityUtils.isNetworkAvailable(this)) {
            dismissLoadingDialog();
            ToastUtils.showToastRes((Context) this, R.string.net_error);
        } else {
            RequestParamsBuilder requestParamsBuilder = RequestParamsBuilder.create();

            //执行日程
            if ("1".equals(entity.getPlanType())) {
                // For plan type "1" only exeScheduleId is sent and dealFlag is not used. For other
                // types the revoke call sends dealFlag, the time range and the schedule id. For
                // example, dealFlag true with plan type "2" sends dealFlag "1" to the revoke URL.
                requestUrl = Config.getDelExeScheduleUrl();
                requestParamsBuilder.put("exeScheduleId", (Object) entity.getExeScheduleId());
            } else {
                requestUrl = Config.getRevokeScheduleUrl();
                if (dealFlag) {
                    requestParamsBuilder.put("dealFlag", (Object) "1");
                } else {
                    requestParamsBuilder.put("dealFlag", (Object) "0");
                }
                requestParamsBuilder.put("startTime", entity.getStartTime())
                        .put("endTime", entity.getEndTime())
                        .put("id", (Object) entity.getScheduleId());
            }

            RequestParams params = requestParamsBuilder.build();

            // The handle is stored so that a later call can cancel this request.
            requestHandle = SOSApplication.getInstance().getHttpClient().post(this, requestUrl, params, new JsonResponseHandler() {

                @Override
                protected void onSuccess(Object o, String rawJson) {
                    handleResponse((HttpResponse<JsonElement>) o, rawJson);
                }

                // Decisions read only rawJson; the parsed response object is not used.
                protected void handleResponse(HttpResponse<JsonElement> response, String rawJson) {
                    dismissLoadingDialog();
                    JSONObject json = null;
                    try {
                        // If the text does not parse, json stays null and showError falls back to
                        // the generic message.
                        json = new JSONObject(rawJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (json != null) {
                        String result = json.optString("result");
                        // Only result "0" counts as success; any other value shows the server's
                        // desc.
                        if ("0".equals(result)) {
                            //销毁代办日程
                            if ("1".equals(entity.getPlanType())) {
                                ScheduleSyncManager.getInst().deleteExecSelf(entity);
                            }
                            //自身日程需要刷新 日程数据
                            else {
                                // The response data is parsed for both plan and exec schedules
                                // before the activity stack is cleared.
                                JSONObject jsonData = json.optJSONObject("data");
                                ScheduleParser.getInstance().parsePlanSchedules(jsonData);
                                ScheduleParser.getInstance().parseExecSchedules(jsonData);
                                ActivityUtils.clearActivityStack(CancelDialogActivity.this);
                            }

                            // Both events are posted for either plan type so that listeners
                            // refresh profile and schedule views.
                            EventBus.getDefault().post(new ProfileChangedEvent());
                            EventBus.getDefault().post(new ScheduleChangedEvent());
                            finish();
                        } else {
                            showError(json);
                        }
                    } else {
                        showError(json);
                    }
                }

                @Override
                protected void onFailure(int errorCode, boolean justTellUser, String rawJson) {
                    dismissLoadingDialog();

                    // TimerTask is used here only as a Runnable so that the toast is shown on the
                    // UI thread.
                    runOnUiThread(new TimerTask() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(CancelDialogActivity.this, getString(R.string.current_unnormal));
                        }
                    });

                    // The screen closes on failure too, so the user has to reopen it to retry.
                    finish();
                }
            });
        }
    }

    /**
     * Shows the server's desc when it is non-empty, otherwise a generic message, and then
     * finishes.
     */
    private void showError(final JSONObject json) {

        runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                String desc = json != null ? json.optString("desc") : null;
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.showToastRes((Context) CancelDialogActivity.this, R.string.current_unnormal);
                } else {
                    ToastUtils.showToast(CancelDialogActivity.this, desc);
                }
            }
        });

        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing keeps its window from outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
