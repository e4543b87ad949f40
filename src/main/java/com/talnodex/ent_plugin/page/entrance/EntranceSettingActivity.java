/*
 * Hosts the screen where a user chooses which entrances of one plugin are enabled. It is started
 * for a result with a plugin code, builds the presenter and list adapter, binds the views, and
 * asks the presenter to load; from then on the presenter calls back through the view methods here.
 * Row taps go from the adapter to the presenter, and opening the function list returns an edited
 * entrance through onActivityResult. Confirm saves, while cancel leaves without saving.
 */
package com.talnodex.ent_plugin.page.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.page.function_list.PluginEntranceFunctionListActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;

import java.util.ArrayList;
import java.util.List;

public class EntranceSettingActivity extends UserTrackActivity implements EntranceSettingContract.EntranceSettingView {

    /**
     * Request code passed to the function-list screen; onActivityResult accepts a result only when
     * it carries this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_FUNCTION_LIST = 300;
    private static final String PARAM_PLUGIN_CODE = "param_plugin_code";

    /**
     * Callers must pass a non-empty plugin code, or the screen finishes at once in onCreate.
     */
    public static void start(Activity activity, int requestCode, String pluginCode) {
        Intent intent = new Intent();
        intent.setClass(activity, EntranceSettingActivity.class);
        intent.putExtra(PARAM_PLUGIN_CODE, pluginCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(2131495405)
    HPageStatusLayout pslStatus;
    @BindView(2131495752)
    RecyclerView rvList;

    private EntranceSettingContract.EntrancePresenterContract presenter;
    private String pluginCode;
    private EntranceListAdapter listAdapter;
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a plugin code nothing is created or bound, and the early return keeps the rest
        // of the setup from running on null fields.
        if (!loadPluginCode(savedInstanceState)) {
            finish();
            return;
        }
        // The order matters: the adapter must exist before initView attaches it and sets its
        // listeners, and the presenter must exist before loading starts.
        initPresenterAndAdapter();
        initView();
        loadEntrances();
    }

    private boolean loadPluginCode(Bundle savedInstanceState) {
        pluginCode = getIntent().getStringExtra(PARAM_PLUGIN_CODE);
        // Only the launching intent is read, and a missing or empty extra gives false.
        return !TextUtils.isEmpty(pluginCode);
    }

    private void initPresenterAndAdapter() {
        presenter = new EntrancePresenter(this, pluginCode);
        listAdapter = new EntranceListAdapter(this);
    }

    private void initView() {
        // Views must be bound after setContentView, because ButterKnife looks them up in the
        // inflated layout.
        setContentView(R.layout.activity_plugin_entrance_setting);
        ButterKnife.bind(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(listAdapter);
        bindAdapterListeners();
    }

    private void bindAdapterListeners() {
        listAdapter.setCheckListener(new ItemSelectionListener<PluginEntrance>() {
            @Override
            public void onItemSelected(int position, PluginEntrance entity) {
                presenter.toggleEntrance(position, entity);
            }
        });
        listAdapter.setSettingListener(new ItemSelectionListener<PluginEntrance>() {
            @Override
            public void onItemSelected(int position, PluginEntrance entity) {
                presenter.openSetting(position, entity);
            }
        });
        listAdapter.setPreviewListener(new ItemSelectionListener<PluginEntrance>() {
            @Override
            public void onItemSelected(int position, PluginEntrance entity) {
                presenter.previewEntrance(position, entity);
            }
        });
    }

    private void loadEntrances() {
        presenter.loadEntrances();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog still showing so that it does not outlive the activity.
        hideLoading();
        super.onDestroy();
    }

    @OnClick({2131496368, 2131496397})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // The generated binding wires both ids here; cancel finishes without saving.
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_confirm) {
            saveEntrances();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FUNCTION_LIST && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The edited entrance is read under the key result_entrance. A missing extra gives
                // null, which updateEntrance ignores.
                PluginEntrance entrance = data.getParcelableExtra("result_entrance");
                presenter.updateEntrance(entrance);
            }
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused for every later load and save, and nothing is
        // shown unless isAlive returns true.
        if (isAlive()) {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
            }
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void saveEntrances() {
        presenter.saveEntrances();
    }

    @Override
    public void showEntrances(List<PluginEntrance> entrances) {
        // An empty or null list shows the empty page state instead of the list.
        pslStatus.setStatus(CollectionUtils.isEmpty(entrances) ? PageStatus.EMPTY : PageStatus.NORMAL);
        listAdapter.setEntrances(entrances);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showConnectionError() {
        pslStatus.setStatus(PageStatus.CONNECTION_FAILURE);
    }

    @Override
    public void refreshItem(int position) {
        // Rebinds just one row, after the presenter has changed that entrance in place.
        listAdapter.notifyItemChanged(position);
    }

    @Override
    public void openFunctionList(PluginEntrance entrance) {
        PluginEntranceFunctionListActivity.start(this, REQUEST_CODE_FUNCTION_LIST, entrance);
    }

    @Override
    public void previewImage(String url) {
        List<String> imgList = new ArrayList<>();
        imgList.add(url);
        // Opens a list with a single image at index 0.
        ImagePagerActivity.start(this, REQUEST_CODE_FUNCTION_LIST, imgList, 0);
    }

    @Override
    public void close() {
        finish();
    }
}
