/*
 * Lists the CRM projects of one customer, identified by the customer code in the intent. The
 * presenter loads projects on every resume and on each RefreshEvent of type 1 arriving through
 * EventBus, and results come back through showProjects, showEmpty and onDataLoaded. onDataLoaded
 * asks the customer API on an IO thread whether the customer may be modified, then on the main
 * thread shows the new-project entries only if that check passes and creating is allowed. Tapping
 * a row opens ProjectDetailActivity; either new-project entry opens ProjectNewOrEditActivity.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.project.event.RefreshEvent;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.project.presenter.ProjectListPresenter;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.hqcrm.project.ui.adapter.CustomerCrmprojectsAdapter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.StringResolver;
import com.talnodex.util.rx.ErrorHandlers;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.List;

@Page("com.talnodex.hqcrm.project.ui.ListActivityByCustomer")
public class ListActivityByCustomer extends CRMBaseActivity implements ProjectListPresenter.ProjectListView {
    @BindView(R.id.top_back)
    View topBack;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.project_list)
    RecyclerView projectList;
    @BindView(R.id.noprojecttip)
    TextView noprojecttip;
    @BindView(R.id.add_crmproject)
    TextView addCrmproject;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    private ProjectListPresenter presenter;
    private String customerCode;
    private String customerName;
    private CustomerCrmprojectsAdapter adapter;
    /**
     * Overwritten from the "param_is_share" extra (default true) and handed to the adapter.
     */
    private boolean shareEnabled = true;
    private boolean showNewButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerCode = getIntent().getStringExtra("PARAM_CUSTOMERCODE");
        customerName = getIntent().getStringExtra("PARAM_CUSTOMERNAME");
        shareEnabled = getIntent().getBooleanExtra("param_is_share", true);
        showNewButton = getIntent().getBooleanExtra("PARAM_SHOW_NEW_BUTTON", true);
        // True only when the extra allows it (default true) and
        // ProjectPermission.canCreateOpportunity() also returns true.
        showNewButton = showNewButton && ProjectPermission.canCreateOpportunity();
        setContentView(R.layout.activity_projectlistbycustomer);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        initViews();
        presenter = new ProjectListPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume refreshes the list whenever the user comes back, for example
        // after creating a project.
        presenter.loadProjects(customerCode);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        topActivityName.setText(StringResolver.resolve(R.string.crmxiangmu));
        topRightText.setText(StringResolver.resolve(R.string.new_project));
        // Starts hidden; only onDataLoaded may reveal it, once permission is known.
        topRightText.setVisibility(View.GONE);
        ProjectNameLabels.applyProjectName(noprojecttip);
        ProjectNameLabels.applyProjectName(topRightText);
        ProjectNameLabels.applyProjectName(topActivityName);
        ProjectNameLabels.applyProjectName(addCrmproject);
        adapter = new CustomerCrmprojectsAdapter (this, shareEnabled);
        projectList.setAdapter(adapter);
        projectList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        projectList.addItemDecoration(new DividerItemDecoration(this, 0));
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Assumes every adapter item is a ProjectBrief; its project id is the only value
                // passed to the detail screen.
                ProjectBrief brief = (ProjectBrief) adapter.getItem(position);
                Intent intent = new Intent(ListActivityByCustomer.this, ProjectDetailActivity.class);
                intent.putExtra("PARAM_PROJECTID", brief.getProjectId());
                startActivity(intent);
            }
        });
    }

    @OnClick(R.id.top_left_text)
    public void onleftBack() {
        finish();
    }

    /**
     * Both the top-right text and the add-project text share this handler, so they open the same
     * screen with the same customer code and name.
     */
    @OnClick({R.id.top_right_text, R.id.add_crmproject})
    public void onRightTopClick() {
        Intent intent = new Intent(this, ProjectNewOrEditActivity.class);
        intent.putExtra("PARAM_CUSTOMERCODE", customerCode);
        intent.putExtra("PARAM_CUSTOMERNAME", customerName);
        startActivity(intent);
    }

    @Override
    public void showEmpty() {
        projectList.setVisibility(View.GONE);
        noprojecttip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProjects(List<ProjectBrief> projectBriefs) {
        projectList.setVisibility(View.VISIBLE);
        noprojecttip.setVisibility(View.GONE);
        adapter.setItems(projectBriefs);
    }

    @Override
    public void onDataLoaded() {
        CrmFactory.getCustomerApi().checkAccurate(customerCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean canModifyCustomer) throws Exception {
                        // Example: check true and showNewButton true with 0 items shows both
                        // entries; with 3 items only the top-right text shows. Any false result
                        // hides both.
                        if ((canModifyCustomer) && showNewButton) {
                            topRightText.setVisibility(View.VISIBLE);
                            if (adapter.getItemCount() <= 0) {
                                addCrmproject.setVisibility(View.VISIBLE);
                            } else {
                                addCrmproject.setVisibility(View.GONE);
                            }
                        } else {
                            topRightText.setVisibility(View.GONE);
                            addCrmproject.setVisibility(View.GONE);
                        }
                    }
                }, ErrorHandlers.create());
    }

    @Override
    public void showLoading2() {
        LoadingDialog.with(this).show(StringResolver.resolve(R.string.zhengzaijiazai)).setCancelable(true);
    }

    @Override
    public void hideLoading3() {
        LoadingDialog.with(this).dismiss();
    }

    /**
     * Events of any type other than 1 are ignored.
     */
    public void onEvent(RefreshEvent event) {
        if (event.getType() == 1) {
            presenter.loadProjects(customerCode);
        }
    }
}
