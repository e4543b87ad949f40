package com.talnodex.userdefined.daily;

import android.os.Bundle;
import android.text.TextUtils;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;

/**
 * One daily log ("detailId", with its "templateId" when known): opens the log's form in the web
 * screen, where it is read and commented, and closes itself. Without a log id nothing opens.
 */
public class DailyDetailActivity extends UserTrackActivity {

    public static final String EXTRA_DETAIL_ID = "detailId";
    public static final String EXTRA_TEMPLATE_ID = "templateId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String detailId = getIntent().getStringExtra(EXTRA_DETAIL_ID);
        if (!TextUtils.isEmpty(detailId)) {
            PluginLauncher.launch(this, Config.getTemplateViewUrl("log", detailId,
                    getIntent().getStringExtra(EXTRA_TEMPLATE_ID), null));
        }
        finish();
    }
}
