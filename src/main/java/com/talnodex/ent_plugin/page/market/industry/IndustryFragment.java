/*
 * Shows one industry's plugin list with pull-to-refresh and load-more, and acts as the view for a
 * presenter created once in onCreate. The industry code goes from newInstance through the
 * arguments Bundle into both the presenter and the adapter. Refresh and load-more gestures call
 * the presenter, and its results come back through the View2 methods to update the status layout,
 * adapter and footer. Install and uninstall events from EventBus trigger a refresh, which waits in
 * pendingRefresh until the fragment is resumed. Row clicks open plugin detail; install clicks
 * start installation for admins and show a contact-manager dialog for everyone else.
 */
package com.talnodex.ent_plugin.page.market.industry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.data.PluginEvent;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.ent_plugin.page.market.PluginMarketHost;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.schedule.report.view.ContactManagerActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialog.ConfirmDialogBuilder2;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 行业应用
 */
public class IndustryFragment extends BaseFragment implements IndustryContract.View2 {

    @BindView(R.id.psl_status)
    HPageStatusLayout pslStatus;
    @BindView(R.id.rv_plugins)
    IRecyclerView rvPlugins;

    private View rootView;
    private IndustryContract.Presenter presenter;
    private PluginListAdapter adapter;
    private LoadMoreFooterView loadMoreFooter;

    /**
     * Set when an install or uninstall event arrives while the fragment is not resumed. Whichever
     * of loadData or onResume runs first reads and clears it, so one pending flag yields one
     * refresh.
     */
    private boolean pendingRefresh;

    public static IndustryFragment newInstance(String industryCode) {
        IndustryFragment fragment = new IndustryFragment();
        Bundle bundle = new Bundle();
        // initPresenter reads this key back from the arguments, so the fragment has to be built
        // through this method to have its industry code.
        bundle.putString("industry_code", industryCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter, adapter and event subscription are made once per fragment instance, not
        // once per view, so they survive view recreation; initViews depends on the adapter already
        // existing.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_plugin_market_industry, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation; once the first page has loaded, the presenter shows its
        // kept list again instead of fetching.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Picks up a refresh that refreshOnResume deferred while the fragment was not resumed.
        if (pendingRefresh) {
            pendingRefresh = false;
            presenter.refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initPresenter so events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initPresenter() {
        String industryCode = getArguments().getString("industry_code");
        presenter = new IndustryPresenter(this, industryCode, (PluginMarketHost) getActivity());
        adapter = new PluginListAdapter(activity, industryCode);
        // From here on, PluginEvent posts reach onEventMainThread.
        EventBus.getDefault().register(this);

    }

    private void initViews() {
        // rvPlugins stays null until the views are bound, so binding has to come before the
        // recycler view is configured below.
        ButterKnife.bind(this, rootView);
        rvPlugins.setLayoutManager(new LinearLayoutManager(activity));
        rvPlugins.setIAdapter(adapter);
        // The footer is kept so the load-more listener and hideLoadMore can switch its status.
        loadMoreFooter = (LoadMoreFooterView) rvPlugins.getLoadMoreFooterView();
        initListeners();
    }

    private void initListeners() {
        rvPlugins.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });

        rvPlugins.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Ignores the gesture while the footer cannot load more or the list is empty, so
                // an empty list never asks for a second page. The LOADING status set here is ended
                // by hideLoadMore on both success and failure.
                if (loadMoreFooter.canLoadMore() && adapter.getItemCount() > 0) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
                    presenter.loadMore();
                }
            }
        });

        adapter.setItemClickListener(new ItemSelectionListener<Plugin>() {
            @Override
            public void onItemSelected(int position, Plugin plugin) {
                openPluginDetail(plugin);
            }
        });

        adapter.setInstallClickListener(new ItemSelectionListener<Plugin>() {
            @Override
            public void onItemSelected(int position, Plugin plugin) {
                onInstallClicked(plugin);
            }
        });
    }

    private void loadData() {
        // Clears the flag before onResume checks it, so a pending refresh runs here instead of
        // following this load as a second request.
        boolean refresh = pendingRefresh;
        pendingRefresh = false;
        if (presenter != null) {
            if (refresh) {
                presenter.refresh();
            } else {
                presenter.load();
            }
        }
    }

    /**
     * EventBus calls this on the main thread for each posted PluginEvent; only INSTALL and
     * UNINSTALL lead to a refresh, and other values are ignored.
     */
    public void onEventMainThread(PluginEvent event) {
        switch (event) {
            case INSTALL:
            case UNINSTALL:
                refreshOnResume();
                break;
        }
    }

    /**
     * Refreshes at once when the fragment is resumed. Otherwise it only sets the flag, which
     * onResume or the next loadData acts on, so several events while paused collapse into one
     * refresh.
     */
    private void refreshOnResume() {
        if (isResumed()) {
            presenter.refresh();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void showPlugins(List<Plugin> plugins) {
        // At least one plugin shows the list; an empty result switches to the empty page.
        pslStatus.setStatus(CollectionUtils.size(plugins) > 0 ? PageStatus.NORMAL : PageStatus.EMPTY);
        adapter.setItems(plugins);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        rvPlugins.setLoadMoreEnabled(enabled);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(activity, message);
    }

    @Override
    public void showConnectionError() {
        // Replaces the list with the connection-failure page; in the presenter only a failed
        // first-page load calls this.
        pslStatus.setStatus(PageStatus.CONNECTION_FAILURE);
    }

    @Override
    public void hideRefresh() {
        rvPlugins.setRefreshing(false);
    }

    @Override
    public void appendPlugins(List<Plugin> plugins) {
        // Adds only the new batch. The presenter has already appended the same batch to its own
        // list, so both lists stay in the same order.
        adapter.appendItems(plugins);
    }

    @Override
    public void hideLoadMore() {
        // Ends the LOADING footer state that the load-more listener set.
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
    }

    private void openPluginDetail(Plugin plugin) {
        if (activity != null) {
            PluginDetailActivity.start(activity, plugin.getPluginId());
        }
    }

    private void onInstallClicked(Plugin plugin) {
        // An installed plugin's button does nothing.
        if (plugin.isInstalled()) {
            return;
        }

        // Only enterprise admins go on to installation; everyone else gets a dialog whose positive
        // button opens the contact manager.
        if (!UserInfo.getUserInfo().isEntAdmin()) {
            //非管理员不允许安装插件
            showNotAdminDialog();
        } else {
            //安装插件
            if (activity != null) {
                PluginInstallActivity.start(activity, 300, plugin.getPluginId());
            }
        }
    }

    private void showNotAdminDialog() {
        // The dialog needs a live fragment and an attached activity; without them nothing is
        // shown.
        if (!isAlive() || activity == null) {
            return;
        }

        new ConfirmDialogBuilder2(activity)
                .setTitle(R.string.wenxintishi)
                .setMessage(R.string.ninzanwuquanxiananzhuanggaichajian_)
                .setNegativeButton(R.string.quxiao)
                .setPositiveButton(R.string.lianxiguanliyuan)
                .setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        openContactManager();
                    }
                })
                .show();
    }

    private void openContactManager() {
        if (activity != null) {
            ContactManagerActivity.start(activity);
        }
    }
}
