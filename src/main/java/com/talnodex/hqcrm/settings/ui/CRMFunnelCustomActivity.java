/*
 * Lets the user rename one of two sales funnels and see a summary of its stages. Launch data
 * arrives through start as intent extras. initData reads those extras and asks a
 * CustomFunnelPresenter to load the funnel, which is shown through showFunnel. initViews then
 * fills the title and name box and limits the name length. Save hands funnelKey to the presenter,
 * and getInputName, showEmptyTip and showToast are the view callbacks the presenter can use;
 * showToast closes the screen with RESULT_OK. Tapping the stage summary opens the stage editor,
 * and a RESULT_OK from it (request 17) reloads the funnel.
 */
package com.talnodex.hqcrm.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.presenter.CustomFunnelPresenter;
import com.talnodex.template.Config;
import com.lidroid.xutils.util.CharsetUtils;

import com.talnodex.mgm.R;


/**
 * @describe 自定义漏斗界面
 */

public class CRMFunnelCustomActivity extends CRMBaseActivity implements CustomFunnelPresenter.CustomFunnelView {
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.ed_funnel_name)
    EditText edFunnelName;
    @BindView(R.id.tv_funnel_stage)
    TextView tvFunnelStage;
    @BindView(R.id.iv_funnel_stage)
    ImageView ivFunnelStage;

    /**
     * funnelKey is the settings key the caller passes in; it is sent on save and also used to look
     * up the stage list in the local store. funnelPosition picks which funnel this screen edits: 0
     * or any other value.
     */
    private String funnelKey,funnelName;
    private int funnelPosition;
    private CustomFunnelPresenter funnelPresenter;

    /**
     * Opens this screen for a result, storing type as "position": 0 selects the first funnel and
     * any other value the second. Within this class RESULT_OK is set only in showToast, and
     * requestCode lets the caller tell which funnel changed.
     */
    public static void start(Activity activity, String key, int type,String name, int requestCode) {
        Intent intent = new Intent(activity, CRMFunnelCustomActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("position", type);
        intent.putExtra("name",name);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funnel_custom);
        ButterKnife.bind(this);
        // initData must run before initViews, because initViews shows funnelName, which initData
        // reads from the intent.
        initData();
        initViews();

    }

    private void initViews() {
        topActivityName.setText(funnelName);
        topRightText.setText(getString(R.string.save));
        edFunnelName.setText(funnelName);
        // When Config.isSysAdminZero() returns false, the save button is hidden and the name box
        // is disabled, so the name can be seen but not changed.
        if(!Config.isSysAdminZero()){
            topRightText.setVisibility(View.GONE);
            edFunnelName.setEnabled(false);
        }
              edFunnelName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Characters that CharsetUtils.isChinese accepts count as 5 and all
                            // others as 1, against a limit of 20. Four such characters give 20 and
                            // stay; a fifth gives 25 and is cut. Only the last character is
                            // removed per pass, but changing the Editable here calls this watcher
                            // again, so a long paste is trimmed from the end one character at a
                            // time until the count is 20 or less.
                            int length = editable.length();
                            int textLength = 0;
                            for (int index = 0; index < length; index++) {//截取字符
                                if (CharsetUtils.isChinese(editable.charAt(index))) {
                                    textLength = textLength + 5;
                                } else {
                                    textLength++;
                                }
                            }
                            if (textLength>20) {
                                editable.replace(length-1, length, "");
                            }
                        }
                    });
    }

    private void initData() {
        funnelKey = getIntent().getStringExtra("key");
        funnelPosition = getIntent().getIntExtra("position",0);
        funnelName = getIntent().getStringExtra("name");
        funnelPresenter = new CustomFunnelPresenter();
        funnelPresenter.attachView(this);
        // Position 0 loads the first funnel's group key and any other position loads the second;
        // onActivityResult repeats the same choice.
        if(funnelPosition == 0){
            funnelPresenter.loadFunnelView("hqcrm_entsalesfunnel");
        }else {
            funnelPresenter.loadFunnelView("hqcrm_contactperiods");

        }
    }

    @OnClick({R.id.top_left_text, R.id.top_right_text,R.id.tv_funnel_stage,R.id.iv_funnel_stage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_left_text:
                finish();
                break;
            case R.id.top_right_text:
                funnelPresenter.submitFunnel(funnelKey);
                break;
            case R.id.iv_funnel_stage:
            case R.id.tv_funnel_stage:
                // The stage editor receives the group stored locally under funnelKey, parsed from
                // JSON into a ConfigGroup, plus the position. Request code 17 is what
                // onActivityResult checks before reloading.
                LocalSettingsStore configSwitchStore = new LocalSettingsStore();
                Intent intent = new Intent(this, CRMStagesSettings.class);
                String config = configSwitchStore.getSetting(funnelKey);
                intent.putExtra("INTENT_PARAMKEY", new Gson().fromJson(config,ConfigGroup.class));
                intent.putExtra("position", funnelPosition);
                startActivityForResult(intent, 17);
                break;
        }
    }

    @Override
    public void showFunnel(ConfigGroup group) {
        // The text is cleared first, so a null or empty group leaves the summary blank instead of
        // keeping an older funnel's text.
        tvFunnelStage.setText("");
        if(null == group || group.getValues() == null || group.getValues().size() == 0) return;
        StringBuilder stringBuilder = new StringBuilder();
        int size=0;
        // Only items with deletedFlag 0 count: the first such value is shown, followed by the
        // count suffix. For values A (kept), B (deleted) and C (kept), the text is "A" plus the
        // suffix with 2. If every item is deleted, only the suffix with 0 is shown.
        for (ConfigItem item : group.getValues()){
            if(item.getDeletedFlag() == 0){
                if(size == 0){
                    stringBuilder.append(item.getValue());
                }
                size=size + 1;
            }
        }
        stringBuilder.append("等"+size+"个阶段");
        tvFunnelStage.setText(stringBuilder.toString());
    }

    @Override
    public String getInputName() {
        // Leading and trailing spaces are dropped, so a name made only of spaces reads as empty.
        return edFunnelName.getText().toString().trim();
    }

    @Override
    public void showEmptyTip() {
        Toast.makeText(this,R.string.qingshuruloudoumingcheng,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String str) {
        // Besides the toast, this sets RESULT_OK and closes the screen, so any message sent here
        // ends the screen and makes CRMFunnelSettings re-read its labels.
        super.showToast(str);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the stage editor reloads; a cancelled edit keeps the summary as it
        // was.
        if(requestCode == 17 && resultCode == RESULT_OK){
            if(funnelPosition == 0){
                funnelPresenter.loadFunnelView("hqcrm_entsalesfunnel");
            }else {
                funnelPresenter.loadFunnelView("hqcrm_contactperiods");

            }
        }
    }
}
