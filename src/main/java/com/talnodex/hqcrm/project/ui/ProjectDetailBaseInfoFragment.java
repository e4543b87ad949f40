/*
 * Shows and edits a project's base information tab: sales stage, contact period, forecast,
 * customer, contacts, manager, members, history records and an optional web page. The presenter,
 * reached through the host ProjectDetailActivity, pushes data in through the show* callbacks. Each
 * of those callbacks first calls inflateViewStub, so the stub layout is inflated and its click
 * handlers are attached once, on the first data or web page to arrive. User edits open pickers or
 * activities whose results come back through onActivityResult. Those results update local state
 * (members, contacts, managerCode and the two keys) and are sent back through the presenter's save
 * calls. Values written in onSaveInstanceState are read back in onActivityCreated under the same
 * keys.
 */
package com.talnodex.hqcrm.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.db.entity.ContactSummary;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.project.presenter.ProjectDetailPresenter3;
import com.talnodex.hqcrm.project.repo.entity.Forecast;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.repo.entity.RecordPage2;
import com.talnodex.hqcrm.project.ui.adapter.HeadAndNameAdapter;
import com.talnodex.hqcrm.project.ui.adapter.ProjectDetailHistoryAdapter;
import com.talnodex.hqcrm.project.ui.util.StrikeHelper;
import com.talnodex.hqcrm.project.utils.ProjectContactHelper;
import com.talnodex.hqcrm.rx.PhoneHelper;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.log.AppLogger;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.template.Config;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.util.ImageLoader;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;
import com.talnodex.plugin.entity.OrgTreeResult;

import com.talnodex.mgm.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the presenter's view, receives picked contacts from ProjectContactHelper and refreshes
 * on swipe. It must be hosted by ProjectDetailActivity, because getProjectActivity casts activity
 * to that type.
 */
public class ProjectDetailBaseInfoFragment extends CRMBaseFragment implements ProjectDetailPresenter3.ProjectDetailView, ProjectContactHelper.ContactsSelectListener, OnRefreshListener {

    private static final String TAG = ProjectDetailBaseInfoFragment.class.getSimpleName();

    /**
     * Swipe-to-refresh asks the activity to reload the whole project. The spinner is stopped later
     * by showTitle or showLoadError.
     */
    @Override public void onRefresh() {
        getProjectActivity().reloadProjectDetail();
    }

    /**
     * Its visibility also acts as a gate: most click handlers below return early while the empty
     * view is shown.
     */
    @BindView(R.id.empty_view)  EmptyView emptyView;
    @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Inflated at most once, by inflateViewStub; after that, holder carries the inflated views.
     */
    @BindView(R.id.viewstub_base) ViewStub viewstub_base;


    private String projectId;
    private String customerCode;
    private String shareType;
    private boolean isManager;

    private String managerCode;
    /**
     * Starts as an empty string rather than null, so isSaleStageLast can call equals on it before
     * any stage has arrived.
     */
    private String saleStageKey = "";

    /**
     * Mirrors the contact rows under llContacter. addContactView appends to it and showContacts
     * clears it, so contact i sits in row i + 1 after the kept first child.
     */
    private List<ProjectDetail.ContactItem> contacts = new ArrayList<>();

    private List<String> products;

    /**
     * Real members only; the "+" and "-" grid entries live only in the adapter's copy. The picker
     * result handlers edit this list in place and pass it to saveMembers.
     */
    private List<ProjectDetail.UserInfo2> members;

    private HeadAndNameAdapter memberAdapter;
    private ProjectDetailHistoryAdapter historyAdapter;

    private String contactPeriodKey;

