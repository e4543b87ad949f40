/*
 * Shows the detail page for one project: a header with the project and customer names, three
 * fragments in a swipeable pager, and dialogs for visits, orders, schedules, follow-ups and
 * managing the project. The activity is the view for ProjectDetailPresenter3. It forwards user
 * actions to the presenter and receives results through ProjectPageView callbacks such as
 * showStatus, setFavorite and showMenu. The project id must come in the launching intent, and the
 * fragments must exist before the presenter is built. Shared state sits in fields, chiefly
 * projectStatus, which decides whether closing, editing, visiting and the header buttons are
 * offered. EventBus refresh events and child activity results lead back into the presenter or the
 * fragments.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.event.RefreshEvent;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.project.presenter.ProjectDetailPresenter3;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.ui.adapter.DialogItemAdapter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.log.AppLogger;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.user.util.ConfirmDialogHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.customer.CustomerVisitHelper;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.dialog.CommonDialog;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Routed by the page router under its own class name. It holds three tab fragments, the pager that
 * shows them and a presenter, and it caches project status, follow state and group or order flags
 * that the dialogs read when they are built.
 */
@Page("com.talnodex.hqcrm.project.ui.ProjectDetailActivity")
public class ProjectDetailActivity extends CRMBaseActivity implements ProjectDetailPresenter3.ProjectPageView {
    /**
     * Log tag for the debug lines written at the start and end of onCreate.
     */
    private static final String TAG = ProjectDetailActivity.class.getSimpleName();
    @BindView(R.id.iv_head_bg)
    ImageView iv_head_bg;
    @BindView(R.id.top_more)
    ImageView top_more;

    @BindView(R.id.project_name)
    TextView project_name;

    @BindView(R.id.rl_baseinfo)
    RelativeLayout rl_baseinfo;
    @BindView(R.id.rl_workmsg)
    RelativeLayout rl_workmsg;

    @BindView(R.id.rl_work_content)
    RelativeLayout rl_work_content;

    @BindView(R.id.dividing_line_top)
    View dividingLineTop;
    @BindView(R.id.ll_menus)
    LinearLayout llMenus;

    @BindView(R.id.visitbtn_layout)
    FrameLayout visitbtnLayout;
    @BindView(R.id.tv_visit)
    ImageView tvVisit;
    @BindView(R.id.tv_closetip)
    TextView tv_closetip;
    @BindView(R.id.viewpager)
    IndexViewPager viewpager;
    @BindView(R.id.customer_name)
    TextView customerName;

    /**
     * Pager page 0. The same instance is handed to the presenter as its ProjectNavigator.
     */
    private ProjectDetailWorkMsgFragment workMsgFragment;

    /**
     * Pager page 1.
     */
    private ProjectDetailWorkFragment workFragment;

    /**
     * Pager page 2. Most getters here (manager code, customer code and name, sale stage, contact
     * period, contacts) read from this fragment, so it must be set before any of them is called.
     */
    private ProjectDetailBaseInfoFragment baseInfoFragment;

    /**
     * Backing list for the pager adapter. Its order fixes the tab indices 0, 1 and 2 that
     * selectTab and the tab click handlers use.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private FragmentListPagerAdapter fragmentAdapter;

    /**
     * Required intent extra. onCreate throws if it is null or empty, so every later use can rely
     * on it.
     */
    private String projectId;

    /**
     * Status code as a string. It starts as "0", the only value isProjectClosed treats as open,
     * until showStatus or restored state replaces it. "1" also counts as removed, and "2" switches
     * the close entry to its recover form.
     */
    private String projectStatus = "0";

    /**
     * Follow flag from setFavorite. It is saved with the instance state and decides whether the
     * add button is visible.
     */
    private boolean isFollow;

    /**
     * Set by setGroupEntryVisible. When false, showMoreDialog hides the group entry and its
     * divider.
     */
    private boolean imGroupCreated;
    /**
     * Passed to showOrderDialog to choose the label of the agent-order entry and the value sent to
     * changeAgentStatus. It starts true until the presenter calls setSaleOrderEnabled.
     */
    private boolean saleOrderEnabled = true;
    /**
     * Set by setGroupExists. It picks the group entry's label and whether a click dissolves the
     * group after a confirmation or creates it at once.
     */
    private boolean imGroupExists = false;

