/*
 * Shows the ProjectBrief entries for one customer, with pull to refresh, a tip for when there are
 * none, and a button for creating a new one. The customer code and name come from the arguments.
 * The code feeds a ProjectListPresenter, which loads the list and reports back through the
 * ProjectListView methods. Those methods switch between the list and the tip and show or hide the
 * add button. Tapping the add button opens ProjectNewOrEditActivity with the customer's code and
 * name.
 */
package com.talnodex.hqcrm.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.customer.adapter.BusinessOpportunityAdapter;
import com.talnodex.hqcrm.customer.presenter.ProjectListPresenter;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.hqcrm.project.ui.ProjectNewOrEditActivity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

import java.util.List;

public class BusinessOpportunityFragment extends CRMBaseFragment implements OnRefreshListener, ProjectListView {
    /**
     * These key strings serve both as fragment argument keys and as the extra keys sent to
     * ProjectNewOrEditActivity.
     */
    private static final String PARAM_CUSTOMERCODE = "PARAM_CUSTOMERCODE";
    private static final String PARAM_CUSTOMERNAME = "PARAM_CUSTOMERNAME";
    @BindView(R.id.project_list)
    IRecyclerView projectList;
    @BindView(R.id.noprojecttip)
    TextView noprojecttip;
    @BindView(R.id.add_crmproject)
    TextView addCrmproject;
    private BusinessOpportunityAdapter adapter;
    private ProjectListPresenter presenter;
    private String customerCode;
    private String customerName;
    private String crmSettingValue;

    public static BusinessOpportunityFragment newInstance(String code, String name) {
        BusinessOpportunityFragment fragment = new BusinessOpportunityFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_CUSTOMERCODE, code);
        args.putString(PARAM_CUSTOMERNAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        customerCode = bundle.getString(PARAM_CUSTOMERCODE);
        customerName = bundle.getString(PARAM_CUSTOMERNAME);
        // The presenter is made once per fragment, so it outlives view recreation. It is detached
        // only in onDestroy, and its loads start from setupList.
        presenter = new ProjectListPresenter(this, customerCode);
        crmSettingValue = ProjectNameLabels.getProjectName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_customer_detail_business_opportunity, container, false);
        ButterKnife.bind(this, view);
        setupList();
        return view;
    }

    private void setupList() {
        ProjectNameLabels.applyProjectName(noprojecttip);
        ProjectNameLabels.applyProjectName(addCrmproject);
        adapter = new BusinessOpportunityAdapter(getActivity());
        projectList.setIAdapter(adapter);
        projectList.setOnRefreshListener(this);
        projectList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Runs each time a view is built, so a recreated view reloads the list.
        presenter.onRefresh();
    }

    /**
     * Lets the host reload the list without a pull gesture, through the same presenter call that
     * onRefresh uses.
     */
    public void refreshData() {
        presenter.onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @OnClick(R.id.add_crmproject)
    void newBusinessOpportunity() {
        Intent intent = new Intent(getActivity(), ProjectNewOrEditActivity.class);
        intent.putExtra(PARAM_CUSTOMERCODE, customerCode);
        intent.putExtra(PARAM_CUSTOMERNAME, customerName);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }

    @Override
    public void clearResults() {
        // The add button is not touched here; showCreateButton and showProjects control it.
        projectList.setVisibility(View.GONE);
        noprojecttip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProjects(List<ProjectBrief> projects) {
        projectList.setVisibility(View.VISIBLE);
        noprojecttip.setVisibility(View.GONE);
        // Once projects are listed, the add button is removed outright (GONE), unlike
        // showCreateButton(false), which keeps its space.
        addCrmproject.setVisibility(View.GONE);
        adapter.setData(projects);
    }

    @Override
    public void showCreateButton(boolean visible) {
        // Visible when creating is allowed; otherwise INVISIBLE, which still keeps its layout
        // space.
        addCrmproject.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showRefresh(boolean refreshing) {
        // Starts or stops the refresh indicator of the IRecyclerView as the presenter reports.
        projectList.setRefreshing(refreshing);
    }
}
