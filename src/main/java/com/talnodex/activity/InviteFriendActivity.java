package com.talnodex.activity;

import android.os.Bundle;

import com.talnodex.plugin.PluginActivity;
import com.talnodex.template.Config;

/**
 * Inviting friends to the app: the invitation page in the web screen.
 */
public class InviteFriendActivity extends PluginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("mode", "url");
        getIntent().putExtra("url", Config.getInvitationPageUrl());
        super.onCreate(savedInstanceState);
    }
}
