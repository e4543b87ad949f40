/*
 * Shows a project's cast list inside ProjectDetailFragmentActivity: a total text, a RecyclerView
 * of CastListAdapter.CastData items and an empty view, all inside a pull-to-refresh layout.
 * Arguments carry the project id and optional customer data; onActivityCreated builds a
 * ProjectMemberPresenter with them and starts the first load. The presenter answers through
 * showList or showError, and pulling to refresh calls presenter.onRefresh again. Tapping an item
 * opens a "crm-expense" template page through PluginLauncher. While registered with EventBus, a
 * "crm-expense" PluginEvent puts the layout into its refreshing state.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.project.presenter.ProjectMemberPresenter;
import com.talnodex.hqcrm.project.ui.adapter.CastListAdapter;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.log.AppLogger;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.event.PluginEvent;
import com.talnodex.plugin.jsbridge.param.ParamSelectPoi;
import com.talnodex.template.Config;
import com.talnodex.util.UrlParamUtils;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProjectDetailCastFragment extends CRMBaseFragment implements ProjectMemberPresenter.ProjectMemberView, OnRefreshListener {

    private static final String TAG = ProjectDetailCastFragment.class.getSimpleName();

    private String projectId;

    private CastListAdapter adapter;

    @BindView(R.id.cast_value)
    TextView cast_value;
    @BindView(R.id.swipe_target)
    NestedScrollView swipe_target;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.rv_castlist)
    RecyclerView rv_castlist;
    @BindView(R.id.empty_view)
    View emptyView;

    private ProjectMemberPresenter presenter;

    private String customerData;

    /**
     * customerData is stored only when non-empty; otherwise the key is absent and onCreate reads
     * null.
     */
    public static ProjectDetailCastFragment newInstance(String projectId, String customerData) {
        ProjectDetailCastFragment fragment = new ProjectDetailCastFragment();
        Bundle args = new Bundle();
        args.putString("projectid", projectId);
        if (!StringUtils2.isEmpty(customerData)) {
            args.putString("key_customer_data", customerData);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.log(TAG, "==onCreate startForOrg==");
        // Depends on arguments set by newInstance; getArguments returns null for a fragment
        // created any other way, and this line then throws.
        projectId = getArguments().getString("projectid");
        customerData = getArguments().getString("key_customer_data");
        // Makes onEvent an EventBus subscriber for the fragment's lifetime; paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_projectdetailcast, null);
        // Binds the @BindView fields to this root; all the list and refresh setup in
        // onActivityCreated relies on it.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because the views and host activity exist by now; attach and setParams run
        // before anything reads the presenter, including isCustomerSource on the next lines.
        presenter = new ProjectMemberPresenter();
        presenter.attach(this);
        presenter.setParams(projectId, getCustomerId(), customerData);
        adapter = new CastListAdapter(activity);
        adapter.setShowOwner(presenter.isCustomerSource());
        rv_castlist.setAdapter(adapter);
        rv_castlist.setItemAnimator(new DefaultItemAnimator());
        rv_castlist.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                CastListAdapter.CastData data = adapter.getItem(pos);
                String name = data.getNote();
                // Arguments in order: template "crm-expense", the item's cast id, the project id,
                // "1" if the host says the project is active else "0", three empty strings, then
                // the note or "" when it is empty.
                String url = Config.getCrmTemplateViewApproveUrl(
                        "crm-expense",
                        data.getCastId(),
                        projectId,
                        getDetailActivity().isProjectActive() ? "1" : "0" ,
                        "",
                        "",
                        "",
                        StringUtils2.isEmpty(name) ? "" : name );
                // A source tag, "customer" or "project" depending on presenter.isCustomerSource,
                // is appended to the URL before launch.
                PluginLauncher.launch(activity,
                        UrlParamUtils.appendParam(url, presenter.isCustomerSource() ? "customer" : "project"));
            }
        });
        // Nested scrolling is off so the list moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        rv_castlist.setNestedScrollingEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        // The first load starts here without turning on the refresh indicator.
        presenter.onRefresh();
        AppLogger.log(TAG, "==onActivityCreated end==");
    }

    public void onEvent(PluginEvent event) {
        ParamSelectPoi param = event.getParam();
        // Only events whose data has fixedType "crm-expense" affect this list; a null param or
        // null data is ignored.
        if (param != null && null != param.getData() && "crm-expense".equals(param.getData().getFixedType())) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public String getCustomerId() {
        // The value passed to the presenter as the customer id comes from the host activity's
        // getCustomerName.
        return getDetailActivity().getCustomerName();
    }


    @Override
    public void showContent() {
        // Hides the empty view when the adapter has items and never shows it; showing is left to
        // showError and showList.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {
        // The spinner stops and the empty view is shown even if items from an earlier load remain
        // in the adapter.
        swipeToLoadLayout.setRefreshing(false);
        showEmptyView();
    }

    @Override
    public void showList(String sumString, List<CastListAdapter.CastData> listData) {
        cast_value.setText(sumString);
        swipeToLoadLayout.setRefreshing(false);
        // Replaces the adapter contents; updateEmptyView then shows the empty view for an empty
        // list and hides it otherwise.
        adapter.setItems(listData);
        updateEmptyView();
    }

    private void updateEmptyView() {
        emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    private ProjectDetailFragmentActivity getDetailActivity() {
        // Assumes the host is a ProjectDetailFragmentActivity; another host throws
        // ClassCastException, first in getCustomerId during onActivityCreated.
        return (ProjectDetailFragmentActivity) activity;
    }

}
