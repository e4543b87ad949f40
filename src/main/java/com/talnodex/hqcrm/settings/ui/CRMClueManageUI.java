/*
 * An activity that opens on a page route and shows a menu of clue settings. Two rows open plugin
 * pages through PluginLauncher, using a URL from Config whose mode depends on
 * Config.isAdminOrOwner(). Three rows start other settings activities, each with its own extra.
 * The header's left text closes the screen.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;

import com.talnodex.mgm.R;

@Page("PAGE_CRMCLUEMANAGE")
public class CRMClueManageUI extends CRMBaseActivity {


    @BindView(R.id.top_right_text)
    TextView mTvTopRightText;

    @BindView(R.id.top_activity_name)
    TextView mTvTitle;

    @BindView(R.id.top_left_text)
    TextView mTvTopLeft;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmcluemanage);
        // Binding must come after setContentView, because it looks up views in the inflated
        // layout; until then every bound field is null.
        ButterKnife.bind(this);
        // No handler in this class is bound to the header's right-hand text, so it is hidden.
        mTvTopRightText.setVisibility(View.GONE);
        mTvTitle.setText(R.string.xiansuoguanli);
    }

    @OnClick(R.id.tv_clue_template)
    public void onClueTemplateClick(View view) {
        // Admins or owners open the template in "edit" mode and everyone else in "preview". The
        // source page below uses "view" instead of "preview" for non-admins.
        PluginLauncher.launch(this, Config.getCluePoolTemplateUrl(Config.isAdminOrOwner() ? "edit" : "preview"));
    }

    @OnClick(R.id.tv_clue_source)
    public void onClueSourceClick(View view) {
        PluginLauncher.launch(this, Config.getClueSourcePageUrl(Config.isAdminOrOwner() ? "edit" : "view"));
    }

    @OnClick(R.id.tv_clue_pool_setting)
    public void onCluePoolSettingClick(View view) {
        Intent intent = new Intent(this, PublicSeaSettingActivity.class);
        // Extra keys and value types differ per target: int 2 here, String "1" under "key_type"
        // and int 1 under "intent_type". Each must match what the receiving activity reads.
        intent.putExtra("publicSeaSetting_type", 2);
        startActivity(intent);
    }

    @OnClick(R.id.tv_clue_limit)
    public void onClueLimitSettingClick(View view) {
        Intent intent = new Intent(this, CustomerFollowLimitActivity.class);
        intent.putExtra("key_type", "1");
        startActivity(intent);
    }

    @OnClick(R.id.tv_clue_protect_rules)
    public void onClueProtectRulesSettingClick(View view) {
        Intent intent = new Intent(this, CustomerProtectDaysActivity.class);
        intent.putExtra("intent_type", 1);
        startActivity(intent);
    }

    @OnClick(R.id.top_left_text)
    public void onTopLeftClick(View view) {
        finish();
    }

}