    /**
     * Kept only for the first visit menu item, so that onActivityResult can forward results to it.
     * It stays null until that item's customer lookup succeeds.
     */
    private CustomerVisitHelper visitCreator;

    /**
     * One repository shared by the customer-detail lookups in showMenu and by the visit helpers
     * those lookups create.
     */
    private CustomerRepository customerRepository = new CustomerRepository();
    private ProjectDetailPresenter3 presenter;
    /**
     * Filled only from saved instance state. When present, loadProjectDetail shows it without
     * asking the presenter to load.
     */
    private ProjectDetail projectDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logged before super.onCreate, so it marks the very start of creation.
        AppLogger.debug(TAG, "==onCreate startForOrg==");
        super.onCreate(savedInstanceState);
        projectId = getIntent().getStringExtra("PARAM_PROJECTID");
        // Nothing on this page can work without an id, so a missing extra fails fast before any
        // view is inflated.
        if (TextUtils.isEmpty(projectId)) {
            throw new ProjectException("PARAM_PROJECTID missed");
        }
        setContentView(R.layout.activity_project_detail);
        // Binds the annotated view fields. This must run after setContentView and before
        // initFragments, which uses the pager.
        ButterKnife.bind(this);

        // Registered before anything loads so that refresh events posted during loading are not
        // missed. onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Must run before the presenter is built: getBaseInfoFragment and getProjectNavigator
        // return the fragments this creates or recovers, and would be null otherwise.
        initFragments();
        if(savedInstanceState != null){
            // Restored before setFavorite, because setFavorite reads isProjectClosed and
            // isProjectRemoved from projectStatus.
            projectStatus = savedInstanceState.getString("projectStatus");
            setFavorite(savedInstanceState.getBoolean("isFollow"));
            // Restores the project cached by onSaveInstanceState, so loadProjectDetail can skip a
            // reload after recreation.
            projectDetail = (ProjectDetail) savedInstanceState.getSerializable("crmProjectDetail");
        }

        presenter = new ProjectDetailPresenter3(this, getBaseInfoFragment(), getProjectNavigator());
        // Needs the presenter built on the line above.
        loadProjectDetail();
        AppLogger.debug(TAG, "==onCreate end==");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("projectStatus", projectStatus);
        outState.putBoolean("isFollow", isFollow);
        // Saves the presenter's cached project rather than the projectDetail field, so whatever
        // was last loaded survives recreation. It may be null if nothing has loaded yet.
        outState.putSerializable("crmProjectDetail", presenter.getCachedProject());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Unregistered before the presenter is detached, so no refresh event can call loadProject
        // on a detached presenter during teardown.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }

    /**
     * Called by EventBus on the main thread. Types 1, 4, 11, 13 and 14 only reload. Type 0 first
     * sets projectStatus to "2" and then reloads. Type 10 switches tabs to the "index" value from
     * the event data. Any other type is ignored.
     */
    public void onEventMainThread(RefreshEvent event) {
        if (event.getType() == 1) {
            presenter.loadProject(projectId);
        } else if (event.getType() == 0) {
            projectStatus = "2";
            presenter.loadProject(projectId);
        } else if (event.getType() == 4) {
            presenter.loadProject(projectId);
        } else if (event.getType() == 10) {
            // optInt gives a default when the key is missing, which is then treated as tab 0. The
            // value must lie in 0..2 to match a page.
            int index = event.getData().optInt("index");
            selectTab(index);
            viewpager.setCurrentItem(index);
        } else if (event.getType() == 11) {
            presenter.loadProject(projectId);
        } else if (event.getType() == 13
                || event.getType() == 14) {
            presenter.loadProject(projectId);
        }
    }

