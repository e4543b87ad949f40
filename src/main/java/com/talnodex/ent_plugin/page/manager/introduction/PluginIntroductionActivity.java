/*
 * Edits a plugin's usage text. It is started for a result with a plugin code and the current text,
 * and it prefills an EditText with that text. On save it trims the input, rejects empty text, and
 * sends the text through PluginRepository.updateIntroduction on BackgroundExecutor. On success it
 * returns the saved text under RESULT_INTRODUCTION with RESULT_OK. A failure keeps the screen open
 * and shows the message as a toast, and back finishes without setting a result.
 */
package com.talnodex.ent_plugin.page.manager.introduction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;
import com.talnodex.exreport.widget.LoadingDialog;

/**
 * 类描述：使用说明
 *
 */
public class PluginIntroductionActivity extends UserTrackActivity {

    /**
     * The caller gets the edited text in onActivityResult for the given requestCode, read with
     * RESULT_INTRODUCTION.
     */
    public static void start(Activity activity, int requestCode, String pluginCode, String introduction) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginIntroductionActivity.class);
        intent.putExtra(PARAM_PLUGIN_CODE, pluginCode);
        intent.putExtra(PARAM_INTRODUCTION, introduction);
        activity.startActivityForResult(intent, requestCode);
    }

    private static final String PARAM_PLUGIN_CODE = "param_plugin_code";
    private static final String PARAM_INTRODUCTION = "param_introduction";
    /**
     * Public so the starting screen can read the saved text from the result intent.
     */
    public static final String RESULT_INTRODUCTION = "result_introduction";

    private String pluginCode;
    private String introduction;
    @BindView(R.id.et_introduction)
    EditText etIntroduction;

    private PluginRepository dataRepository;
    private LoadingDialog loadingDialog;

    /**
     * If the code is missing the activity finishes before any layout is set; otherwise initView
     * must come before initEditText, since ButterKnife.bind is what fills etIntroduction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!readIntent(savedInstanceState)) {
            finish();
        } else {
            initRepository();
            initView();
            initEditText();
        }
    }

    /**
     * savedInstanceState is not used, so values always come from the launching intent; a missing
     * introduction is allowed and only an empty or null plugin code fails.
     */
    private boolean readIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        pluginCode = intent.getStringExtra(PARAM_PLUGIN_CODE);
        introduction = intent.getStringExtra(PARAM_INTRODUCTION);
        return !TextUtils.isEmpty(pluginCode);
    }

    private void initRepository() {
        dataRepository = new PluginRepository(SOSApplication.getAppContext());
    }

    private void initView() {
        setContentView(R.layout.activity_plugin_manager_introduction);
        ButterKnife.bind(this);
    }

    /**
     * A null or empty introduction leaves the field blank; focus is requested either way.
     */
    private void initEditText() {
        if (!TextUtils.isEmpty(introduction)) {
            etIntroduction.setText(introduction);
        }
        etIntroduction.requestFocus();
    }

    /**
     * Back and save share this handler and branch on the clicked view's id after VdsAgent.onClick
     * is called.
     */
    @OnClick({R.id.iv_back, R.id.tv_save})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            trySave();
        }
    }

    /**
     * Input is trimmed before the check: "  abc  " is saved as "abc", while "   " becomes "" and
     * only shows a toast.
     */
    private void trySave() {
        String text = VdsAgent.trackEditTextSilent(etIntroduction).toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast(getString(R.string.shiyongshuomingbunengweikong));
        } else {
            saveToServer(text);
        }
    }

    /**
     * The text is final so the success callback returns exactly what was sent; runOnUiThread moves
     * both outcomes onto the UI thread.
     */
    private void saveToServer(final String text) {
        showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataRepository.updateIntroduction(pluginCode, text, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                finishWithResult(text);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns the trimmed text that was saved, not the raw field content.
     */
    private void finishWithResult(String text) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_INTRODUCTION, text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The dialog is created once and reused on later saves; nothing is shown when isAlive()
     * returns false.
     */
    private void showLoading() {
        if (isAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    /**
     * The null check covers the case where showLoading never created the dialog.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showToast(String msg) {
        ToastUtils.show(this, msg);
    }
}
