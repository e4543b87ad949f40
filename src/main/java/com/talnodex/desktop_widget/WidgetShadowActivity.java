/*
 * Relays widget taps: it keeps the incoming intent with all its extras, retargets it to the class
 * named in param_real_target_class, starts it and finishes itself. When no session is logged in,
 * the same intent goes to SplashActivity instead.
 */
package com.talnodex.desktop_widget;

import android.content.Intent;
import android.os.Bundle;

import com.talnodex.data.SessionManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.splash.SplashActivity;

/**
 * 一个代理Activity，来处理桌面小部件按钮点击事件
 */

public class WidgetShadowActivity extends BaseActivity {

    public void onRefresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent rawIntent = getIntent();
        if(!SessionManager.getInstance().isLoggedIn()){//尚未登陆则去登录页面
            // Reusing the raw intent keeps its extras, so the splash screen receives the original
            // request.
            rawIntent.setClass(this, SplashActivity.class);
            startActivity(rawIntent);
            finish();
            return;
        }

        String targetClz = rawIntent.getStringExtra("param_real_target_class");
        Intent toTarget = rawIntent;

        // An unknown class name just closes this activity without opening anything.
        try {
            toTarget.setClass(this, Class.forName(targetClz));
            startActivity(toTarget);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            finish();
        }
    }
}
