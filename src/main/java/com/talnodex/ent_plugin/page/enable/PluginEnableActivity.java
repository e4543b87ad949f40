/*
 * Runs the screen that turns on one plugin and acts as the passive view of
 * PluginEnablePresenterImpl. onCreate reads the plugin id and dialog flag, builds the presenter
 * and scope adapter, binds the layout and then asks the presenter to load. Clicks go to the
 * presenter by view id, and the presenter calls the View methods here to set switches, swap the
 * range and list areas, show dialogs and close the page. Scope editing goes through
 * PluginOperations.selectScope, whose callback redraws either one list row or the common scope
 * summary.
 */
package com.talnodex.ent_plugin.page.enable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.helper.PluginOperations;
import com.talnodex.ent_plugin.data.entity.ActivateInfo;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
import com.talnodex.ent_plugin.page.scope_setting.PluginScopeSettingAdapter;
import com.talnodex.mgm.R;
import com.talnodex.plugin.jsapi.ScopeSelectHandler;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialog.ConfirmDialogBuilder2;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;

import java.util.List;

public class PluginEnableActivity extends UserTrackActivity implements PluginEnableContract.View {

    /**
     * appId must be non-empty or onCreate finishes at once; showDialogOnEnable decides whether a
     * successful enable shows the success dialog or just closes the page.
     */
    public static void start(Activity activity, int requestCode, String appId,
                             boolean showDialogOnEnable) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginEnableActivity.class);
        intent.putExtra(PARAM_PLUGIN_ID, appId);
        intent.putExtra(PARAM_SHOW_DIALOG, showDialogOnEnable);

        activity.startActivityForResult(intent, requestCode);
    }

    private static final String PARAM_PLUGIN_ID = "param_plugin_id";
    private static final String PARAM_SHOW_DIALOG = "param_show_dialog";

    /**
     * ButterKnife.bind in initViews assigns these view fields; they are null before it runs.
     */
    @BindView(R.id.iv_switch_notify) ImageView ivSwitchNotify;
    @BindView(R.id.iv_common_scope) ImageView ivCommonScope;
    @BindView(R.id.rl_range) RelativeLayout rlRange;
    @BindView(R.id.tv_whole_ent) TextView tvWholeEnt;
    @BindView(R.id.tv_no_scope) TextView tvNoScope;
    @BindView(R.id.tv_departments) TextView tvDepartments;
    @BindView(R.id.tv_employee) TextView tvEmployee;
    @BindView(R.id.rv_list) RecyclerView rv_list;
    @BindView(R.id.psl_status) HPageStatusLayout pslStatus;

    /**
     * Created in initFields. The presenter holds the switch states, so this activity keeps no copy
     * of them.
     */
    private PluginEnableContract.Presenter presenter;
    private String pluginId;
    private boolean showDialog;

    private Activity activity;
    private PluginScopeSettingAdapter scopeAdapter;
    private LoadingDialog loadingDialog;
    private ConfirmDialogBuilder2 successDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the plugin id is checked; a missing id finishes the activity before any layout or
        // presenter exists.
        boolean succeed = parseIntent(savedInstanceState);
        if (!succeed) {
            finish();
        } else {
            // Order matters: the adapter must exist before initViews attaches it to the list, and
            // loadData must follow binding because the presenter calls showLoading at once and
            // later writes to the bound views.
            initFields();
            initViews();
            loadData();
        }
    }

    private boolean parseIntent(Bundle savedInstanceState) {
        Intent intent = getIntent();
        pluginId = intent.getStringExtra(PARAM_PLUGIN_ID);
        showDialog = intent.getBooleanExtra(PARAM_SHOW_DIALOG, false);
        // TextUtils.isEmpty treats both null and a zero-length id as missing; the dialog flag
        // falls back to false and does not affect success.
        return !TextUtils.isEmpty(pluginId);
    }

    private void initFields() {
        activity = this;
        presenter = new PluginEnablePresenterImpl(this, pluginId, showDialog);
        scopeAdapter = new PluginScopeSettingAdapter(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_plugin_activate);
        ButterKnife.bind(this);

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(scopeAdapter);
        // A row's setting action opens the scope picker for that row's PluginScope. When the
        // picker finishes, only the captured position is rebound so that row shows the edited
        // scope.
        scopeAdapter.setOnSettingListener(new ItemSelectionListener<PluginScope>() {
            @Override
            public void onItemSelected(final int position, PluginScope scope) {
                PluginOperations.selectScope(activity, scope, new ScopeSelectHandler.Callback() {
                    @Override
                    public void onFinish() {
                        scopeAdapter.notifyItemChanged(position);
                    }
                });
            }
        });
    }

    private void loadData() {
        presenter.loadPluginInfo();
    }

    /**
     * The binding's debouncing listener routes every bound clickable view here, and dispatch is by
     * view id; back finishes without telling the presenter.
     */
    @OnClick({R.id.iv_back, R.id.iv_info, R.id.iv_switch_notify, R.id.iv_common_scope,
            R.id.iv_scope_setting, R.id.rl_enable})
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO analytics agent before handling it.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_info) {
            presenter.onInfoClicked();
        } else if (id == R.id.iv_switch_notify) {
            presenter.toggleNotify();
        } else if (id == R.id.iv_common_scope) {
            presenter.toggleCommonScope();
        } else if (id == R.id.iv_scope_setting) {
            presenter.openScopeSetting();
        } else if (id == R.id.rl_enable) {
            presenter.enablePlugin();
        }
    }

    @Override
    public void showInfoDialog(ActivateInfo info) {
        // The presenter may call back after background work, so dialogs are shown only while
        // isAlive() is true.
        if (isAlive()) {
            new PluginInfoDialog(this)
                    .setInfo(info)
                    .show();
        }
    }

    @Override
    public void setCommonScopeChecked(boolean on) {
        // Both switches are drawn by choosing the checked or unchecked drawable from the boolean
        // the presenter owns.
        ivCommonScope.setImageDrawable(
                StringResolver.getDrawable(on ? R.drawable.switch_image_view_checked
                        : R.drawable.switch_image_view_unchecked)
        );
    }

    @Override
    public void setNotifyChecked(boolean on) {
        ivSwitchNotify.setImageDrawable(
                StringResolver.getDrawable(on ? R.drawable.switch_image_view_checked
                        : R.drawable.switch_image_view_unchecked)
        );
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showSuccessDialog() {
        if (isAlive()) {
            if (successDialog == null) {
                // Built on the first success and reused afterwards. The left button just closes
                // the page; the right one opens the plugin manager for this plugin and then closes
                // this page.
                successDialog = new ConfirmDialogBuilder2(this)
                        .setTitleRes(R.string.chajianjihuochenghong).setMessageRes(R.string.kezaiqiyeguanlizhongshezhi_)
                        .setLeftButtonRes(R.string.zhidaole).setRightButtonRes(R.string.qukankan)
                        .setLeftListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                finish();
                            }
                        })
                        .setRightListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                openPluginManager();
                                finish();
                            }
                        });
            }
            successDialog.show();
        }
    }

    @Override
    public void showLoading() {
        if (isAlive()) {
            // One LoadingDialog is created lazily and reused by later calls.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never created a dialog, for example because the activity was
        // not alive at the time.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void selectScope(final PluginScope scope) {
        PluginOperations.selectScope(this, scope, new ScopeSelectHandler.Callback() {
            @Override
            public void onFinish() {
                showScope(scope);
            }
        });
    }

    private void openPluginManager() {
        // Passes 300 as the request code; this class has no handler for the result.
        PluginManagerActivity.start(this, 300, pluginId);
    }

    @Override
    public void setRangeVisible(boolean visible) {
        // The presenter pairs this call with setListVisible(!flag), so either the range block or
        // the per-item list is visible, never both.
        rlRange.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListVisible(boolean visible) {
        rv_list.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showScopeList(List<PluginScope> list) {
        scopeAdapter.setData(list);
    }

    @Override
    public void showConnectionFailure() {
        // Used after the scope setting fails to load, in addition to the presenter's toast.
        pslStatus.setStatus(PageStatus.CONNECTION_FAILURE);
    }

    @Override
    public void showScope(PluginScope scope) {
        // PluginOperations.displayScope receives all four text views and renders the scope into
        // them.
        PluginOperations.displayScope(scope, tvNoScope, tvWholeEnt, tvDepartments, tvEmployee);
    }

    @Override
    public void closePage() {
        finish();
    }
}
