package com.talnodex.authority.enterprisefunctionmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.pageroute.PageRouter;

/**
 * The enterprise's function settings: hands over to the enterprise settings screen
 * (userdefined.setting.EntSettingActivity) and closes.
 */
public class EnterpriseFunctionManagerActivity extends UserTrackActivity {

    static final String ENTERPRISE_SETTINGS = "com.talnodex.userdefined.setting.EntSettingActivity";

    /** The extra naming where the screen was opened from (1: a plugin page). */
    public static final String EXTRA_FROM = "from";

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, EnterpriseFunctionManagerActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent settings = PageRouter.getInstance().buildIntent(this, ENTERPRISE_SETTINGS);
        settings.putExtras(getIntent());
        startActivity(settings);
        finish();
    }
}
