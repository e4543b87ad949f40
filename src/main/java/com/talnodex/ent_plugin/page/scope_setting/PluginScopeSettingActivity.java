/*
 * Shows one plugin's list of function scopes and lets the user edit one entry's scope, or select
 * several entries in batch mode and give them all one scope, then save or reset. The activity is a
 * passive view. onCreate reads the plugin code, builds the presenter and adapter, binds the layout
 * and asks the presenter to load. The presenter answers through the View2 methods below. Row
 * clicks come back from the adapter through two listeners. The adapter holds the same PluginScope
 * objects the presenter holds, so selection flags and edits made here are what the presenter later
 * applies and saves.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.helper.PluginOperations;
import com.talnodex.mgm.R;
import com.talnodex.plugin.jsapi.ScopeSelectHandler;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialog.ConfirmDialogBuilder2;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;

import java.util.ArrayList;
import java.util.List;

public class PluginScopeSettingActivity extends UserTrackActivity implements PluginScopeSettingContract.View2 {

    /**
     * Launches the page for a result, with the plugin code as its only extra; onCreate closes the
     * page again if that code is null or empty.
     */
    public static void start(Activity activity, int requestCode, String pluginCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginScopeSettingActivity.class);
        intent.putExtra(PARAM_PLUGIN_CODE, pluginCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Intent extra key shared by start and parseIntent.
     */
    private static final String PARAM_PLUGIN_CODE = "param_plugin_code";

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.psl_status)
    HPageStatusLayout pslStatus;
    @BindView(R.id.tv_batch_set)
    TextView tvBatchSet;
    @BindView(R.id.ll_batch_set_bar)
    LinearLayout llBatchSetBar;

    /**
     * Created on the first showLoading and reused for every later load, reset and save.
     */
    private LoadingDialog loadingDialog;

    private Activity activity;
    private String pluginCode;

    private PluginScopeSettingContract.Presenter presenter;
    private PluginScopeSettingAdapter scopeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The plugin code is always read from the launching intent, never from savedInstanceState,
        // so a recreated page depends on the intent still carrying it.
        if (!parseIntent(savedInstanceState)) {
            finish(); // 参数解析失败，直接关闭界面
            return;
        }

        // Order matters: initViews hands scopeAdapter to the list and registers its listeners, so
        // initFields must run first; loading comes last because the presenter's answers touch the
        // bound views.
        initFields();
        initViews();
        loadScopes();
    }

    private boolean parseIntent(Bundle savedInstanceState) {
        pluginCode = getIntent().getStringExtra(PARAM_PLUGIN_CODE);
        return !TextUtils.isEmpty(pluginCode);
    }

    private void initFields() {
        activity = this;
        // The presenter attaches this view in its constructor, so its view callbacks work from
        // here on.
        presenter = new PluginScopeSettingPresenter(this, pluginCode);
        scopeAdapter = new PluginScopeSettingAdapter(this);
    }

    private void initViews() {
        setContentView(R.layout.activity_plugin_scope_setting);
        // Binding must follow setContentView, because the generated binding looks every annotated
        // view up by id in the inflated layout.
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(scopeAdapter);
        bindListeners();
    }

    private void bindListeners() {
        // Checkbox taps only flip the flag on the shared PluginScope; the presenter reads that
        // flag later in applyScope and checkSelectionBeforeSave without being told.
        scopeAdapter.setOnSelectListener(new ItemSelectionListener<PluginScope>() {

            @Override
            public void onItemSelected(int position, PluginScope scope) {
                // 修改选择状态
                scope.setSelected(!scope.isSelected());

                // 只刷新修改的那一项
                scopeAdapter.notifyItemChanged(position);
            }
        });

        // The settings icon edits that single entry's scope in place through
        // PluginOperations.editScope, and on finish only that row is redrawn, using the position
        // captured at click time.
        scopeAdapter.setOnSettingListener(new ItemSelectionListener<PluginScope>() {

            @Override
            public void onItemSelected(final int position, PluginScope scope) {
                PluginOperations.editScope(activity, scope, new ScopeSelectHandler.Callback() {
                    @Override
                    public void onFinish() {
                        scopeAdapter.notifyItemChanged(position);
                    }
                });
            }
        });
    }

    private void loadScopes() {
        presenter.loadScopes();
    }

    /**
     * One handler serves all six ids; the generated binding forwards each view's debounced click
     * here.
     */
    @OnClick({R.id.tv_back, R.id.tv_save, R.id.tv_cancel, R.id.tv_batch_set, R.id.tv_reset, R.id.tv_do_batch_set})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            presenter.saveScopes();
        } else if (id == R.id.tv_cancel) {
            presenter.cancelBatchSet();
        } else if (id == R.id.tv_batch_set) {
            // Entering batch mode preselects every entry, so the user deselects what should keep
            // its current scope.
            presenter.selectAll();
        } else if (id == R.id.tv_reset) {
            showResetConfirm();
        } else if (id == R.id.tv_do_batch_set) {
            // The presenter checks that at least one entry is selected and only then calls back
            // into selectWholeEnt.
            presenter.checkSelectionBeforeSave();
        }
    }

    /**
     * Resetting runs only after the positive button is pressed, and the dialog is built only while
     * isAlive() holds.
     */
    private void showResetConfirm() {
        if (isAlive()) {
            new ConfirmDialogBuilder2(this)
                    .setTitle(R.string.zhongyaotixing)
                    .setMessage(R.string.huifumorenhou_chajiandesuoyougongneng__)
                    .setNegativeText(R.string.quxiao)
                    .setPositiveText(R.string.huifumoren)
                    .setOnPositiveClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            presenter.resetToDefault();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is shown only while the page is alive; a later hideLoading dismisses this
        // same instance.
        if (isAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never created a dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showScopes(List<PluginScope> scopes) {
        scopeAdapter.setData(scopes);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showNetworkError() {
        // Load failures switch the status layout to its connection-failure state; the presenter
        // also shows the error message as a toast.
        pslStatus.setStatus(PageStatus.CONNECTION_FAILURE);
    }

    @Override
    public void setBatchMode(boolean batchMode) {
        // In batch mode the back button gives way to cancel, the batch-set button to the batch
        // action bar, and the rows show checkboxes instead of settings icons.
        tvBack.setVisibility(batchMode ? View.GONE : View.VISIBLE);
        tvCancel.setVisibility(batchMode ? View.VISIBLE : View.GONE);

        scopeAdapter.setBatchMode(batchMode);

        tvBatchSet.setVisibility(batchMode ? View.GONE : View.VISIBLE);
        llBatchSetBar.setVisibility(batchMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void selectWholeEnt() {
        // Builds a fresh scope preset to the whole enterprise with empty department and employee
        // lists and lets the user edit it. When the editor finishes, the presenter copies the
        // result onto every selected entry.
        final PluginScope scope = new PluginScope();
        scope.setScopeAll(true);
        scope.setDepartments(new ArrayList<>());
        scope.setEmployees(new ArrayList<>());

        PluginOperations.editScope(this, scope, new ScopeSelectHandler.Callback() {
            @Override
            public void onFinish() {
                presenter.applyScope(scope);
            }
        });
    }
}
