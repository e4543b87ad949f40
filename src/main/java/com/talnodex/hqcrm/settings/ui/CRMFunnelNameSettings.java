/*
 * Lets the user rename a funnel and turn it on or off. onCreate takes a ConfigGroup from the
 * intent, and refreshViews shows its open state and name. The switch icon only flips the local
 * switchState until save. Saving writes the name into the group and sends it through
 * FunnelDetailPresenter, sends the switch through ConfigSwitchPresenter, and stores the switch
 * locally at once. The presenters report back through finishSave, showSaveFailure and
 * finishWithResult, and only finishWithResult returns RESULT_OK.
 */
package com.talnodex.hqcrm.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.presenter.ConfigSwitchPresenter;
import com.talnodex.hqcrm.settings.presenter.FunnelDetailPresenter;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.ClearEditText;

import com.talnodex.mgm.R;

import java.io.Serializable;

/**
 * @describe 漏斗命名
 */
public class CRMFunnelNameSettings extends CRMBaseActivity implements ConfigSwitchPresenter.ConfigSwitchView, FunnelDetailPresenter.FunnelDetailView {
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;

    @BindView(R.id.top_right_text)
    TextView top_right_text;

    @BindView(R.id.iv_loudoukaiqi)
    ImageView iv_loudoukaiqi;

    @BindView(R.id.loudoukaiqi_value)
    TextView loudoukaiqi_value;

    @BindView(R.id.cet_loudoumingcheng)
    ClearEditText cet_loudoumingcheng;

    @BindView(R.id.top_left_text)
    TextView top_left_text;

    @BindView(R.id.loudou_desc)
    TextView loudou_desc;

    /**
     * Holds "1" when the funnel is open and any other value when it is closed. It starts from the
     * group's openclose value and is changed only by the switch icon until save.
     */
    private String switchState;
    /**
     * Stays null when the intent carries no ConfigGroup; the screen then shows its defaults and
     * save does nothing.
     */
    private ConfigGroup funnelConfig;
    private FunnelDetailPresenter funnelNamePresenter;
    private ConfigSwitchPresenter switchPresenter;
    /**
     * 0 selects the first funnel's keys; any other value selects the second funnel's keys.
     */
    private int funnelPosition;
    private LocalSettingsStore funnelStore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmfunnelnamesettings);
        ButterKnife.bind(this);

        // A missing extra, or one of another type, is ignored.
        Serializable obj = getIntent().getSerializableExtra("INTENT_PARAMKEY");
        if (obj != null && obj instanceof ConfigGroup) {
            funnelConfig = (ConfigGroup) obj;
        }

        // refreshViews needs only funnelConfig and the bound views, so it can run before the
        // presenters and the position are set.
        refreshViews();

        funnelNamePresenter = new FunnelDetailPresenter();
        funnelNamePresenter.attachView(this);
        switchPresenter = new ConfigSwitchPresenter();
        switchPresenter.attachView(this);
        funnelPosition = getIntent().getIntExtra("position", 0);
        funnelStore = new LocalSettingsStore();
    }

    private void refreshViews() {
        top_activity_name.setText(StringResolver.getString(R.string.shezhi));
        // The title and save button are set even when there is no group.
        top_right_text.setVisibility(View.VISIBLE);

        if (funnelConfig != null) {
            switchState = funnelConfig.getOpenclose();
            // Only the exact string "1" counts as open; null or any other value shows the closed
            // icon and text.
            if ("1".equals(switchState)) {
                iv_loudoukaiqi.setImageResource(R.drawable.radio_open);
                loudou_desc.setText(getString(R.string.loudouyiqiyong));
            } else {
                iv_loudoukaiqi.setImageResource(R.drawable.close_icon);
                loudou_desc.setText(getString(R.string.loudouyiguanbi));
            }
            cet_loudoumingcheng.setText(funnelConfig.getName());
        }
    }

    @OnClick(R.id.top_right_text)
    public void onTopRightClick(View view) {
        // Without a group there is nothing to save, and no presenter call is made.
        if (funnelConfig == null) {
            return;
        }
        String name = cet_loudoumingcheng.getText().toString().trim();

        // The trimmed name is written into the same group object that is sent, so an empty input
        // is saved as an empty name.
        funnelConfig.setName(name);
        // The group and the switch are saved under keys that match the position: the group key
        // alone, and the same key with "switch" appended.
        if (funnelPosition == 0) {
            funnelNamePresenter.saveFunnelDetail(funnelConfig, "hqcrm_entsalesfunnel");
            switchPresenter.saveSwitch("hqcrm_entsalesfunnelswitch", "1".equals(switchState));
        } else {
            funnelNamePresenter.saveFunnelDetail(funnelConfig, "hqcrm_contactperiods");
            switchPresenter.saveSwitch("hqcrm_contactperiodsswitch", "1".equals(switchState));
        }

        // The local switch is written as "1" or "0" right after the presenter calls, before either
        // presenter reports back.
        if ("1".equals(switchState)) {
            if (funnelPosition == 0) {
                funnelStore.putSwitch("hqcrm_entsalesfunnelswitch", "1");
            } else {
                funnelStore.putSwitch("hqcrm_contactperiodsswitch", "1");
            }
        } else {
            if (funnelPosition == 0) {
                funnelStore.putSwitch("hqcrm_entsalesfunnelswitch", "0");
            } else {
                funnelStore.putSwitch("hqcrm_contactperiodsswitch", "0");
            }
        }

    }

    @OnClick(R.id.iv_loudoukaiqi)
    public void onFunnelRadioClick(View view) {
        // Any state other than "1", including null, flips to "1"; nothing is saved until the
        // right-hand button is pressed.
        if ("1".equals(switchState)) {
            switchState = "0";
            iv_loudoukaiqi.setImageResource(R.drawable.close_icon);
            loudou_desc.setText(getString(R.string.loudouyiguanbi));
        } else {
            switchState = "1";
            iv_loudoukaiqi.setImageResource(R.drawable.radio_open);
            loudou_desc.setText(getString(R.string.loudouyiqiyong));
        }
    }

    @OnClick(R.id.top_left_text)
    public void onBaCK(View view) {
        finish();
    }

    /**
     * The group comes from the intent, and this callback does nothing.
     */
    @Override
    public void showFunnelData(ConfigGroup configGroup) {

    }

    @Override
    public void finishWithResult() {
        // RESULT_OK lets the opening screen know that the funnel changed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * This only shows a toast; the screen closes in finishWithResult.
     */
    @Override
    public void finishSave() {
        ToastUtils.show(this, StringResolver.getString(R.string.tijiaochenggong));
    }

    @Override
    public void showSaveFailure() {
        ToastUtils.show(this, StringResolver.getString(R.string.tijiaoshibai));
    }

    /**
     * The remaining ConfigSwitchView callbacks belong to other switches and do nothing here.
     */
    @Override
    public void showContactsSwitch(boolean isOpen) {

    }

    @Override
    public void showContactPhoneNoRepeat(boolean isOpen) {

    }

    @Override
    public void showCustomerCountLimit(int type) {

    }

    @Override
    public void showSalesOrderSwitch(boolean isOpen) {

    }

    @Override
    public void showExpenseFlowSwitch(boolean isOpen) {

    }

    @Override
    public void showContractFlowSwitch(boolean isOpen) {

    }

    @Override
    public void showOrderFlowSwitch(boolean isOpen) {

    }

    @Override
    public void showBackPaymentFlowSwitch(boolean isOpen) {

    }
}
