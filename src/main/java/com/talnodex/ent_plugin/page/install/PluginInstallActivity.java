/*
 * Shows a plugin's install details and clause list, then installs the plugin and moves on to
 * enabling it. The plugin code from the launch intent drives two background repository calls.
 * loadPlugin fetches the install info into detail and fills the header and the clause adapter.
 * installPlugin sends the visible clauses from that info, posts an install event and opens the
 * enable screen. Each callback switches to the UI thread before touching views, and one shared
 * loading dialog covers both calls.
 */
package com.talnodex.ent_plugin.page.install;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.ent_plugin.data.data.PluginEvent;
import com.talnodex.ent_plugin.data.entity.InstallClause;
import com.talnodex.ent_plugin.data.entity.PluginInstallInfo;
import com.talnodex.ent_plugin.page.enable.PluginEnableActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.mgm.R2;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.ToastUtils;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PluginInstallActivity extends UserTrackActivity {

    /**
     * The code travels under "param_plugin_code", the same key readPluginCode reads.
     */
    public static void start(Activity activity, int requestCode, String pluginCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginInstallActivity.class);
        intent.putExtra("param_plugin_code", pluginCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R2.id.iv_icon)
    ImageView ivIcon;
    @BindView(R2.id.tv_developer)
    TextView tvDeveloper;
    @BindView(R2.id.tv_desc)
    TextView tvDesc;
    @BindView(R2.id.rv_clauses)
    IRecyclerView rvClauses;
    @BindView(R2.id.psl_status)
    HPageStatusLayout pslStatus;

    private String pluginCode;
    private PluginInstallInfo detail;
    private PluginRepository repository;
    private ClauseListAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty code closes the screen before any component is created.
        if (!readPluginCode(savedInstanceState)) {
            finish();
            return;
        }
        initComponents();
        initViews();
        loadPlugin();
    }

    private boolean readPluginCode(Bundle bundle) {
        pluginCode = getIntent().getStringExtra("param_plugin_code");
        return !TextUtils.isEmpty(pluginCode);
    }

    private void initComponents() {
        adapter = new ClauseListAdapter(this);
        // The repository gets the application context rather than this activity.
        repository = new PluginRepository(SOSApplication.getAppContext());
    }

    private void initViews() {
        setContentView(R.layout.activity_plugin_install);
        ButterKnife.bind(this);

        rvClauses.setLayoutManager(new LinearLayoutManager(this));
        rvClauses.setIAdapter(adapter);
        View footer = LayoutInflater.from(this).inflate(R.layout.view_plugin_install_clauses_footer, rvClauses, false);
        TextView tvAgree = (TextView) footer.findViewById(R.id.tv_agree);
        // colorize receives the full agreement text, the clause title within it and the red color.
        // The footer is then made clickable to open the clause page.
        tvAgree.setText(DisplayUtil2.colorize(StringResolver.getString(R.string.dianjishouquanbinganzhuangjishiweitongyi_),
                StringResolver.getString(R.string.hongquantongchajianshouquanfuwutiaokuan), StringResolver.getColor(R.color.common_red)));
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openClauseDetail();
            }
        });
        rvClauses.addFooterView(footer);

        adapter.setItemClickListener(new ItemSelectionListener<InstallClause>() {
            @Override
            public void onItemSelected(int position, InstallClause data) {
                // Necessary clauses stay selected
                if (!data.isNecessary()) {
                    // Toggling is done here rather than in the adapter, which only reports taps.
                    data.setSelected(!data.isSelected());
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void loadPlugin() {
        // The dialog is shown on the UI thread before the fetch is queued.
        showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.fetchPluginInfo(pluginCode, new DataCallback<PluginInstallInfo>() {
                    @Override
                    public void onSuccess(PluginInstallInfo data) {
                        // The result is stored in detail, which installPlugin needs, before
                        // switching to the UI thread.
                        detail = data;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // A successful fetch with no data shows the empty status instead
                                // of the details.
                                if (detail == null) {
                                    pslStatus.setStatus(PageStatus.EMPTY);
                                } else {
                                    showPluginInfo(detail);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // On failure the page status stays as it was, and only the message
                                // is shown.
                                showToast(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    @OnClick({R2.id.iv_back, R2.id.tv_install})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_install) {
            installPlugin();
        }
    }

    private void installPlugin() {
        // Nothing to install until the plugin info has been loaded
        if (detail == null) {
            return;
        }
        // Only the clauses from getVisibleClauses are sent, carrying whatever selection they hold
        // at this moment.
        final List<InstallClause> clauses = detail.getVisibleClauses();
        showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.install(pluginCode, clauses, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        // The install event is posted from the callback's thread, before switching
                        // to the UI thread.
                        EventBus.getDefault().post(PluginEvent.INSTALL);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // enablePlugin starts the enable screen and finishes this one.
                                enablePlugin();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                showToast(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    private void enablePlugin() {
        // Opens the enable screen for the same plugin code, with request code 200 and true as its
        // last argument.
        PluginEnableActivity.start(this, 200, pluginCode, true);
        finish();
    }

    private void showPluginInfo(PluginInstallInfo info) {
        ImageLoader.with(this).load(info.getIconUrl()).placeholder(R.drawable.default_image).into(ivIcon);
        tvDeveloper.setText(String.format(StringResolver.getString(R.string.gaichajianyou_tigong), info.getDeveloperName()));
        tvDesc.setText(info.getShortDesc());
        // The adapter shows getClauses, while installPlugin sends getVisibleClauses.
        adapter.setClauses(info.getClauses());
    }

    private void showToast(String message) {
        ToastUtils.show(this, message);
    }

    private void showLoading() {
        // The dialog is created once and reused, and it is not shown when isAlive() is false.
        if (isAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        // Does nothing when no dialog has been created yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void openClauseDetail() {
        // Opens the service clause page using its title and the URL from Config.
        PluginLauncher.launch(StringResolver.getString(R.string.hongquantongchajianshouquanfuwutiaokuan), Config.getPluginServiceClauseUrl(), this);
    }
}