    /**
     * Null until the stub is inflated. Reset in onCreateView because a new view tree needs a new
     * inflation.
     */
    ViewStubHolder holder = null;
    /**
     * Created once as a child fragment; later calls to loadWebView only change its URL.
     */
    private WebViewFragment webViewFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG,"==onCreate startForOrg==");

        Bundle extras = getArguments();
        // The arguments must come from newInstance; without them getArguments returns null and
        // this line throws.
        projectId = extras.getString("projectid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug(TAG,"==onCreateView startForOrg==");
        // A new view tree means the old holder points at discarded views. Clearing it lets
        // inflateViewStub inflate the new stub.
        holder = null;
        // Inflated with no parent, so the root's XML layout params are not applied here; the
        // fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_projectdetailbaseinfo,null);
        AppLogger.debug(TAG,"==ButterKnife startForOrg==");
        // Binds only the three fragment-level views. The stub's views are bound later by
        // ViewStubHolder.
        ButterKnife.bind(this,view);
        AppLogger.debug(TAG,"==onCreateView end==");
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; loading more is turned off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.debug(TAG,"==onActivityCreated startForOrg==");


        // Created before any restore or render call, because inflateViewStub attaches it to
        // history_list.
        historyAdapter = new ProjectDetailHistoryAdapter(activity);
        if (savedInstanceState != null) {
            Gson gson = new Gson();
            customerCode = savedInstanceState.getString("customerCode");
            shareType = savedInstanceState.getString("shareType");
            // Members were saved as JSON, so Gson reads them back with a TypeToken that carries
            // the generic list type; a saved null comes back as null.
            members = gson.fromJson(savedInstanceState.getString("members"), new TypeToken<List<ProjectDetail.UserInfo2>>() {}.getType());
            managerCode = savedInstanceState.getString("managerCode");
            saleStageKey = savedInstanceState.getString("saleStageKey");

            contactPeriodKey = savedInstanceState.getString("contactPeriodKey");
            // Restoring contacts goes through showContacts, which inflates the stub, so the view
            // exists before presenter data arrives. A null list yields no rows.
            showContacts((List<ProjectDetail.ContactItem>) savedInstanceState.getSerializable("contacts"));
            products = (List<String>) savedInstanceState.getSerializable("products");
            isManager = savedInstanceState.getBoolean("isManager",false);
            // Runs after members, managerCode and saleStageKey are restored, because it reads
            // saleStageKey through isSaleStageLast. It can only remove grid entries that the
            // adapter already holds.
            showFlag(isManager);
        }

        // A project the presenter already holds is rendered at once, so the tab fills without
        // waiting for a fresh load.
        ProjectDetail projectDetail = getPresenter().getCachedProject();
        if(projectDetail != null) {
            getPresenter().renderProject(projectDetail);
        }
        getPresenter().loadProjectLogs(projectId);
        // Posted with a 16 ms delay, so the web page loads after this callback has returned rather
        // than inside it.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                loadWebView(projectId);
            }
        }, 16);
        AppLogger.debug(TAG,"==onActivityCreated end==");
    }

    /**
     * The first call inflates the stub, wraps it in a holder and attaches every listener, adapter
     * and label; later calls do nothing. The show* callbacks call this first, so the presenter may
     * deliver them in any order.
     */
    private void inflateViewStub(){
        if (holder == null) {
            // ViewStub.inflate replaces the stub in the hierarchy and works only once, which is
            // why the null check on holder guards it.
            View inflatedView = viewstub_base.inflate();
            holder = new ViewStubHolder(inflatedView);
            // holder is assigned before these binders run, because most of them dereference holder
            // fields when they attach their listeners.
            bindCustomerClick(inflatedView);
            bindGuessClick();
            bindContactPeriodPicker();
            bindSaleStagePicker();
            bindLidanMoreClick();
            bindAddContactClick();
            bindMasterClick(inflatedView);
            setupPlaceholder(inflatedView);
            setupMembersGrid(inflatedView);

            bindHistoryMoreClick(inflatedView);

            ProjectNameLabels.applyProjectName(holder.tv_project_leader);
            ProjectNameLabels.applyProjectName(holder.tv_project_member);

            holder.history_list.setAdapter(historyAdapter);
            holder.history_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
    }

    private void bindHistoryMoreClick(View inflatedView) {
        // Opens the full history for this project unless the empty view is shown; no result is
        // expected.
        inflatedView.findViewById(R.id.history_more).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the handler's own checks run.
                VdsAgent.onClick(this, v);
                if(emptyView.isShown()){
                    return;
                }
                Intent intent = new Intent(activity, EditHistoryMoreUI.class);
                intent.putExtra("PARAM_PROJECTID", projectId);
                activity.startActivity(intent);
            }
        });
    }

    private void setupMembersGrid(View inflatedView) {
        RecyclerView recyclerView = (RecyclerView) inflatedView.findViewById(R.id.members_grid);

        memberAdapter = new HeadAndNameAdapter(activity);
        recyclerView.setAdapter(memberAdapter);

        // The member grid shows six cells per row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity,6);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The listener dispatches on the "+" and "-" codes that showMemberList appends.
        memberAdapter.setOnItemClickListener(new MemberGridListener());


    }

    private void setupPlaceholder(View inflatedView){
    }

    private void bindMasterClick(View inflatedView) {
        // Only a manager (isManager) of an open project can change the manager. The picker opens
        // with the current managerCode preselected and returns as request 222, which
        // onActivityResult routes to onManagerSelected.
        inflatedView.findViewById(R.id.ll_master).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(getProjectActivity().isProjectClosed() || emptyView.isShown() || !isManager){
                        return;
                    }
                    PickerOptions params = DataPickerBuilder.create()
                            .setTitle(StringResolver.getString(R.string.xuanzefuzeren))
                            .setSelectedId(managerCode)
                            .setCanSelectRoot(false)
                            .setAutoClose(false)
                            .setMaxCount(0)
                            .build();
                    DataPickerLauncher.startForResult(activity, 222, params);
                }
            }
        );
    }


    private void bindAddContactClick() {
        // Adding contacts needs an open project, a visible add button (hidden by showBooleanState
        // on closed projects) and a known customerCode. The dialog receives the customer name and
        // the current contacts list.
        holder.tv_addcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (getProjectActivity().isProjectClosed() || emptyView.isShown() || !holder.tv_addcontact.isShown() || TextUtils.isEmpty(customerCode)) {
                    return;
                }
                ProjectContactHelper.showAddContactDialog(activity, holder.customerName.getText().toString(),customerCode,contacts);
            }
        });
    }

    private void bindLidanMoreClick() {
         // Started through the fragment's own startActivity; no result comes back.
         holder.ll_lidan.findViewById(R.id.tv_lidanmore).setOnClickListener(new View.OnClickListener() {
             @Override
             @Instrumented
             public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 if(emptyView.isShown()){
                     return;
                 }
                 Intent intent = new Intent(activity,ProjectSaleOrderListActivity.class);
                 intent.putExtra("PARAM_PROJECTID",  projectId);
                 startActivity(intent);
             }
         });
    }

    private void bindSaleStagePicker() {
        // Lists the stage values from getDetailSettings and preselects the one whose text equals
        // the shown stage. If none matches, now stays 0, so the first stage is preselected.
        holder.ll_baseinfo.findViewById(R.id.rl_salestage).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if(getProjectActivity().isProjectClosed() || !holder.imageView2.isShown() || emptyView.isShown()){
                        return;
                    }
                    List<ConfigItem> settings = getPresenter().getDetailSettings().getValues();
                    int weight = settings.size();
                    List<String> itemTexts = new ArrayList<>(weight);
                    int now = 0;
                    for (int i = 0; i < weight; i++) {
                        ConfigItem configItem = settings.get(i);
                        itemTexts.add(configItem.getValue());
                        if(holder.salesstage_content.getText().toString().equals(configItem.getValue())){
                            now = i;
                        }
                    }
                    // When the shown stage is the last one the picker never opens, so a final
                    // stage cannot be changed here. Example: with 4 stages and the fourth shown,
                    // now is 3, which equals weight - 1, so the click is ignored; with the second
                    // shown, now is 1 and the picker opens on index 1.
                    if(now != weight -1) {
                        final int finalNow = now;
                        LoadingDialog dialog = LoadingDialog.create(activity);
                        dialog.showPicker("", finalNow, itemTexts, new LoadingDialog.OnChartSelectListener() {
                            @Override
                            public void onSelect(int index) {
                                // Text, key and server value change together. The key is what
                                // isSaleStageLast and getSaleStageKey read.
                                holder.salesstage_content.setText(itemTexts.get(index));
                                ConfigItem configItem = settings.get(index);
                                saleStageKey = configItem.getKey();
                                // Stage changes are saved with saveFieldValue, while the contact
                                // period uses saveFieldWithKey.
                                getPresenter().saveFieldValue(projectId, configItem.getKey(), configItem.getValue());
                            }
                        }, StringResolver.getString(R.string.shenbaohuikuanhouzidongbian), weight - 1);
                    }
                }
            }
        );
    }

    private void bindContactPeriodPicker() {
        // Same flow as the sales stage picker, but over getListSettings and contactinfo_content,
        // storing the key in contactPeriodKey. Here too, the last period cannot be changed.
        holder.ll_baseinfo.findViewById(R.id.rl_contactperiod).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(getProjectActivity().isProjectClosed() || !holder.iv_contactperiod.isShown() || emptyView.isShown()){
                            return;
                        }
                        List<ConfigItem> settings = getPresenter().getListSettings().getValues();
                        int weight = settings.size();
                        List<String> itemTexts = new ArrayList<>(weight);
                        int now = 0;
                        for (int i = 0; i < weight; i++) {
                            ConfigItem configItem = settings.get(i);
                            itemTexts.add(configItem.getValue());
                            if(holder.contactinfo_content.getText().toString().equals(configItem.getValue())){
                                now = i;
                            }
                        }
                        if(now != weight -1) {
                            final int finalNow = now;
                            LoadingDialog dialog = LoadingDialog.create(activity);
                            dialog.showPicker("", finalNow, itemTexts, new LoadingDialog.OnChartSelectListener() {
                                @Override
                                public void onSelect(int index) {
                                    holder.contactinfo_content.setText(itemTexts.get(index));
                                    ConfigItem configItem = settings.get(index);
                                    contactPeriodKey = configItem.getKey();
                                    getPresenter().saveFieldWithKey(projectId, configItem.getKey(), configItem.getValue());
                                }
                            }, StringResolver.getString(R.string.shenbaohuikuanhouzidongbian), weight - 1);
                        }
                    }
                }
        );
    }

    private void bindGuessClick() {

        // Opens the forecast editor as request 111; onActivityResult hands its result to
        // onForceCastResult, which fills the forecast views.
        holder.ll_baseinfo.findViewById(R.id.rl_guess).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if(getProjectActivity().isProjectClosed() || !holder.iv_saleguess.isShown() || emptyView.isShown()){
                            return;
                        }
                        Intent intent = new Intent(activity, ProjectForceCastActivity.class);
                        intent.putExtra("PARAM_PROJECTID", projectId);
                        intent.putExtra("PARAM_PROJECTNAME", getProjectActivity().getProjectName());
                        activity.startActivityForResult(intent, 111);

                    }
                }
        );
    }

    private void bindCustomerClick(View inflatedView) {
         // Customer details open only while content is shown and the customer is not marked
         // deleted, that is, while customerDeltext is hidden (see showCustomer).
         inflatedView.findViewById(R.id.rl_customer).setOnClickListener(new View.OnClickListener() {
             @Override
             @Instrumented
             public void onClick(View v) {
                 VdsAgent.onClick(this, v);
                 if(!emptyView.isShown() && !holder.customerDeltext.isShown()) {
                     CustomerDetailActivity.startByCode(getContext(), customerCode);

                 }
             }
         });
    }

    /**
     * A null URL from Config means no web section: the container is hidden if the stub already
     * exists, and the stub is not inflated for that alone. Otherwise the stub is inflated and the
     * container shown; the WebViewFragment is added on the first call and only given the new URL
     * afterwards.
     */
    private void loadWebView(String projectId) {
        String viewUrl = Config.getCrmProjectViewUrl(projectId);
        if(viewUrl != null) {
            inflateViewStub();
            holder.webview.setVisibility(View.VISIBLE);

            if (webViewFragment == null) {
                webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", viewUrl);
                webViewFragment.setArguments(bundle);
                // commitAllowingStateLoss does not throw if this delayed call lands after state
                // was saved; in that case the addition is simply not kept in the saved state.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.webview, webViewFragment)
                        .commitAllowingStateLoss();
            } else {
                webViewFragment.loadUrl(viewUrl);
            }
        }else{
            if (holder != null && holder.webview != null) {
                holder.webview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Written keys must match those read in onActivityCreated. The two label texts are written
     * only once the stub has been inflated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("customerCode", customerCode);
        outState.putString("shareType", shareType);
        Gson gson = new Gson();
        // Members are written as JSON rather than as a Serializable; a null list is written as
        // JSON null.
        outState.putString("members", gson.toJson(members));
        outState.putString("managerCode", managerCode);
        outState.putString("saleStageKey", saleStageKey);
        if (holder != null) {
            outState.putString("salesstageLabel", holder.salesstageLabel.getText().toString());
            outState.putString("salesstage_content", holder.salesstage_content.getText().toString());
        }

        outState.putString("contactPeriodKey", contactPeriodKey);
        // contacts is always an ArrayList here, so the Serializable cast holds for it.
        outState.putSerializable("contacts", (Serializable) contacts);
        outState.putSerializable("products", (Serializable) products);
        outState.putBoolean("isManager",isManager);

    }



    /**
     * Stores projectId under the "projectid" key that onCreate reads.
     */
    public static ProjectDetailBaseInfoFragment newInstance(String projectId) {
        ProjectDetailBaseInfoFragment fragment = new ProjectDetailBaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("projectid", projectId);
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Casts activity, so the host must be a ProjectDetailActivity. The presenter belongs to that
     * activity and is shared with it.
     */
    public ProjectDetailActivity getProjectActivity(){
        return (ProjectDetailActivity) activity;
    }

    public ProjectDetailPresenter3 getPresenter(){
        return getProjectActivity().getPresenter();
    }

    /**
     * Joins the uids of members that EmployeeManager can resolve, skipping unknown codes, then
     * drops the trailing comma. Example: members A, B, C with B unknown give "uidA,uidC"; no
     * matches give an empty string. members must be non-null.
     */
    private String getMemberNames() {
        StringBuilder content = new StringBuilder();
        Employee employee = null;
        for (ProjectDetail.UserInfo2 member : members) {
            String userCode = member.getCode();
            employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE,userCode);
            if(employee!=null){
                content.append(employee.getUid()).append(",");
            }
        }
        String result = content.toString();
        return TextUtils.isEmpty(result) ? result : result.substring(0, result.length() - 1);
    }

    @Override
    public void showSettingItem(ConfigItem item) {
        // A null item leaves the current stage untouched. A deleted flag on the item strikes the
        // text through via StrikeHelper.
        if (item != null) {
            saleStageKey = item.getKey();
            inflateViewStub();
            StrikeHelper.getInstance().applyStrike(holder.salesstage_content, item.getDeletedFlag());
            holder.salesstage_content.setText(item.getValue());
        }
    }

    @Override
    public void showSetting(ConfigItem item) {
        // Same as showSettingItem, but for the contact period and contactPeriodKey.
        if (item != null) {
            contactPeriodKey = item.getKey();
            inflateViewStub();
            StrikeHelper.getInstance().applyStrike(holder.contactinfo_content, item.getDeletedFlag());
            holder.contactinfo_content.setText(item.getValue());
        }
    }

    @Override
    public void showCost(String time, String cost) {
        inflateViewStub();
        holder.saleguess_time.setText(time);
        holder.saleguess_content.setText(cost);
    }

    @Override
    public void showDates(String title, String label, String content) {
        inflateViewStub();
        holder.tv_newtimelidan.setText(title);
        // The label gets a trailing colon appended here.
        holder.tv_lidanfrom.setText(label + ":");
        holder.tv_lidancontent.setText(content);
    }

    @Override
    public void clearContent() {
        inflateViewStub();
        // Only hides the ll_lidan block; no method in this class makes it visible again.
        holder.ll_lidan.setVisibility(View.GONE);
    }

    @Override
    public void showTitle(String title) {
        inflateViewStub();
        // Also ends the refresh spinner, so a reload started by onRefresh finishes when the title
        // arrives.
        swipeToLoadLayout.setRefreshing(false);
        holder.salesstageLabel.setText(title);
    }

    @Override
    public void showName(String name) {
        inflateViewStub();
        holder.contactinfoLabel.setText(name);
    }

    @Override
    public void showContacts(List<ProjectDetail.ContactItem> records) {
        // Rebuilds contacts and the rows from records. Null or empty records leave only the first
        // child of llContacter.
        inflateViewStub();
        // copy first: records may be the contacts list itself, which is cleared below
        List<ProjectDetail.ContactItem> newContacts = records == null || records.isEmpty() ? new ArrayList<ProjectDetail.ContactItem>() : new ArrayList<>(records);
        contacts.clear();
        // keep the first child (header row) and rebuild the contact rows
        View v_contacterFirst = holder.llContacter.getChildAt(0);
        holder.llContacter.removeAllViews();
        holder.llContacter.addView(v_contacterFirst);
        for (int i = 0,size=newContacts.size(); i < size; i++) {
            ProjectDetail.ContactItem contact = newContacts.get(i);
            addContactView(contact);
        }
    }

    private void addContactView(final ProjectDetail.ContactItem contact) {
        // Appends to contacts before adding the row, keeping the list and the rows in the same
        // order.
        contacts.add(contact);
        inflateViewStub();
        // Each row is inflated without a parent and then added to llContacter.
        View v_contacter = LayoutInflater.from(activity).inflate(R.layout.fragment_projectdetailbaseinfo_contactitem,null);
        holder.llContacter.addView(v_contacter);
        TextView tv_contactName = (TextView) v_contacter.findViewById(R.id.contact_name);
        tv_contactName.setText(contact.getName());

        TextView tv_contactPhone = (TextView) v_contacter.findViewById(R.id.contact_tel);
        tv_contactPhone.setText(contact.getTelephone());

        v_contacter.findViewById(R.id.contact_tel_call).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PhoneHelper.dial(activity,contact.getTelephone());
            }
        });

        v_contacter.findViewById(R.id.contact_tel_message).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                PhoneHelper.sendSms(activity,contact.getTelephone());
            }
        });

        v_contacter.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the contact's detail as request 303, whose result onContactResult applies.
                // isManager is read when clicked, not when the row was built.
                CustomerContactDetailActivity.start(activity, 303, contact.getCustomerContactId(), isManager, false);
            }
        });
    }



    @Override
    public void showCustomer(String customerCode,String customerName,String shareType,String delFlag) {
        inflateViewStub();
        this.customerCode = customerCode;
        holder.customerName.setText(customerName);
        // delFlag "1" marks the customer as deleted: the arrow gives way to the deleted text,
        // which also disables the customer click in bindCustomerClick.
        if ("1".equals(delFlag)) {
            holder.customerRightarrow.setVisibility(View.GONE);
            holder.customerDeltext.setVisibility(View.VISIBLE);
        } else {
            holder.customerRightarrow.setVisibility(View.VISIBLE);
            holder.customerDeltext.setVisibility(View.GONE);
        }

    }

    @Override
    public void showText(String regionName) {
        inflateViewStub();
        holder.region_name.setText(regionName);
    }

    @Override
    public void showSubtitle(String industryName) {
        inflateViewStub();
        holder.industry_name.setText(industryName);
    }

    @Override
    public void showPair(String managerCode,String managerName) {
        // Stored before inflating, so listeners and the member picker see the new manager.
        this.managerCode = managerCode;
        inflateViewStub();
        ImageLoader.loadHead(managerCode, holder.project_managerui.getHead_icon());
        holder.project_managerui.getHead_name().setText(managerName);
        holder.project_managerui.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads the field rather than the parameter, so the listener follows later manager
                // changes; a new listener replaces the old one on each call.
                if (TextUtils.isEmpty(ProjectDetailBaseInfoFragment.this.managerCode)) {
                    return;
                }
                ContactInfoActivity.start(activity, ProjectDetailBaseInfoFragment.this.managerCode);
            }
        });
    }

    @Override
    public void showMemberList(List<ProjectDetail.UserInfo2> members) {
        // Stored by reference, so the picker handlers later edit this same list. The grid gets a
        // copy, so "+" and "-" never enter members. Example: three members with both permissions
        // give five cells, with "+" then "-" last.
        this.members = members;
        inflateViewStub();
        List<ProjectDetail.UserInfo2> newmembers = new ArrayList<>(members);
        // "+" and "-" entries act as the add and remove buttons of the member grid
        if(ProjectPermission.assignFollowers(managerCode, members)){
            ProjectDetail.UserInfo2 add = new ProjectDetail.UserInfo2();
            add.setCode("+");
            add.setName("");
            newmembers.add(add);
        }
        if(ProjectPermission.canManageFollowers(managerCode)){
            ProjectDetail.UserInfo2 sub = new ProjectDetail.UserInfo2();
            sub.setCode("-");
            sub.setName("");
            newmembers.add(sub);
        }

        // The "+" and "-" cells depend only on ProjectPermission here. A showFlag call made before
        // this one cannot have removed them, and this call re-adds them.
        memberAdapter.updateItems(newmembers);
    }

    @Override
    public void showList(String product, List<String> productDetail) {
        // Product codes, kept for the saved instance state; the text shown is the product string.
        this.products = productDetail;
        inflateViewStub();
        holder.product_content.setText(product);
    }

    /**
     * Matches by saleStageKey rather than by the shown text. An unknown key leaves now at 0, which
     * counts as last only when there is exactly one stage. An empty list gives false, since 0 is
     * not -1.
     */
    private boolean isSaleStageLast(){
        List<ConfigItem> settings =getPresenter().getDetailSettings().getValues();
        int weight = settings.size();
        int now = 0;
        for (int i = 0; i < weight; i++) {
            ConfigItem configItem = settings.get(i);
            if(saleStageKey.equals(configItem.getKey())){
                now = i;
            }
        }
        return now == weight -1 ;
    }



    /**
     * Non-managers lose every edit arrow and the "-" cell. Managers see the stage and period
     * arrows unless the stage is last. On a closed project they also lose "+", "-" and the manager
     * change control.
     */
    @Override
    public void showFlag(boolean isManager) {
        inflateViewStub();
        this.isManager = isManager;
        if(!isManager){
            holder.imageView2.setVisibility(View.INVISIBLE);
            holder.iv_contactperiod.setVisibility(View.INVISIBLE);
            holder.iv_saleguess.setVisibility(View.INVISIBLE);
            holder.iv_managerarrow.setVisibility(View.INVISIBLE);
            holder.tv_managechange.setVisibility(View.INVISIBLE);
            int count = memberAdapter.getItemCount() ;
            // Stops after the first "-", so at most one cell is removed and no index shifts
            // mid-loop.
            for (int i = 0; i < count; i++) {
                ProjectDetail.UserInfo2 userInfo = memberAdapter.getItem(i);
                if("-".equals(userInfo.getCode())){
                    memberAdapter.removeItemAt(i);
                    break;
                }
            }
        }else{
            if(isSaleStageLast()){
                holder.imageView2.setVisibility(View.INVISIBLE);
                holder.iv_contactperiod.setVisibility(View.INVISIBLE);
            }else{
                holder.imageView2.setVisibility(View.VISIBLE);
                holder.iv_contactperiod.setVisibility(View.VISIBLE);
            }
            holder.iv_saleguess.setVisibility(View.VISIBLE);
            if(getProjectActivity().isProjectClosed()){
                holder.tv_managechange.setVisibility(View.INVISIBLE);
                holder.iv_managerarrow.setVisibility(View.INVISIBLE);
                int count = memberAdapter.getItemCount() ;
                // Walks backwards so a removal never skips the next item. Example: with [m1, +, -]
                // it removes index 2, then index 1.
                for (int i = count -1 ; i >= 0; i--) {
                    ProjectDetail.UserInfo2 userInfo = memberAdapter.getItem(i);
                    if("-".equals(userInfo.getCode()) || "+".equals(userInfo.getCode())){
                        memberAdapter.removeItemAt(i);
                    }
                }
            }else{
                holder.tv_managechange.setVisibility(View.VISIBLE);
                holder.iv_managerarrow.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void showLogs(List<RecordPage2.WorkRecord> records) {
        inflateViewStub();
        historyAdapter.setItems(records);
    }


    /**
     * The presenter renders the project into this tab only while the tab is on screen.
     */
    @Override
    public boolean isViewCreated() {
        return isAdded() && getView() != null;
    }

    @Override
    public void hideContent() {
        // Showing the empty view also disables most click handlers, since they check
        // emptyView.isShown().
        emptyView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showLoadError() {
        // Also ends the refresh spinner, like showTitle.
        emptyView.setIcon(R.drawable.empty_nothing);
        emptyView.setMsg(R.string.zanwushuju);
        emptyView.setVisibility(View.VISIBLE);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void showBooleanState(Boolean contacter) {
        inflateViewStub();
        // The add-contact button's visibility follows isProjectClosed.
        if(getProjectActivity().isProjectClosed()){
            holder.tv_addcontact.setVisibility(View.INVISIBLE);
        }else {
            holder.tv_addcontact.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContent() {
        emptyView.setVisibility(View.GONE);
    }



    public String getSaleStageKey() {
        return saleStageKey;
    }

    /**
     * Reads holder directly without inflating, so this must be called only after the stub exists;
     * the same holds for getContactPeriodName and getCustomerName.
     */
    public String getSaleStageName() {
        return holder.salesstage_content.getText().toString();
    }

    public String getContactPeriodKey() {
        return contactPeriodKey;
    }

    public String getContactPeriodName() {
        return holder.contactinfo_content.getText().toString();
    }

    /**
     * Like isSaleStageLast, but matches the displayed stage text instead of saleStageKey; holder
     * must already exist.
     */
    public boolean isSaleStageLastDisplayed() {
        List<ConfigItem> settings = getPresenter().getDetailSettings().getValues();
        int weight = settings.size();
        List<String> itemTexts = new ArrayList<>(weight);
        int now = 0;
        for (int i = 0; i < weight; i++) {
            ConfigItem configItem = settings.get(i);
            itemTexts.add(configItem.getValue());
            if(holder.salesstage_content.getText().toString().equals(configItem.getValue())){
                now = i;
            }
        }
        return now == weight -1;
    }

    /**
     * Copies only each contact's name and id into new objects for the follow-up screen; telephone
     * is not carried.
     */
    public List<FollowUpNewOrEditActivity.Contact> getFollowUpContacts() {
        List<FollowUpNewOrEditActivity.Contact> paramContacts = new ArrayList<>();
        for (ProjectDetail.ContactItem contact : contacts) {
            FollowUpNewOrEditActivity.Contact contactParam = new FollowUpNewOrEditActivity.Contact();
            contactParam.setName(contact.getName());
            contactParam.setCustomerContactId(contact.getCustomerContactId());
            paramContacts.add(contactParam);
        }
        return paramContacts;
    }

    public String getManagerCode() {
        return managerCode;
    }




    /**
     * Dispatches grid taps: "+" opens the add picker, "-" the remove picker, and any other cell
     * that member's contact info.
     */
    class MemberGridListener implements RecyclerDataAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            final ProjectDetail.UserInfo2 userInfo = memberAdapter.getItem(position);
            if("+".equals(userInfo.getCode())){
                showAddMemberPicker();
            }else if("-".equals(userInfo.getCode())){
                showRemoveMemberPicker();
            }else {
                if (userInfo == null || TextUtils.isEmpty((userInfo.getCode()))) {
                    return;
                }
                ContactInfoActivity.start(activity, userInfo.getCode());
            }
        }

        /**
         * Returns as request 4 to onMembersRemoved. The current members' uids go along under
         * "project_members".
         */
        private void showRemoveMemberPicker() {
            if (getProjectActivity().isProjectClosed() || emptyView.isShown()) {
                return;
            }
            Bundle params = DataPickerBuilder.create()
                    .setTitle(StringResolver.getString(R.string.shanchuchengyuan))
                    .setMaxCount(0)
                    .setMinCount(26)
                    .build().getExtras();
            params.putString("project_members", getMemberNames());
            DataPickerLauncher.startForResult(activity,4, params);
        }

        /**
         * Returns as request 3 to onMembersAdded. Members' uids go under "mMembers", and the
         * confirm text comes from the F_CONTACT authority entry.
         */
        private void showAddMemberPicker() {
            if (getProjectActivity().isProjectClosed() || emptyView.isShown()) {
                return;
            }
            Bundle params = DataPickerBuilder.create()
                    .setTitle(StringResolver.getString(R.string.xuanzegenjinren))
                    .setMaxCount(0)
                    .setMinCount(27)
                    .setConfirmText(AuthorityManager.getInstance().getAuthority("F_CONTACT"))
                    .build().getExtras();
            params.putString("mMembers", getMemberNames());
            DataPickerLauncher.startForResult(activity,3, params);
        }
    }



    /**
     * Adds rows only for picked contacts that ProjectContactHelper.containsContact does not find
     * in this.contacts. saveContacts receives the picked list as given, not the merged one.
     */
    @Override
    public void onContactsSelected(List<ProjectDetail.ContactItem> contacts) {
        for (ProjectDetail.ContactItem item : contacts) {
            if(!ProjectContactHelper.containsContact(item, this.contacts)){
                addContactView(item);
            }
        }
        getPresenter().saveContacts(projectId,customerCode,contacts);
    }

    /**
     * Routes by request code. 111, 222, 3 and 4 are handled only with RESULT_OK and data. 303 is
     * handled for any result code when data is present. Everything else goes to
     * ProjectContactHelper, including 111, 222, 3 and 4 results that were cancelled or came
     * without data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            onForceCastResult(data);
        }else if(requestCode == 222 && resultCode == Activity.RESULT_OK && data != null){
            onManagerSelected(data);
        }else if(requestCode == 3 && resultCode == Activity.RESULT_OK && data != null){
            onMembersAdded(data);
        }else if(requestCode == 4 && resultCode == Activity.RESULT_OK && data != null){
            onMembersRemoved(data);
        }else if(requestCode == 303 && data != null){
            onContactResult(resultCode,data);
        }else{
            ProjectContactHelper.handleActivityResult(requestCode,resultCode,data,this);
        }
    }

    /**
     * Matches the returned contact by id, updates contacts in place, then rebuilds every row.
     * showContacts copies its argument first, so passing contacts itself is fine.
     */
    private void onContactResult(int resultCode, Intent data) {
        // A result without a "contact" extra changes nothing and does not rebuild rows.
        ContactSummary contact = (ContactSummary) data.getSerializableExtra("contact");
        if (contact == null) {
            return;
        }
        int size = contacts.size();
        for (int i = 0; i < size; i++) {
            ProjectDetail.ContactItem item = contacts.get(i);
            if (item.getCustomerContactId().equals(contact.getContactId())){
                // 1: contact deleted, 2: contact edited
                if (resultCode == 1) {
                    contacts.remove(i);
                    getPresenter().updateContact(projectId, contact.getContactId(), contact.getName());
                } else if (resultCode == 2) {
                    ProjectDetail.ContactItem curItem = new ProjectDetail.ContactItem();
                    copyContact(contact, curItem);
                    contacts.set(i, curItem);
                }
                // Stops at the first match, so a removal inside the loop never shifts an index
                // still to be visited.
                break;
            }

        }
        // Rows are rebuilt even when no id matched or the result code was neither 1 nor 2.
        showContacts(contacts);
    }


    /**
     * Each picked code is resolved to an employee, and every member with that employee's code is
     * removed, scanning backwards so removals skip nothing. Codes with no employee are ignored.
     * The grid is then redrawn and the list saved.
     */
    private void onMembersRemoved(Intent data) {
        ArrayList<OrgTreeResult> objects = (ArrayList<OrgTreeResult>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
        if (objects == null || objects.isEmpty()) {
            return;
        }
        final int size = objects.size();
        for (int i = 0; i < size; i++) {
            OrgTreeResult menuItem = objects.get(i);
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, menuItem.getCode());
            if (null != employee) {
                for (int j = members.size() - 1; j >= 0; j--) {
                    if (members.get(j).getCode().equals(employee.getCode())) {
                        members.remove(j);
                    }
                }
            }
        }
        showMemberList(members);
        getPresenter().saveMembers(projectId, members);
    }

    /**
     * Skips the manager and codes already in members, and adds a code only if it resolves to an
     * employee, using that employee's code and name. Example: picks [manager, A, existing B,
     * unknown X] add only A. The grid is redrawn and the list saved even when nothing was added.
     */
    private void onMembersAdded(Intent data) {
        ArrayList<OrgTreeResult> objects = (ArrayList<OrgTreeResult>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
        if (objects == null || objects.isEmpty()) {
            return;
        }
        int size = objects.size();
        for (int i = 0; i < size; i++) {
            OrgTreeResult menuItem = objects.get(i);
            String code = menuItem.getCode();
            if(managerCode!=null && managerCode.equals(menuItem.getCode())){
                continue;
            }
            boolean exist = false;
            for (ProjectDetail.UserInfo2 userInfo2 : members) {
                if(userInfo2.getCode().equals(code)){
                    exist = true;
                    break;
                }
            }
            if(!exist){
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE,code);
                if(employee!=null) {
                    ProjectDetail.UserInfo2 userInfo = new ProjectDetail.UserInfo2();
                    userInfo.setCode(employee.getCode());
                    userInfo.setName(employee.getName());
                    members.add(userInfo);
                }
            }
        }
        showMemberList(members);

        getPresenter().saveMembers(projectId,members);
    }

    /**
     * Uses only the first picked entry. Picking the current manager shows a toast and stops.
     * Otherwise updateMember moves the old manager into members and drops the new one from it,
     * showPair shows the new manager, and saveIdentity stores it.
     */
    private void onManagerSelected(Intent data) {
        ArrayList<OrgTreeResult> objects = (ArrayList<OrgTreeResult>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
        if (objects == null || objects.isEmpty()) {
            return;
        }
        OrgTreeResult emp = objects.get(0);
        String code=emp.getCode();
        if(managerCode.equals(code)){
            ToastUtils.showToast(activity, StringResolver.getString(R.string.xiangmufuzerenmeiyougaibian_));
            return;
        }
        // The showMemberList call inside updateMember still sees the old managerCode, because
        // showPair sets the new one only afterwards.
        updateMember(managerCode,code);

       showPair(code, emp.getName());

        getPresenter().saveIdentity(projectId, code);
    }

    /**
     * payTime arrives as a millisecond string. A missing or non-numeric value is logged and leaves
     * the date as it was, while total and products are still applied. Example: "86400000" shows
     * 1970-01-02 in a UTC time zone.
     */
    private void onForceCastResult(Intent data) {
        try{
            long payMills = Long.parseLong(data.getStringExtra("payTime"));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            holder.saleguess_time.setText(sdf.format(new Date(payMills)));
        }catch (Exception e){
            AppLogger.error(TAG, e.getMessage(),e );
        }
        holder.saleguess_content.setText(data.getStringExtra("totalMoney"));
        String castJson = data.getStringExtra("cast");
        if(!TextUtils.isEmpty(castJson)){
            Gson gson = new Gson();
            Forecast forecast = gson.fromJson(castJson,Forecast.class);
            List<Forecast.ForecastProduct> forecastProducts = forecast.getForecastDetailVos();
            products = new ArrayList<>();
            StringBuilder sb_result = new StringBuilder();
            // Codes go into a fresh products list, and names are joined with commas, dropping the
            // trailing one. Example: names P1, P2 show "P1,P2".
            for (int j = 0,weight=forecastProducts.size(); j < weight; j++) {
                Forecast.ForecastProduct forecastProduct = forecastProducts.get(j);
                products.add(forecastProduct.getProductCode());
                sb_result.append(forecastProduct.getProductName()).append(",");
            }
            String  tempResult = sb_result.toString();
            tempResult = TextUtils.isEmpty(tempResult) ? tempResult : tempResult.substring(0,tempResult.length() - 1);
            holder.product_content.setText(tempResult);
        }
    }

    /**
     * Removes the first member whose code equals tobeReplaceCode, then appends tobeSetCode, with
     * the employee's name when it is known. members must be non-null by then, since the append
     * runs either way.
     */
    private void updateMember(String tobeSetCode, String tobeReplaceCode) {
        if (members != null) {
            for (int j = 0, size = members.size(); j < size; j++) {
                if(members.get(j).getCode().equals(tobeReplaceCode)){
                    members.remove(j);
                    break;
                }
            }
        }
        ProjectDetail.UserInfo2 temp = new ProjectDetail.UserInfo2();
        temp.setCode(tobeSetCode);
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, tobeSetCode);
        if(employee!=null) {
           temp.setName(employee.getName());
        }
        members.add(temp);
        showMemberList(members);
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return holder.customerName.getText().toString();
    }

    /**
     * Copies id, name and phone; fields not set here stay at the new item's defaults.
     */
    private void copyContact(ContactSummary src, ProjectDetail.ContactItem tar) {
        tar.setCustomerContactId(src.getContactId());
        tar.setName(src.getName());
        tar.setTelephone(src.getPhone());
    }

    public static class ViewStubHolder {
        @BindView(R.id.ll_baseinfo)
        LinearLayout ll_baseinfo;
        @BindView(R.id.salesstage_content)
        TextView salesstage_content;
        @BindView(R.id.contactinfo_content)
        TextView contactinfo_content;
        @BindView(R.id.saleguess_content)
        TextView saleguess_content;
        @BindView(R.id.saleguess_time)
        TextView saleguess_time;
        @BindView(R.id.salesstage_label)
        TextView salesstageLabel;
        @BindView(R.id.imageView2)
        ImageView imageView2;
        @BindView(R.id.contactinfo_label)
        TextView contactinfoLabel;
        @BindView(R.id.rl_salestage)
        RelativeLayout rl_salestage;
        @BindView(R.id.rl_contactperiod)
        RelativeLayout rl_contactperiod;
        @BindView(R.id.product_content)
        TextView product_content;
        @BindView(R.id.iv_contactperiod)
        ImageView iv_contactperiod;
        @BindView(R.id.iv_saleguess)
        ImageView iv_saleguess;
        @BindView(R.id.iv_product)
        ImageView iv_product;
        @BindView(R.id.ll_lidan)
        LinearLayout ll_lidan;
        @BindView(R.id.tv_newtimelidan)
        TextView tv_newtimelidan;
        @BindView(R.id.tv_lidanfrom)
        TextView tv_lidanfrom;
        @BindView(R.id.tv_lidancontent)
        TextView tv_lidancontent;
        @BindView(R.id.ll_contacter)
        LinearLayout llContacter;
        @BindView(R.id.customer_name)
        TextView customerName;
        @BindView(R.id.customer_rightarrow)
        ImageView customerRightarrow;
        @BindView(R.id.customer_deltext)
        TextView customerDeltext;
        @BindView(R.id.region_name)
        TextView region_name;
        @BindView(R.id.industry_name)
        TextView industry_name;
        @BindView(R.id.webview)
        FrameLayout webview;
        @BindView(R.id.project_managerui)
        EmpHeadAndNameUI project_managerui;
        @BindView(R.id.project_member_num)
        TextView project_member_num;
        @BindView(R.id.history_list)
        RecyclerView history_list;
        @BindView(R.id.iv_managerarrow)
        ImageView iv_managerarrow;
        @BindView(R.id.tv_managechange)
        TextView tv_managechange;
        @BindView(R.id.tv_addcontact)
        TextView tv_addcontact;

        @BindView(R.id.tv_project_leader) TextView tv_project_leader;
        @BindView(R.id.tv_project_member) TextView tv_project_member;
        /**
         * ButterKnife.bind fills every annotated field from inflatedView and fails if a required
         * id is missing.
         */
        public ViewStubHolder(View inflatedView) {
            ButterKnife.bind(this,inflatedView);
        }
    }

}
