/*
 * Shows a partner settings menu whose only actions are going back and opening PartnerRoleActivity;
 * the header's top-right button is hidden.
 */
package com.talnodex.hqcrm.settings.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.lib.pageroute.Page;

import com.talnodex.mgm.R;

@Page("com.talnodex.hqcrm.settings.ui.PartnerManageActivity")
public class PartnerManageActivity extends CRMBaseActivity {

    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_right_text)
    TextView top_right_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the bound views up in the
        // content just set.
        setContentView(R.layout.act_partner_magage);
        ButterKnife.bind(this);
        top_activity_name.setText(R.string.hezuofangjueseshezhi);
        top_right_text.setVisibility(View.GONE);
    }

    @OnClick(R.id.top_left_text)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.partner_role_setting_layout)
    public void onPartnerSettingClick() {
        PartnerRoleActivity.launch(this);
    }

}
