/*
 * Fragment that lists the projects linked to a customer, split into a current section and an
 * archived section. onCreate reads the customer from the arguments and asks
 * CustomerRelatedWorkPresenter to fetch. The presenter calls back through the RelatedWorkView
 * methods, and buildDisplayList flattens each result into headers, items and placeholders for
 * RelatedWorkAdapter. When CRM is enabled, a clickable row opens a project list activity through
 * PageRouter, and a scroll listener shows a back-to-top control once the first row has scrolled
 * away.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.deprecated._customernew.presenter2.TitleProvider;
import com.talnodex.organization.util.DisplayTextUtils;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.util.ToastUtils;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.mgm.R;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FeatureSwitch;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CustomerRelatedWorkFragment extends BaseFragment implements View.OnClickListener, RelatedWorkView {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout toTopLayout;

    /**
     * displayItems is the flat list given to the adapter; the other two lists hold the status 1
     * and status 2 entries and are rebuilt on every result.
     */
    private List<ProjectEntity> displayItems;
    private List<ProjectEntity> projectItems;
    private List<ProjectEntity> archivedItems;

    private ServerUpdatingView serverUpdatingView;

    private CustomerDetail customerDetail;
    private String customerCode;
    private RelatedWorkAdapter adapter;

    private CustomerRelatedWorkPresenter presenter;

    /**
     * Filled by SOSApplication.inject at the end of onCreate. initViews reads its title, so
     * injection must happen before onCreateView.
     */
    @Inject
    TitleProvider mRelatedPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_customer_relative_work, null);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment requires arguments. The customer inside them may still be null; then no
        // load starts and the CRM row shows a dialog instead.
        customerDetail = getArguments().getParcelable("customer_detail");
        presenter = new CustomerRelatedWorkPresenter(this);

        displayItems = new ArrayList<>();
        projectItems = new ArrayList<>();
        archivedItems = new ArrayList<>();

        // The request starts before the view exists. showRelatedWork writes to the adapter created
        // in initViews, so results are expected to arrive after onCreateView.
        loadRelatedWork();

        // Runs after loadRelatedWork but before onCreateView, which reads mRelatedPresenter.
        SOSApplication.getInstance().inject(this);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.relative_recycler);
        RelativeLayout rlRelatedCRMProject = (RelativeLayout) view.findViewById(R.id.rl_related_crmproject);
        TextView tvCRMProject = (TextView) view.findViewById(R.id.tv_crm_project);
        // The adapter is kept when the view is recreated, so a rebuilt view is attached to the
        // same data.
        if (adapter == null) {
            adapter = new RelatedWorkAdapter(activity);
        }
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.addOnScrollListener(new RelatedScrollListener());
        toTopLayout = (LinearLayout) view.findViewById(R.id.tv_totop);
        toTopLayout.setVisibility(View.GONE);
        toTopLayout.setOnClickListener(this);

        serverUpdatingView = (ServerUpdatingView) view.findViewById(R.id.suv_server_state);

        if (FeatureSwitch.isCrmEnabled()) {
            rlRelatedCRMProject.setVisibility(View.VISIBLE);
            rlRelatedCRMProject.setOnClickListener(this);
            tvCRMProject.setText(mRelatedPresenter.getTitle());
        } else {
            rlRelatedCRMProject.setVisibility(View.GONE);
        }
    }

    private void loadRelatedWork() {
        if (customerDetail != null) {
            customerCode = customerDetail.getCode();
            presenter.loadRelatedWork(customerCode);
        }
    }

    /**
     * Passes server-state events to the presenter, which decides whether they concern this page.
     */
    public void onEventMainThread(ServerStateEvent event) {
        presenter.onServerStateChanged(event);
    }

    @Override
    public void showRelatedWork(List<ProjectEntity> items) {
        buildDisplayList(items);
        adapter.setData(displayItems);
    }

    /**
     * Produces, in order: a header, the status 1 projects or one blank placeholder, a second
     * header, then the status 2 projects or a placeholder. For example, statuses [1, 2, 1, 3] give
     * a header, two status 1 items, a header and one status 2 item; status 3 is dropped. The last
     * item of each non-empty section gets view type 5. Null or empty input gives two headers and
     * two placeholders.
     */
    private void buildDisplayList(List<ProjectEntity> items) {
        projectItems.clear();
        archivedItems.clear();
        displayItems.clear();

        if (!CollectionUtils.isEmpty(items)) {
            for (ProjectEntity item : items) {

                int status = item.getStatus();


                if (1 == status) {
                    projectItems.add(item);
                    continue;
                } else if (2 == status) {
                    archivedItems.add(item);
                }
            }
        }

        ProjectEntity projectHeader = new ProjectEntity();
        projectHeader.setName(StringResolver.getString(R.string.guanlianxiangmu));
        displayItems.add(projectHeader);
        if (!CollectionUtils.isEmpty(projectItems)) {
            projectItems.get(projectItems.size() - 1).setViewType(5);
            displayItems.addAll(projectItems);
        } else {
            ProjectEntity emptyEntity = new ProjectEntity();
            displayItems.add(emptyEntity);
        }

        ProjectEntity archiveHeader = new ProjectEntity();
        archiveHeader.setName(StringResolver.getString(R.string.guidangxiangmu));
        displayItems.add(archiveHeader);

        if (!CollectionUtils.isEmpty(archivedItems)) {
            archivedItems.get(archivedItems.size() - 1).setViewType(5);
            displayItems.addAll(archivedItems);
        } else {
            ProjectEntity emptyEntity = new ProjectEntity();
            displayItems.add(emptyEntity);
        }
    }

    @Override
    public void showError(String error) {
        ToastUtils.show(activity, error);
        // Passing null still renders both headers with placeholders, so after an error the page
        // shows empty sections.
        showRelatedWork(null);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.tv_totop) {
            recyclerView.scrollToPosition(0);
        } else if (i == R.id.rl_related_crmproject) {
            if (customerDetail != null) {
                PageRouter pageRouter = PageRouter.getInstance();
                Intent intent = pageRouter.buildIntent(activity, "com.talnodex.hqcrm.project.ui.ListActivityByCustomer");
                intent.putExtra("PARAM_CUSTOMERCODE", customerCode);
                intent.putExtra("PARAM_CUSTOMERNAME", customerDetail.getName());
                // isShare becomes true when a follower's employee code equals the current user's
                // or DisplayTextUtils.isSubordinate accepts it; the loop stops at the first match.
                boolean isShare = false;
                for (CustomerFollower f : customerDetail.getCustomerFollower()) {
                    String empCode = f.getEmployeeCode();
                    if (UserInfo.getUserInfo().getEmpCode().equals(empCode) || DisplayTextUtils.isSubordinate(empCode)) {
                        isShare = true;
                        break;
                    }
                }
                intent.putExtra("param_is_share", isShare);
                startActivity(intent);
            } else {
                // Without customer data, confirming the dialog closes the host activity.
                LoadingDialog.create(activity).show(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi), StringResolver.getString(R.string.queding), new LoadingDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                });
            }
        }

    }

    @Override
    public void setServerStateVisible(boolean visible) {
        serverUpdatingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private class RelatedScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any first visible position other than 0 shows the back-to-top control; returning to
            // the top hides it again.
            if (layoutManager.findFirstVisibleItemPosition() != 0) {
                toTopLayout.setVisibility(View.VISIBLE);
            } else {
                toTopLayout.setVisibility(View.GONE);
            }
        }
    }
}
