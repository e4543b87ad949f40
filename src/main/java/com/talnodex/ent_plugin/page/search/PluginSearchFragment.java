/*
 * Draws the plugin search screen: a search bar, a status layout, and a list with pull-to-refresh
 * and load-more. User actions go from the listeners to the presenter, which the activity must set
 * before any search runs. The presenter answers through the View2 methods, which update the status
 * layout, the adapter, the loading dialog and the load-more footer. Tapping a row opens the
 * plugin's detail page.
 */
package com.talnodex.ent_plugin.page.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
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
import com.talnodex.fragment.BaseFragment;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.ToastUtils;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;
import com.talnodex.widget.searchbar.OnClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class PluginSearchFragment extends BaseFragment implements PluginSearchContract.View2 {

    @BindView(R.id.sb_search) SearchBar sbSearch;
    @BindView(R.id.psl_status) HPageStatusLayout pslStatus;
    @BindView(R.id.rv_list) IRecyclerView rvList;

    private PluginSearchContract.Presenter presenter;
    private PluginListAdapter adapter;

    private LoadingDialog loadingDialog;
    private LoadMoreFooterView loadMoreFooter;

    public static PluginSearchFragment newInstance() {
        PluginSearchFragment fragment = new PluginSearchFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created here, before onCreateView, because initViews attaches it to the
        // list.
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_plugin_search, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public void setPresenter(PluginSearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initAdapter() {
        adapter = new PluginListAdapter(getActivity());
    }

    private void initViews(View root) {
        ButterKnife.bind(this, root);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setIAdapter(adapter);
        // The footer is kept so that load-more can check and set its status later.
        loadMoreFooter = (LoadMoreFooterView) rvList.getLoadMoreFooterView();
        sbSearch.setAutoSearchEnable(false);
        // Keywords are limited to 100 characters.
        sbSearch.addInputFilter(new InputFilter.LengthFilter(100));
        setListeners();
    }

    private void setListeners() {
        sbSearch.setBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Back closes the whole activity, not only this fragment.
                getActivity().finish();
            }
        });
        sbSearch.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the keyword shows the empty status, and the list contents are left as
                // they were.
                pslStatus.setStatus(PageStatus.EMPTY);
            }
        });
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean byManual, boolean byAuto, String keyword) {
                // Both manual and automatic searches are forwarded, and each one starts over from
                // page 1 in the presenter.
                presenter.search(keyword);
            }
        });
        rvList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more is requested only when the footer allows it and the list has rows, so
                // nothing is requested after an empty result. The footer shows loading until
                // hideLoadMore is called.
                if (loadMoreFooter.canLoadMore() && (adapter.getItemCount() > 0)) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
                    presenter.loadMore();
                }
            }
        });
        adapter.setItemClickListener(new ItemSelectionListener<Plugin>() {
            @Override
            public void onItemSelected(int position, Plugin item) {
                openDetail(item);
            }
        });
    }

    private void initData() {

    }

    @Override
    public void showLoading() {
        if (!isAlive()) {
            return;
        }
        // The dialog is created once on first use and then reused; show is skipped if it is
        // already on screen, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Calling this before any showLoading does nothing, since the dialog is still null.
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showData(List<Plugin> items) {
        // An empty result switches to the empty status and still clears the adapter, so no rows
        // from an earlier search remain.
        pslStatus.setStatus(CollectionUtils.isEmpty(items) ? PageStatus.EMPTY : PageStatus.NORMAL);
        adapter.setItems(items);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        rvList.setLoadMoreEnabled(enabled);
    }

    @Override
    public void showToast(String text) {
        ToastUtils.show(getActivity(), text);
    }

    @Override
    public void showError() {
        // The list is left as it is; only the status layout changes to the connection failure
        // state.
        pslStatus.setStatus(PageStatus.CONNECTION_FAILURE);
    }

    private void openDetail(Plugin item) {
        if (activity != null) {
            PluginDetailActivity.start(activity, item.getPluginId());
        }
    }

    @Override
    public void stopRefresh() {
        rvList.setRefreshing(false);
    }

    @Override
    public void hideLoadMore() {
        loadMoreFooter.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
    }

    @Override
    public void appendData(List<Plugin> items) {
        // Only the new page is appended, and earlier rows stay bound.
        adapter.appendItems(items);
    }
}
