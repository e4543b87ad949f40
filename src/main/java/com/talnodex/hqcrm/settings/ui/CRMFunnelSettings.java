/*
 * Lists the two funnels with their names and opens CRMFunnelCustomActivity for the one tapped.
 * onCreate reads each name from LocalSettingsStore and falls back to a default string when the
 * stored name is empty. It also hides the second funnel's rows when the M_SALES_CONTACT authority
 * is missing. When the custom screen returns RESULT_OK, onActivityResult posts a home event and
 * re-reads the name for the request code that came back.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.home.event.HomeEventPoster;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

/**
 * @describe 漏斗设置界面
 */

public class CRMFunnelSettings extends CRMBaseActivity {
    @BindView(R.id.top_left_text)
    TextView top_left_text;

    @BindView(R.id.top_activity_name)
    TextView top_activity_name;

    @BindView(R.id.funnel1_label)
    TextView funnel1_label;

    @BindView(R.id.funnel2_label)
    TextView funnel2_label;

    @BindView(R.id.salestage_value)
    TextView salestage_value;

    @BindView(R.id.contact_value)
    TextView contact_value;

    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    /**
     * Kept as fields so the click handlers can pass the current name on; onActivityResult
     * refreshes them.
     */
    private String funnel1Name,funnel2Name;
    private LocalSettingsStore funnelStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmfunnelsettings);
        ButterKnife.bind(this);
        top_activity_name.setText(getString(R.string.sales_funnel_set));
        funnelStore = new LocalSettingsStore();
        // An empty or missing stored name shows the default name; onActivityResult repeats the
        // same fallback.
        funnel1Name = funnelStore.getSetting("hqcrm_entsalesfunnelname");
        if(TextUtils.isEmpty(funnel1Name)){
            funnel1Name = getString(R.string.xiaoshouloudou);
        }
        funnel1_label.setText("漏斗1 - "+funnel1Name);
        funnel2Name = funnelStore.getSetting("hqcrm_contactperiodsname");
        if(TextUtils.isEmpty(funnel2Name)){
            funnel2Name = getString(R.string.lianxiqingkuang);
        }
        funnel2_label.setText("漏斗2 - "+funnel2Name);

        // Without the authority, funnel2_label and every child after it in constraintLayout are
        // hidden. The layout must therefore keep all of the second funnel's views at the end, from
        // the label onward.
        if(!AuthorityManager.getInstance().hasAuthority("M_SALES_CONTACT")){
           int beginIndex =  constraintLayout.indexOfChild(funnel2_label);
           for(int index = beginIndex ; index<constraintLayout.getChildCount();index++){
               View view = constraintLayout.getChildAt(index);
               view.setVisibility(View.GONE);
           }

        }

    }

     @OnClick({R.id.funnel1_label, R.id.funnel1_content})
    public void onFunnel1Click(View view) {
        // The key passed is the switch key, not the group key. Request code 1 tells
        // onActivityResult to refresh the first label.
        CRMFunnelCustomActivity.start(this, "hqcrm_entsalesfunnelswitch",0,funnel1Name,1);
    }

    @OnClick({R.id.funnel2_label, R.id.funnel2_content})
    public void onFunnel2Click(View view) {
        // Position 1 makes the custom screen load the second funnel's group, and request code 2
        // refreshes the second label.
        CRMFunnelCustomActivity.start(this, "hqcrm_contactperiodsswitch",1,funnel2Name,2);
    }

    @Override
    public void showLoadMoreError(String msg) {
        // Overrides the base activity's callback and shows the message as a toast.
        ToastUtils.show(this, msg);
    }

    @OnClick(R.id.top_left_text)
    public void onBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK posts home event 2, whichever funnel changed. The label is then re-read
        // from the store; an empty name falls back to the default string, as in onCreate.
        if(resultCode == RESULT_OK){
            HomeEventPoster.post(2, null);

            if(requestCode == 1){
                funnel1Name = funnelStore.getSetting("hqcrm_entsalesfunnelname");
                if(TextUtils.isEmpty(funnel1Name)){
                    funnel1Name = getString(R.string.xiaoshouloudou);
                }
                funnel1_label.setText("漏斗1 - "+funnel1Name);
            }else if(requestCode == 2){
                funnel2Name = funnelStore.getSetting("hqcrm_contactperiodsname");
                if(TextUtils.isEmpty(funnel2Name)){
                    funnel2Name = getString(R.string.lianxiqingkuang);
                }
                funnel2_label.setText("漏斗2 - "+funnel2Name);
            }
        }
    }
}
