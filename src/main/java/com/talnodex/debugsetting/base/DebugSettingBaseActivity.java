package com.talnodex.debugsetting.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * The base of the debug screens. Screens come in two forms: one reads its data, builds its views
 * and then fills them (initData, initView, setupData); the other sets up its fields, sets its
 * layout and then loads its data (initVariables, initContentView, initData). onCreate runs the
 * steps of both, in that order; a screen overrides the ones it has.
 */
public abstract class DebugSettingBaseActivity extends Activity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initVariables();
        initContentView();
        initData();
        initView();
        setupData();
    }

    protected void initVariables() {
    }

    protected void initContentView() {
    }

    protected abstract void initData();

    protected void initView() {
    }

    protected void setupData() {
    }

    protected void showMessage(String message) {
        VdsAgent.showToast(Toast.makeText(this, message, Toast.LENGTH_SHORT));
    }
}
