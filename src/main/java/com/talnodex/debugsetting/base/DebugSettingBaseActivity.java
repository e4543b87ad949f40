package com.talnodex.debugsetting.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The base of the debug screens: it reads the screen's data, builds its views, then fills them.
 */
public abstract class DebugSettingBaseActivity extends Activity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initData();
        initView();
        setupData();
    }

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void setupData();
}
