/*
 * Shows and saves the default protection-period rule for either customers or clues, depending on
 * the "intent_type" extra. onCreate picks the load URL, save URL, source type and confirmation
 * text for that type, then fetches the current RuleSettings unless a fragment already sits in the
 * container. The fetched settings are handed to a ProtectPeriodFragment, which owns the editing.
 * The top-right button asks that fragment to validate and build a RuleSettings, confirms with the
 * user when the period changed, and posts it as JSON to the save URL, closing the screen on
 * success.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.settings.model.RuleSettings;
import com.talnodex.hqcrm.settings.protectperiod.ProtectPeriodFragment;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.template.Config;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

/**
 * 保护天数设置
 */
@Page("com.talnodex.crm.settings.ui.CustomerProtectDaysActivity")
public class CustomerProtectDaysActivity extends CRMBaseActivity {

    @BindView(R.id.top_right_text)
    TextView top_right_text;

    @BindView(R.id.top_activity_name)
    TextView top_activity_name;

    @BindView(R.id.container)
    View container;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    //设置类型，0 客户（默认） ，1 线索
    private int intentType;

    /**
     * Created in showFragment after a successful load, or recovered from the fragment manager
     * after recreation; onTopRightClick reads it.
     */
    private ProtectPeriodFragment protectFragment;

    /**
     * "public_sea" for customers or "clue" for clues, passed to the fragment together with the
     * loaded settings.
     */
    private String sourceType;

    private String loadUrl;
    private String saveUrl;

    /**
     * String resource for the confirmation dialog shown when the period was edited; it differs
     * between customers and clues.
     */
    private int confirmMessageRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_protect_days);
        ButterKnife.bind(this);
        intentType = getIntent().getIntExtra("intent_type", 0);
        // Caps the title at 10 characters.
        top_activity_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        top_right_text.setText(R.string.queding);
        if (intentType == 0) {
            sourceType = "public_sea";
            loadUrl = CrmUrls.customerGetProtectRuleUrl();
            saveUrl = CrmUrls.customerSetProtectRuleUrl();
            confirmMessageRes = R.string.update_default_protect_days_confirm_customer;
            top_activity_name.setText(R.string.customer_protect_days_settings);
        } else {
            sourceType = "clue";
            loadUrl = CrmUrls.clueGetProtectRuleUrl();
            saveUrl = CrmUrls.clueSetProtectRuleUrl();
            confirmMessageRes = R.string.update_default_protect_days_confirm_clue_self;
            top_activity_name.setText(R.string.clue_protect_days_settings);
        }
        // Only when Config.isSysAdminZero() is true does the confirm button stay visible, so other
        // users can view but not save.
        if (!Config.isSysAdminZero()) {
            top_right_text.setVisibility(View.GONE);
        }
        container.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Requiring oldBottom > 0 skips the first layout, when the container had no
                // earlier height, so the screen does not scroll on first display.
                if (v == container && oldBottom > 0) {
                    if (bottom > oldBottom) {
                        //容器变高后滚动到新的底部
                        scrollView.smoothScrollTo(0, bottom);
                    }
                }
            }
        });
        // After recreation the fragment manager has already restored the fragment into the
        // container, so it is reused instead of loading the settings again and adding a second
        // copy.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            //第一次进入load设置
            loadSettings();
        } else {
            protectFragment = (ProtectPeriodFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    /**
     * Posts to loadUrl with no parameters; both outcomes are moved to the UI thread because they
     * touch views and fragments.
     */
    private void loadSettings() {
        showLoading2();
        SOSApplication.getInstance().getHttpClient().post(loadUrl, new JsonResponseHandler<HttpResponse<RuleSettings>>() {

            @Override
            protected void onSuccess(final HttpResponse<RuleSettings> response, String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            showFragment(response.getData());
                        } else {
                            // A reply whose isSuccess() is false shows the server's description
                            // instead of a fixed network message.
                            showLoadError(response.getDesc());
                        }
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, boolean logError, String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadError("加载设置失败，请检查网络");
                    }
                });
            }
        });
    }

    private void showFragment(RuleSettings settings) {
        hideLoading3();
        // Pairs the loaded settings with sourceType so the fragment knows which kind of pool it
        // edits.
        protectFragment = ProtectPeriodFragment.newInstance(settings, sourceType);
        // Marks the settings with the pool kind: 0 for customers, otherwise the raw intent value.
        settings.poolType = intentType;
        getSupportFragmentManager().beginTransaction().replace(R.id.container, protectFragment).commit();
    }

    /**
     * Ends the loading state, shows the message for a long toast, and hides the confirm button so
     * nothing can be saved without loaded settings.
     */
    private void showLoadError(String msg) {
        hideLoading3();
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
        top_right_text.setVisibility(View.GONE);
    }

    private void onSaveSuccess() {
        hideLoading3();
        ToastUtils.show((Context) this, R.string.baocunchenggong);
        finish();
    }

    /**
     * Unlike showLoadError, keeps the confirm button visible so the user can retry the save.
     */
    private void showSaveError(String msg) {
        hideLoading3();
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }

    @OnClick(R.id.top_left_text)
    public void onTopLeftClick(View view) {
        finish();
    }

    @OnClick(R.id.top_right_text)
    public void onTopRightClick(View view) {
        // A non-empty message means the input is invalid; it is shown in a single-button dialog
        // and nothing is saved.
        String errorMessage = protectFragment.validateProtectPeriod();
        if (!TextUtils.isEmpty(errorMessage)) {
            DialogFragmentUtils.showSingleConfirm(getSupportFragmentManager(), errorMessage, StringResolver.getString(R.string.confirm));
        } else {
            final RuleSettings settings = protectFragment.buildProtectPeriod();
            // The settings are built before the dialog opens, so the confirm callback saves
            // exactly the values that were validated.
            if (protectFragment.isProtectPeriodChanged()) {
                //保护期已修改，先弹窗确认
                DialogFragmentUtils.showCancelableConfirmWithColor(getSupportFragmentManager(), null, StringResolver.getString(confirmMessageRes), StringResolver.getString(R.string.sure_modify), StringResolver.getString(R.string.quxiao), R.color.btn_red_normal, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        saveSettings(settings);
                    }
                });
            } else {
                saveSettings(settings);
            }
        }
    }

    /**
     * Serialises the whole RuleSettings with Gson into the "userStr" form field and posts it to
     * saveUrl; success closes the screen, and any failure shows a long toast.
     */
    private void saveSettings(RuleSettings settings) {
        showLoading2();
        RequestParams params = new RequestParams();
        String userStr = new Gson().toJson(settings);
        params.put("userStr", userStr);
        SOSApplication.getInstance().getHttpClient().post(saveUrl, params, new JsonResponseHandler<HttpResponse<JsonElement>>() {

            @Override
            protected void onSuccess(final HttpResponse<JsonElement> response, String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            onSaveSuccess();
                        } else {
                            showSaveError(response.getDesc());
                        }
                    }
                });
            }

            @Override
            protected void onFailure(int statusCode, boolean logError, String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSaveError("提交失败，请检查网络");
                    }
                });
            }
        });
    }

}