    private void initFragments() {
        // Clears the list so a repeated call does not stack duplicate pages.
        fragments.clear();
        // After the activity is recreated, the FragmentManager already holds the old fragments.
        // They are reused by type so that new copies are not added next to them.
        List<Fragment> existFragments = getSupportFragmentManager().getFragments();
        if (!CollectionUtils.isEmpty(existFragments)) {
            for (Fragment fragment : existFragments) {
                if (fragment instanceof ProjectDetailWorkMsgFragment) {
                    workMsgFragment = (ProjectDetailWorkMsgFragment) fragment;
                } else if (fragment instanceof ProjectDetailWorkFragment) {
                    workFragment = (ProjectDetailWorkFragment) fragment;
                } else if (fragment instanceof ProjectDetailBaseInfoFragment) {
                    baseInfoFragment = (ProjectDetailBaseInfoFragment) fragment;
                }
            }
        }
        if (workMsgFragment == null) {
            workMsgFragment = ProjectDetailWorkMsgFragment.newInstance(projectId);
        }
        if (workFragment == null) {
            workFragment = ProjectDetailWorkFragment.newInstance(projectId);
        }
        if (baseInfoFragment == null) {
            baseInfoFragment = ProjectDetailBaseInfoFragment.newInstance(projectId);
        }
        // This order sets the tab indices: work messages 0, work 1, base info 2, which selectTab
        // mirrors.
        fragments.add(workMsgFragment);
        fragments.add(workFragment);
        fragments.add(baseInfoFragment);
        fragmentAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(fragmentAdapter);
        viewpager.setScanScroll(true);
        // With only three pages, this keeps every page alive instead of destroying those that
        // scroll off-screen.
        viewpager.setOffscreenPageLimit(3);
        // Highlights the first tab to match the pager's initial page.
        selectTab(0);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * When a restored project exists, it is cached in the presenter and shown at once. Otherwise
     * the presenter loads it by id. It must be called after the presenter exists.
     */
    public void loadProjectDetail() {
        if (projectDetail == null) {
            presenter.loadProject(projectId);
        } else {
            presenter.cacheProject(projectDetail);
            presenter.showProject(projectDetail);
        }
    }

    /**
     * Always goes to the presenter, ignoring any restored project.
     */
    public void reloadProjectDetail() {
        presenter.loadProject(projectId);
    }

    @OnClick(R.id.top_left_back)
    public void onTopLeftClick(View view) {
        finish();
    }

    @OnClick(R.id.top_more)
    public void onTopMoreClick(View view) {
        // The presenter decides what happens next; showMoreOptions is the callback that opens the
        // menu.
        presenter.scheduleEditCheck();
    }

    @OnClick(R.id.rl_baseinfo)
    public void onTab1Click(View view) {
        // The base-info header opens page 2. selectTab is called directly as well, because
        // setCurrentItem on the page already shown does not fire onPageSelected.
        selectTab(2);
        viewpager.setCurrentItem(2);
    }

    @OnClick(R.id.rl_workmsg)
    public void onTab2Click(View view) {
        selectTab(0);
        // The work-message header opens page 0.
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.rl_work_content)
    public void onTab3Click(View view) {
        // The work-content header opens page 1.
        selectTab(1);
        viewpager.setCurrentItem(1);
    }

    @OnClick(R.id.visitbtn_layout)
    public void onAddClick(View view) {
        // A closed project (any status other than "0") offers no add menu, so the tap is ignored.
        if (isProjectClosed()) {
            return;
        }
        // The manager code comes from the base-info fragment and goes to the presenter for the
        // menu request.
        presenter.showMenuItems(getManagerCode());
    }

    private String getManagerCode() {
        return getBaseInfoFragment().getManagerCode();
    }

    private List<FollowUpNewOrEditActivity.Contact> getContactList() {
        return getBaseInfoFragment().getFollowUpContacts();
    }

    /**
     * Clears all three header highlights and then selects the one for the index. An index outside
     * 0..2 leaves none selected.
     */
    private void selectTab(int index) {
        rl_baseinfo.setSelected(false);
        rl_workmsg.setSelected(false);
        rl_work_content.setSelected(false);
        switch (index) {
            case 0:
                rl_workmsg.setSelected(true);
                break;
            case 1:
                rl_work_content.setSelected(true);
                break;
            case 2:
                rl_baseinfo.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFailed() {

    }

    /**
     * The type (1 to 4 in showAddMenuDialog) and the title go to the schedule screen together with
     * the customer and project code and name. Request code 10005 comes back through
     * onActivityResult, which forwards it to the fragments.
     */
    private void startAddSchedule(int type, String titleName) {
        String customerName = getCustomerName();
        String customerCode = getCustomerCode();
        Intent intent = new Intent();
        intent.setClass(this, AddOrEditScheduleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("titleName", titleName);
        intent.putExtra("cusCode", customerCode);
        intent.putExtra("cusName", customerName);
        intent.putExtra("CRMPRO_NAME", getProjectName());
        intent.putExtra("CRMPRO_CODE", projectId);
        startActivityForResult(intent, 10005);
    }

    public ProjectDetailBaseInfoFragment getBaseInfoFragment() {
        return baseInfoFragment;
    }

    /**
     * The work-message fragment serves as the presenter's navigator, so it must implement
     * ProjectNavigator.
     */
    public ProjectDetailPresenter3.ProjectNavigator getProjectNavigator() {
        return workMsgFragment;
    }

    public String getCustomerCode() {
        return getBaseInfoFragment().getCustomerCode();
    }

    public String getCustomerName() {
        return getBaseInfoFragment().getCustomerName();
    }

    /**
     * Reads the presenter's cache, not the projectDetail field, so it reflects the latest load.
     */
    public ProjectDetail getProjectDetail() {
        return presenter.getCachedProject();
    }

    public String getSalesStage() {
        return getBaseInfoFragment().getSaleStageKey();
    }

    private String getContactPeriod() {
        return getBaseInfoFragment().getContactPeriodKey();
    }

    private String getSalesStageValue() {
        return getBaseInfoFragment().getSaleStageName();
    }

    private String getContactPeriodValue() {
        return getBaseInfoFragment().getContactPeriodName();
    }

    /**
     * Closing is offered only when the base-info fragment says the last sale stage is shown;
     * showMoreDialog combines this with the status and the manager check.
     */
    private boolean isProjectClosable() {
        return getBaseInfoFragment().isSaleStageLastDisplayed();
    }

    @Override
    public void showProjectName(String name) {
        // Resets the header image each time a name is shown.
        iv_head_bg.setImageResource(R.drawable.details_avatarbg_normal);
        project_name.setText(name);
    }

    @Override
    public void setGroupExists(boolean groupExists) {
        imGroupExists = groupExists;
    }

    @Override
    public void showCustomerName(String name) {
        customerName.setText(name);
    }

    /**
     * Wrapped in runOnUiThread so the presenter may call it from any thread. On the main thread
     * the dialog is built at once.
     */
    @Override
    public void showMoreOptions(final boolean editable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMoreDialog(editable);
            }
        });
    }

    /**
     * Builds the "more" menu from current fields, so its entries reflect projectStatus, the group
     * flags and permissions at the moment it opens.
     */
    private void showMoreDialog(final boolean editable) {
        final CommonDialog dialog = new CommonDialog(this, R.layout.dialogview_projectmore_manager, true, 12);
        View view_cancel = dialog.findView(R.id.cancel);
        final TextView tv_close = (TextView) dialog.findView(R.id.tv_closeproject);
        final TextView tv_delete = (TextView) dialog.findView(R.id.tv_delete_project);
        View tv_editproject = dialog.findView(R.id.tv_editproject);
        View tv_notfollowproject = dialog.findView(R.id.tv_notfollowproject);
        TextView tvCreateImGroup = (TextView) dialog.findView(R.id.tv_create_im_group);
        // The group entry is hidden unless setGroupEntryVisible(true) came from the presenter. Its
        // label and action then depend on imGroupExists, which setGroupExists sets.
        if (!imGroupCreated) {
            hideViewPair(tvCreateImGroup);
        }
        if (imGroupExists) {
            tvCreateImGroup.setText(R.string.jiesanshangjigoutongqun);
        } else {
            tvCreateImGroup.setText(R.string.chuangjianshangjigoutongqun);
        }
        tvCreateImGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imGroupExists) {
                    // Dissolving an existing group asks for confirmation first. Only a confirmed
                    // dialog calls updateStatus with "2". Cancelling does nothing.
                    ConfirmDialogHelper.show(ProjectDetailActivity.this, StringResolver.getString(R.string.jiesanshangjigoutongqun), StringResolver.getString(R.string.jiesanshangjigoutongqunma),
                            StringResolver.getString(R.string.queding), StringResolver.getString(R.string.quxiao), new ConfirmDialogHelper.ConfirmDialogCallback() {
                                @Override
                                public void onConfirm() {
                                    presenter.updateStatus(projectId, "2", imGroupExists);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    // Creating a group needs no confirmation and passes "1".
                    presenter.updateStatus(projectId, "1", imGroupExists);
                }
                // The menu closes right after the tap in both branches. The confirmation dialog is
                // shown by ConfirmDialogHelper on its own.
                dialog.dismissDialog();
            }
        });
        view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });

        // Result of the close-permission check on the project's manager code, used only to decide
        // whether the close entry is hidden.
        boolean isManager = ProjectPermission.canCloseOpportunity(getManagerCode());

        // Java binds && tighter than ||, so this is (closable and status not "2") or not a
        // manager. Example: closable, status "0", manager → hidden. Status "2", manager → shown.
        // Any non-manager → hidden.
        final boolean isHiddenClose = isProjectClosable() && !"2".equals(projectStatus) || !isManager;
        // Status "2" turns the close entry into a recover entry. This branch sets text and
        // listener but never hides the entry, so isHiddenClose only affects the other branch.
        if ("2".equals(projectStatus)) {
            tv_close.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.project_recover)));
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismissDialog();
                    closeProject(isHiddenClose);
                }
            });
        } else {
            tv_close.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.guanbixiangmu)));
            if (isHiddenClose) {
                hideViewPair(tv_close);
            } else {
                showViewPair(tv_close);
                tv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissDialog();
                        closeProject(isHiddenClose);
                    }
                });
            }
        }

        // A closed project never offers editing, whatever the permission says.
        if (isProjectClosed()) {
            hideViewPair(tv_editproject);
        } else if (ProjectPermission.canUpdateOpportunity(getManagerCode())) {
            showViewPair(tv_editproject);
            tv_editproject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismissDialog();
                    openEditProject();
                }
            });
        } else {
            hideViewPair(tv_editproject);
        }

        // 显示项目删除
        if (ProjectPermission.canDeleteOpportunity(getManagerCode())) {
            showViewPair(tv_delete);
            ProjectNameLabels.applyProjectName(tv_delete);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteProject();
                }
            });
        } else {
            hideViewPair(tv_delete);
        }

        // The editable flag from the presenter shows or hides the unfollow entry.
        if (editable) {
            showViewPair(tv_notfollowproject);
            tv_notfollowproject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismissDialog();
                    // confirmUnfollow runs on a background executor and then posts its dialog back
                    // to uiHandler, because dialogs must be shown on the main thread.
                    BackgroundExecutor.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            confirmUnfollow();
                        }
                    });

                }
            });
        } else {
            hideViewPair(tv_notfollowproject);
        }
        dialog.showDialog();
    }

    /**
     * Hides an entry and the view right after it in the same parent, which the dialog layouts must
     * provide as that entry's divider line.
     */
    private void hideViewPair(View child) {
        child.setVisibility(View.GONE);
        final ViewGroup parent = (ViewGroup) child.getParent();
        final int index = parent.indexOfChild(child);
        View lineView = parent.getChildAt(index + 1);
        lineView.setVisibility(View.GONE);
    }

    /**
     * Mirror of hideViewPair: shows the entry and the sibling right after it.
     */
    private void showViewPair(View child) {
        child.setVisibility(View.VISIBLE);
        final ViewGroup parent = (ViewGroup) child.getParent();
        final int index = parent.indexOfChild(child);
        View lineView = parent.getChildAt(index + 1);
        lineView.setVisibility(View.VISIBLE);
    }

    /**
     * Cancel does nothing. Only the confirm button calls deleteProject.
     */
    private void confirmDeleteProject() {
        LoadingDialog.getInstance(this).showConfirm(ProjectNameLabels.translate(StringResolver.getString(R.string.deleteProjectTitle)), ProjectNameLabels.translate(getString(R.string.deleteProjectTIshi)),
                StringResolver.getString(R.string.quxiao), new LoadingDialog.DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                }, StringResolver.getString(R.string.queding), new LoadingDialog.DialogCallback() {
                    @Override
                    public void onClick() {
                        presenter.deleteProject(projectId);
                    }
                });
    }

    private void openEditProject() {
        // Opens the edit screen with the project id under its own extra key. It is started without
        // a result.
        Intent intent = new Intent(this, ProjectNewOrEditActivity.class);
        intent.putExtra("PARAM_PROJECTEDITID", projectId);
        startActivity(intent);
    }

    /**
     * For status "2", the presenter checks edit permission with the project id, customer code and
     * signed-in employee code. Any other status opens the close-reason screen under request 32769,
     * whose OK result makes onActivityResult finish this page. The parameter is not read.
     */
    private void closeProject(boolean isHiddenClose) {
        if ("2".equals(projectStatus)) {
            presenter.checkEditPermission(projectId, getCustomerCode(), UserInfo.getUserInfo().getEmpCode());
        } else {
            Intent intent = new Intent(this, ProjectCloseReasonActivity.class);
            intent.putExtra("PARAM_PROJECTID", projectId);
            startActivityForResult(intent, 32769);
        }

    }

    @Override
    public void showDialog(String title, String e) {
        LoadingDialog.getInstance(this).showMessage(title, e);
    }

    private void confirmUnfollow() {
        // The message is resolved on the calling background thread, and only the dialog is posted
        // to the UI thread.
        final String msg = ProjectNameLabels.translate(StringResolver.getString(R.string.buzaigenjinhounijiangwufa2));
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance(ProjectDetailActivity.this).showConfirm(StringResolver.getString(R.string.tishi), msg, StringResolver.getString(R.string.buzaigenjin), new LoadingDialog.DialogCallback() {
                    @Override
                    public void onClick() {
                        // Only the confirming button archives the project. The other button is a
                        // no-op.
                        presenter.archiveProject(projectId);
                    }
                }, StringResolver.getString(R.string.cancel), new LoadingDialog.DialogCallback() {
                    @Override
                    public void onClick() {
                    }
                });
            }
        });
    }

    /**
     * Status callback from the presenter. It stores the value first, so the isProjectClosed and
     * isProjectRemoved checks below and later dialogs see the new status.
     */
    @Override
    public void showStatus(String status) {
        projectStatus = status;
        // Posts event type 12 with no data each time a status arrives.
        EventPoster.post(12, null);
        if (isProjectClosed()) {
            // A closed project swaps the visit icon for a tip. Only status "1" replaces the tip
            // text; other closed statuses keep the text already there.
            tvVisit.setVisibility(View.GONE);
            tv_closetip.setVisibility(View.VISIBLE);
            if (isProjectRemoved()) {
                tv_closetip.setText(StringResolver.getString(R.string.xiangmuyishanchu));
                ProjectNameLabels.applyProjectName(tv_closetip);
            }
        } else {
            tvVisit.setVisibility(View.VISIBLE);
            tv_closetip.setVisibility(View.GONE);
        }
    }

    @Override
    public void setGroupEntryVisible(boolean visible) {
        imGroupCreated = visible;
    }

    /**
     * On success, status is reset to "0" so the page acts open at once, event type 8 is posted, a
     * toast is shown and the project reloads. On failure, only a toast is shown.
     */
    @Override
    public void showResult(Boolean aBoolean) {
        if (aBoolean) {
            projectStatus = "0";
            EventPoster.post(8, null);
            showToast(StringResolver.getString(R.string.caozuochenggong));
            presenter.loadProject(projectId);
        } else {
            showToast(StringResolver.getString(R.string.caozuoshibai));
        }
    }

    /**
     * Lists the given string resource ids as menu rows and dispatches each tap on its id. An id
     * other than the five handled cases throws a RuntimeException, so the presenter may only offer
     * these ids.
     */
    @Override
    public void showMenu(List<Integer> res) {
        final CommonDialog dialog = new CommonDialog(this, R.layout.project_dialog_layout, true, 12);
        TextView cancel = (TextView) dialog.findView(R.id.cancel);
        final RecyclerView recyclerview = (RecyclerView) dialog.findView(R.id.recyclerview);
        final DialogItemAdapter adapter = new DialogItemAdapter(this);
        // Half-dp divider between rows, with 8-unit margins set on the next line.
        DividerItemDecoration decoration = new DividerItemDecoration(this, 0, DensityUtil.dip2px(this, 0.5F), ContextCompat.getColor(this, R.color.divider_line), false);
        decoration.setMargins(8f, 8f);
        recyclerview.addItemDecoration(decoration);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Integer item = adapter.getItem(position);
                switch (item) {
                    case R.string.kaishibaifang:
                        dialog.dismissDialog();
                        showLoading2();
                        // The customer lookup is started on a new thread with the base-info
                        // customer code. Both callbacks go back to the UI thread to close the
                        // loading dialog shown just before.
                        new Thread() {
                            @Override
                            public void run() {
                                customerRepository.getCustomerDetail(getCustomerCode(), new DataCallback<CustomerDetail>() {
                                    @Override
                                    public void onSuccess(final CustomerDetail customerDetail) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading3();
                                                // Only this branch stores its helper in
                                                // visitCreator, which onActivityResult forwards
                                                // results to.
                                                visitCreator = new CustomerVisitHelper(ProjectDetailActivity.this);
                                                visitCreator.setCustomerRepository(customerRepository);
                                                visitCreator.setCustomerDetail(customerDetail);
                                                visitCreator.setVisitFrom(projectId);
                                                visitCreator.startVisitCheck();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading3();
                                            }
                                        });
                                    }
                                });
                            }
                        }.start();


                        break;
                    case R.string.kaishipeifang:
                        dialog.dismissDialog();
                        showLoading2();
                        new Thread() {
                            @Override
                            public void run() {
                                customerRepository.getCustomerDetail(getCustomerCode(), new DataCallback<CustomerDetail>() {
                                    @Override
                                    public void onSuccess(final CustomerDetail customerDetail) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading3();
                                                // Same lookup as the branch above, but the helper is
                                                // local and setCommitAfterChoose(true) is set on it.
                                                CustomerVisitHelper helper = new CustomerVisitHelper(ProjectDetailActivity.this);
                                                helper.setCustomerRepository(customerRepository);
                                                helper.setCustomerDetail(customerDetail);
                                                helper.setVisitFrom(projectId);
                                                helper.setCommitAfterChoose(true);
                                                helper.startVisitCheck();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading3();
                                            }
                                        });
                                    }
                                });
                            }
                        }.start();


                        break;
                    case R.string.xiaoshoulidan:
                        dialog.dismissDialog();
                        // Uses the latest flag from setSaleOrderEnabled.
                        showOrderDialog(saleOrderEnabled);

                        break;
                    case R.string.richengjihua:
                        dialog.dismissDialog();
                        showAddMenuDialog();

                        break;
                    case R.string.genjinjilu: {
                        dialog.dismissDialog();
                        // The contact list is cast to Serializable for the extra, so the list the
                        // fragment returns must be serializable.
                        List<FollowUpNewOrEditActivity.Contact> list = getContactList();
                        Intent intent = new Intent(ProjectDetailActivity.this, FollowUpNewOrEditActivity.class);
                        intent.putExtra("PARAM_PROJECTID", projectId);
                        intent.putExtra("PARAM_CUSTOMERCODE", getCustomerCode());
                        intent.putExtra("PARAM_CONTACTS", (Serializable) list);
                        startActivity(intent);
                        break;
                    }
                    default: {
                        throw new RuntimeException("未找到对应的文本描述资源");
                    }
                }
            }
        });

        adapter.setItems(res);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showDialog();
    }

    /**
     * Stored only. The order dialog reads it the next time it opens.
     */
    @Override
    public void setSaleOrderEnabled(boolean enabled) {
        saleOrderEnabled = enabled;
    }

    /**
     * The option label follows the flag, and the same flag goes to changeAgentStatus, so the
     * presenter receives the state before the toggle.
     */
    private void showOrderDialog(final boolean enabled) {
        final CommonDialog dialog = new CommonDialog(this, R.layout.dialogview_projectoper_order, true, 12);
        View view_cancel = dialog.findView(R.id.cancel);
        view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        View tv_neworder = dialog.findView(R.id.tv_order);
        tv_neworder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                // Passes the sale stage and contact period both as keys and as display names, plus
                // the manager code, all read from the base-info fragment at click time.
                Intent intent = new Intent(ProjectDetailActivity.this, ProjectSaleOrderNewOrEdit.class);
                intent.putExtra("PARAM_PROJECTID", projectId);
                intent.putExtra("PARAM_PROJECTNAME", getProjectName());
                intent.putExtra("PARAM_SALESTAGE", getSalesStage());
                intent.putExtra("PARAM_CONTACTPERIOD", getContactPeriod());
                intent.putExtra("PARAM_SALESTAGEVALUE", getSalesStageValue());
                intent.putExtra("PARAM_CONTACTPERIODVALUE", getContactPeriodValue());
                intent.putExtra("PARAM_MANAGERCODE", getManagerCode());
                startActivity(intent);
            }
        });
        final TextView tvOptionOrder = (TextView) dialog.findView(R.id.tv_option_order);
        tvOptionOrder.setText(enabled ? StringResolver.getString(R.string.yichudailidan) : StringResolver.getString(R.string.jiarudailidan));
        tvOptionOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                presenter.changeAgentStatus(enabled, projectId);
            }
        });

        dialog.showDialog();
    }

    /**
     * Four entries map to schedule types 1 to 4 (visit, task, meeting, training by view id), each
     * with its own title string, through startAddSchedule.
     */
    private void showAddMenuDialog() {
        final CommonDialog dialog = new CommonDialog(this, R.layout.dialogview_newagendaplan, true, 12);
        View view_cancel = dialog.findView(R.id.cancel);
        view_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        View llFollow = dialog.findView(R.id.cl_visit);
        llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                startAddSchedule(1,
                        StringResolver.getString(R.string.xinzengbaifang));
            }
        });
        View llTask = dialog.findView(R.id.cl_task);
        llTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                startAddSchedule(2,
                        StringResolver.getString(R.string.xinzengrenwu));
            }
        });
        View llMeeting = dialog.findView(R.id.cl_meet);
        llMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                startAddSchedule(3,
                        StringResolver.getString(R.string.xinzenghuiyi));
            }
        });
        View llTrain = dialog.findView(R.id.cl_train);
        llTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
                startAddSchedule(4,
                        StringResolver.getString(R.string.xinzengpeixun));
            }
        });


        dialog.showDialog();
    }

    /**
     * Also called from onCreate with the restored flag, before the presenter exists. It only
     * touches views and reads projectStatus.
     */
    @Override
    public void setFavorite(boolean isFollow) {
        this.isFollow = isFollow;
        top_more.setVisibility(View.VISIBLE);
        if (!isProjectClosed()) {
            // Only an open project toggles the add button. For a closed one, the button keeps its
            // current visibility.
            visitbtnLayout.setVisibility(isFollow ? View.VISIBLE : View.GONE);
        }
        // Status "1" hides the more button again, even though it was just made visible.
        if (isProjectRemoved()) {
            top_more.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void resetHeaderBackground() {
        iv_head_bg.setImageResource(R.drawable.details_avatarbg_normal);
    }


    @Override
    public void showLoading2() {
        // Cancellable, so the user can dismiss it before the customer lookup in showMenu returns.
        LoadingDialog.getInstance(this).showLoading(StringResolver.getString(R.string.zhengzaijiazai)).setCancelable(true);

    }

    @Override
    public void hideLoading3() {
        // Closes the loading dialog of the same shared LoadingDialog instance that showLoading2
        // used.
        LoadingDialog.getInstance(this).closeLoading();
    }

    /**
     * Reads the header text, so it returns whatever showProjectName last set rather than a value
     * from the cached project.
     */
    public String getProjectName() {
        return project_name.getText().toString();
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any loading dialog is dismissed first, whatever the result.
        dismissLoading();
        // Only an OK result from the close-reason screen started in closeProject ends this page.
        // Every other result, including a cancelled close, goes to all three fragments and then to
        // visitCreator when one exists.
        if (requestCode == 32769 && resultCode == RESULT_OK) {
            finish();
        } else {
            for (int i = 0, size = fragments.size(); i < size; i++) {
                Fragment fragment = fragments.get(i);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
            if (visitCreator != null) {
                visitCreator.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Anything other than "0" counts as closed, including "1", "2" and null. Example: "2" is
     * closed but not removed; "1" is both closed and removed.
     */
    public boolean isProjectClosed() {
        return !"0".equals(projectStatus);
    }

    /**
     * Only "1" counts as removed. It hides the more button and changes the closed tip's text.
     */
    public boolean isProjectRemoved() {
        return "1".equals(projectStatus);
    }

    public ProjectDetailPresenter3 getPresenter() {
        return presenter;
    }
}
