/*
 * Screen for managing one installed plugin, identified by the plugin code passed to start. The
 * activity is the presenter's view: clicks go to PluginManagerPresenter, and the presenter answers
 * through the view methods, which fill the form, toggle the enable and disable buttons or open
 * other screens. The content stays hidden until showPluginInfo arrives. Renaming, a change of
 * state, a successful enable flow and uninstalling each set RESULT_OK for the caller.
 */
package com.talnodex.ent_plugin.page.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.ent_plugin.data.entity.PluginManagerInfo;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.ent_plugin.page.enable.PluginEnableActivity;
import com.talnodex.ent_plugin.page.entrance.EntranceSettingActivity;
import com.talnodex.ent_plugin.page.manager.introduction.PluginIntroductionActivity;
import com.talnodex.ent_plugin.page.scope_setting.PluginScopeSettingActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

/**
 * Manages one installed plugin: its alias, introduction, function scopes, entrances, state and
 * uninstall. Any change made here sets RESULT_OK, which the manage centre reads to reload its list.
 */
public class PluginManagerActivity extends UserTrackActivity
        implements PluginManagerContract.PluginManagerView, View.OnClickListener {

    private static final String PARAM_PLUGIN_CODE = "param_plugin_code";
    /**
     * Only this code and REQUEST_ENABLE are handled in onActivityResult; the scope and entrance
     * screens are started with 0, so their results are ignored.
     */
    private static final int REQUEST_INTRODUCTION = 1;
    private static final int REQUEST_ENABLE = 2;

    private PluginManagerContract.PluginManagerActions presenter;

    private TextView tvTitle;
    private View llContent;
    private TextView tvName;
    private EditText etAlias;
    private TextView tvVersion;
    private TextView tvState;
    private TextView tvEnable;
    private TextView tvDisable;
    private String pluginCode;

    public static void start(Activity activity, int requestCode, String pluginCode) {
        Intent intent = new Intent(activity, PluginManagerActivity.class);
        intent.putExtra(PARAM_PLUGIN_CODE, pluginCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pluginCode = getIntent().getStringExtra(PARAM_PLUGIN_CODE);
        // Without a code there is nothing to manage. The return stops onCreate before the layout
        // and presenter exist, so none of the view methods can run on null fields.
        if (TextUtils.isEmpty(pluginCode)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_plugin_manager);
        tvTitle = (TextView) findViewById(R.id.top_activity_name);
        llContent = findViewById(R.id.ll_content);
        tvName = (TextView) findViewById(R.id.tv_name);
        etAlias = (EditText) findViewById(R.id.et_alias);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvEnable = (TextView) findViewById(R.id.tv_enable);
        tvDisable = (TextView) findViewById(R.id.tv_disable);
        int[] clickable = {R.id.top_left_text, R.id.tv_save_alias, R.id.tv_introduction, R.id.tv_scope,
                R.id.tv_entrance, R.id.tv_market_page, R.id.tv_enable, R.id.tv_disable, R.id.tv_uninstall};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }
        // Kept hidden until showPluginInfo, and hidden again by onLoadFailed, so a half-filled
        // form is never shown.
        llContent.setVisibility(View.GONE);

        presenter = new PluginManagerPresenter(this, pluginCode);
        presenter.loadPlugin();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.tv_save_alias) {
            // The alias is trimmed before it reaches the presenter, so surrounding spaces are
            // never saved.
            presenter.updateAlias(etAlias.getText().toString().trim());
        } else if (id == R.id.tv_introduction) {
            presenter.openIntroductionEditor();
        } else if (id == R.id.tv_scope) {
            presenter.openScopeSetting();
        } else if (id == R.id.tv_entrance) {
            presenter.openEntranceSetting();
        } else if (id == R.id.tv_market_page) {
            presenter.openMarketPage();
        } else if (id == R.id.tv_enable) {
            // Enabling bypasses the presenter and opens the enable screen directly; its result
            // comes back under REQUEST_ENABLE.
            PluginEnableActivity.start(this, REQUEST_ENABLE, pluginCode, false);
        } else if (id == R.id.tv_disable) {
            presenter.disable();
        } else if (id == R.id.tv_uninstall) {
            presenter.uninstall();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing here.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The new introduction travels in the result extra, so a RESULT_OK without data is
        // ignored.
        if (requestCode == REQUEST_INTRODUCTION && data != null) {
            presenter.setIntroduction(data.getStringExtra(PluginIntroductionActivity.RESULT_INTRODUCTION));
        } else if (requestCode == REQUEST_ENABLE) {
            // A completed enable flow changes the plugin's state, so the caller is told and the
            // info is read again.
            setResult(RESULT_OK, new Intent());
            presenter.reload();
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showPluginInfo(PluginManagerInfo info) {
        llContent.setVisibility(View.VISIBLE);
        // The title prefers the alias and falls back to the plugin name when the alias is null or
        // empty.
        tvTitle.setText(TextUtils.isEmpty(info.getAliasName()) ? info.getPluginName() : info.getAliasName());
        tvName.setText(info.getPluginName());
        etAlias.setText(info.getAliasName());
        // Version and state are fetched from the presenter only once the info is shown, and they
        // come back through showVersion and showEnabled or showDisabled.
        presenter.showVersion();
        presenter.showEnabledState();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void onLoadFailed() {
        llContent.setVisibility(View.GONE);
    }

    @Override
    public void onAliasUpdated(String alias) {
        // The caller is told through RESULT_OK so it can reload the list with the new name.
        tvTitle.setText(alias);
        setResult(RESULT_OK, new Intent());
    }

    @Override
    public void openIntroductionEditor(String pluginCode, String introduction) {
        PluginIntroductionActivity.start(this, REQUEST_INTRODUCTION, pluginCode, introduction);
    }

    @Override
    public void openScopeSetting(String pluginCode) {
        PluginScopeSettingActivity.start(this, 0, pluginCode);
    }

    @Override
    public void openEntranceSetting(String pluginCode) {
        EntranceSettingActivity.start(this, 0, pluginCode);
    }

    @Override
    public void showVersion(String version) {
        tvVersion.setText(version);
    }

    @Override
    public void openMarketPage(String pluginCode) {
        PluginDetailActivity.start(this, pluginCode);
    }

    @Override
    public void showEnabled() {
        // The state text and the two buttons change together, so only the opposite action is
        // offered.
        tvState.setText(R.string.plugin_manager_enabled);
        tvEnable.setVisibility(View.GONE);
        tvDisable.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDisabled() {
        tvState.setText(R.string.plugin_manager_disabled);
        tvEnable.setVisibility(View.VISIBLE);
        tvDisable.setVisibility(View.GONE);
    }

    @Override
    public void updateEnabled(boolean enabled) {
        // Any state change counts as a change for the caller, whichever way it went.
        setResult(RESULT_OK, new Intent());
        if (enabled) {
            showEnabled();
        } else {
            showDisabled();
        }
    }

    @Override
    public void onUninstalled() {
        // The result is set before finish so the caller receives RESULT_OK as this screen closes.
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
