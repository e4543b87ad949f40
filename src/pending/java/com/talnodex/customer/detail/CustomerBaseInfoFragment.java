/*
 * Shows one customer's profile and lets the user edit parts of it. The profile covers name, type,
 * location, address, contacts, follow-up staff, recent history, department and clue pool, plus
 * share type and industry in extended mode. After onCreateView finds the views, onActivityCreated
 * reads the arguments, and loadCustomerDetail fetches the record on a background executor.
 * showCustomerDetail then fills the views on the UI thread and keeps the record in the customer
 * field, which most click handlers need. Clicks start other screens for a result, and
 * onActivityResult and handleMessage turn those results into reloads, view updates or background
 * requests. A hosting CustomerDetailActivity, when present, is told when the follow-up staff
 * change.
 */
package com.talnodex.customer.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.SelectUsedActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.Event;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.AppEditionChecker;
import com.talnodex.customer.contacts.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contacts.detail.CustomerContactDetailActivity;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.FollowUpEmpRef;
import com.talnodex.customer.data.entity.FollowUpEntity;
import com.talnodex.customer.data.entity.FollowUpInfo;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.event.CustomerUpdateEvent;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customernew.entity.SimpleCluePool;
import com.talnodex.dao.PointInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.EmpInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.OrgUnit;
import com.talnodex.deprecated._customer.converter.CustomerContactConverter;
import com.talnodex.deprecated._customernew.activity.CustomerHistoryRecordsActivity;
import com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity;
import com.talnodex.deprecated._customernew.adapter.CustomerHistoryAdapter;
import com.talnodex.deprecated._customernew.adapter.RefPersonAdapter;
import com.talnodex.deprecated._customernew.entity.RefPerson;
import com.talnodex.deprecated._customernew.presenter.CustomerHistoryLoader;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.view.widget.ExpandGridView;
import com.talnodex.injection.DataSourceFactory;
import com.talnodex.lib.common.utils.PasswordEncoder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParams2;
import com.talnodex.map.MapActivity;
import com.talnodex.map.view.MapLocationActivity;
import com.talnodex.mgm.R;
import com.talnodex.organization.cache.DbManager;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.orgtree.OrgTreeResult;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.DeviceUtils;
import com.talnodex.util.ListUtils;
import com.talnodex.util.SettingsUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ActionDialog;
import com.talnodex.widget.NightModeDrawable;
import com.talnodex.widget.popMenu.entity.MenuItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 客户资料
 */
@SuppressLint("ResourceAsColor")
public class CustomerBaseInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in initData to the application context, not the activity; the data source, both adapters
     * and every contact row are built from it.
     */
    private Context context;
    private TextView cusNameView;
    private TextView cusTypeView;
    private TextView cusAddressView;
    private TextView locDescView;
    private ImageView arrowView;

    /**
     * 线索库
     */
    private TextView cluePoolView;

    private LinearLayout recordsLayout;     // 跟进记录布局
    private ListViewForScrollView recordsListView;     // 跟进记录列表
    private CustomerHistoryAdapter recordsAdapter;

    private LinearLayout contactTopLayout;
    private LinearLayout personsLayout;     // 关联员工布局
    private LinearLayout contactListLayout;
    private TextView refPersonView;     // 跟进人数
    private ExpandGridView refPersonsGrid;     // 跟进人列表
    private RefPersonAdapter refAdapter;     // 跟进人adapter
    private ImageView refPersonArrowView;
    private TextView moreView;      // 跟进记录更多
    private ImageView industrialQueryView;      // 工商信息查询
    private LinearLayout waterLayout1;
    private LinearLayout waterLayout2;
    private LinearLayout waterLayout3;
    private LinearLayout waterLayout4;
    private WebViewFragment webFragment;

    private boolean restoreFlag = false;
    private boolean isCustomerDetail = true;
    private boolean isShare = true;
    private String customerCode;
    /**
     * Null until the first successful load; the map, contact header, department and business-info
     * actions each show a dialog that finishes the host activity while it is null.
     */
    private CustomerDetail customer;
    /**
     * Starts empty and is replaced on a load only when the record has at least one contact. It
     * gains one entry in handleMessage case 609, and getContacts returns this same list.
     */
    private List<EmpInfo> contacts = new ArrayList<>();
    private boolean pendingPersons = false;
    /**
     * Set once showCustomerDetail gets a non-null record and never cleared.
     */
    private boolean detailLoaded = false;
    private boolean pendingLocation = false;
    private CustomerDataSource customerSource;
    private boolean editable = true;

    private boolean loadFromDb;
    /**
     * Holds the joined province, city, district and street string from the last load that produced
     * a non-empty one. It stays empty before that, so getChangedAddress returns empty.
     */
    private String address = "";

    // 客户共享和私有
    private View shareTypeLine;
    private TextView shareTypeView;
    private RelativeLayout shareTypeContainer;
    private TextView shareTypeModifyView;

    // 所属行业
    @Inject
    public List<MenuItem> industrys;
    private View industryLine;
    private TextView industryView;
    private LinearLayout industryContainer;

    /**
     * Null unless the host is a CustomerDetailActivity; staff updates are forwarded to the host
     * only when it is set.
     */
    private CustomerDetailActivity detailActivity;
    /**
     * Built in initData around the fragment's handler; in this class it only sends share type
     * changes.
     */
    private CustomerHistoryLoader shareTypePresenter;

    // 所属部门
    private TextView departmentView;
    private RelativeLayout departmentContainer;

    private ImageView departmentArrowView;

    /**
     * Set to this in initData and passed to CustomerContactCreateOrUpdateActivity.startForResult
     * with request code 302, which onActivityResult routes to handleEmployeeResult.
     */
    public Fragment fragment;
    /**
     * Request code for SelectUsedActivity from the map row. A result whose extra loc is true
     * starts MapActivity.
     */
    private static final int REQ_CODE_PERMISSION_LOCATION = 17;

    /**
     * Packs the arguments that initData reads. isCustomerDetail is written under two keys, and
     * initData reads only "isCustomerDetail". No key_load_from_db is put here, so loadFromDb is
     * false for fragments made by this method.
     */
    public static CustomerBaseInfoFragment newInstance(String code, boolean restore, boolean isShare, boolean isCustomerDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putBoolean("restore", restore);
        bundle.putBoolean("isCustomerDetail", isCustomerDetail);
        bundle.putBoolean("param_is_share", isShare);         // 是否是客户共享
        bundle.putBoolean("PARAM_IS_CUSTOMERDETAIL", isCustomerDetail);      // 是否是客户详情
        CustomerBaseInfoFragment frag = new CustomerBaseInfoFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets industrys through the adapter's injectMembers. It runs before any view
        // exists or any load starts.
        SOSApplication.getInstance().inject(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(activity instanceof CustomerDetailActivity) {
            detailActivity = (CustomerDetailActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.customer_detail_info, null);
        // initViews must come first, because bindListeners sets listeners on the views it looks
        // up.
        initViews(view);
        bindListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must precede loadCustomerDetail: it sets customerCode and customerSource for
        // the background query and creates the adapters that showCustomerDetail fills. It also
        // reads the inherited activity field and the grid and list views found in onCreateView, so
        // it cannot run earlier.
        initData();
        loadCustomerDetail();
    }

    private void initViews(View view) {

        cusNameView = (TextView) view.findViewById(R.id.tv_cus_name);
        cusTypeView = (TextView) view.findViewById(R.id.tv_cus_type);
        cusAddressView = (TextView) view.findViewById(R.id.tv_cus_address);
        arrowView = (ImageView) view.findViewById(R.id.iv_right);
        locDescView = (TextView) view.findViewById(R.id.tv_loc_desc);
        view.findViewById(R.id.map_location_container).setOnClickListener(this);

        contactTopLayout = (LinearLayout) view.findViewById(R.id.ll_contact_top);
        contactListLayout = (LinearLayout) view.findViewById(R.id.ll_contact_list);

        refPersonView = (TextView) view.findViewById(R.id.tv_ref_pereson);
        refPersonsGrid = (ExpandGridView) view.findViewById(R.id.eg_ref_persons);
        personsLayout = (LinearLayout) view.findViewById(R.id.ll_persons_layout);
        refPersonArrowView = (ImageView) view.findViewById(R.id.tv_ref_pereson_arrow);

        moreView = (TextView) view.findViewById(R.id.tv_more);
        recordsLayout = (LinearLayout) view.findViewById(R.id.ll_records);
        recordsListView = (ListViewForScrollView) view.findViewById(R.id.listview);
        industrialQueryView = (ImageView) view.findViewById(R.id.iv_industrial_and_commercial_queries);

        waterLayout1 = (LinearLayout) view.findViewById(R.id.ll_water_1);
        waterLayout2 = (LinearLayout) view.findViewById(R.id.ll_water_2);
        waterLayout3 = (LinearLayout) view.findViewById(R.id.ll_water_3);
        waterLayout4 = (LinearLayout) view.findViewById(R.id.ll_water_4);
        // The four layouts get watermark backgrounds only when the setting is on; otherwise they
        // keep the backgrounds from XML.
        if (SettingsUtil.isWatermarkEnabled()) {
            waterLayout1.setBackgroundDrawable(new
                    NightModeDrawable());
            waterLayout2.setBackgroundDrawable(new
                    NightModeDrawable());
            waterLayout3.setBackgroundDrawable(new
                    NightModeDrawable());
            waterLayout4.setBackgroundDrawable(new
                    NightModeDrawable());
        }
        // 共享和私有
        shareTypeLine = view.findViewById(R.id.customer_sharetype_line);
        industryLine = view.findViewById(R.id.customer_industry_line);
        shareTypeContainer = (RelativeLayout) view.findViewById(R.id.customer_sharetype_container);
        industryContainer = (LinearLayout) view.findViewById(R.id.customer_industry_container);
        shareTypeView = (TextView) view.findViewById(R.id.customer_sharetype);
        industryView = (TextView) view.findViewById(R.id.customer_industry);
        shareTypeModifyView = (TextView) view.findViewById(R.id.customer_sharetype_modify);
        // 关联员工箭头
        if(AppEditionChecker.isAdvancedEdition()) {
            refPersonArrowView.setVisibility(View.VISIBLE);
        } else {
            refPersonArrowView.setVisibility(View.GONE);
        }

        if (DeviceUtils.isExtendedMode()) {
            refPersonArrowView.setVisibility(View.VISIBLE);
        }

        //线索库
        View cluePoolContainer = view.findViewById(R.id.customer_clue_pool_container);
        // Hidden by default and shown only in extended mode, together with the share type and
        // industry rows.
        cluePoolContainer.setVisibility(View.GONE);

        if (DeviceUtils.isExtendedMode()) {
            shareTypeLine.setVisibility(View.VISIBLE);
            industryLine.setVisibility(View.VISIBLE);
            shareTypeContainer.setVisibility(View.VISIBLE);
            industryContainer.setVisibility(View.VISIBLE);
            // The share type row is clickable here, but its modify label starts hidden.
            // showCustomerDetail shows the label only for a current user who is among the
            // follow-up staff, and onClick opens the dialog only while the label is shown.
            shareTypeContainer.setOnClickListener(this);
            shareTypeModifyView.setVisibility(View.GONE);

            //显示线索库
            cluePoolContainer.setVisibility(View.VISIBLE);
        }

        // 部门
        departmentView = (TextView) view.findViewById(R.id.tv_department);
        departmentContainer = (RelativeLayout) view.findViewById(R.id.rl_department);
        departmentArrowView = (ImageView) view.findViewById(R.id.iv_department_arrow);

        // The arrow matches bindListeners, which makes the department row clickable only in the
        // advanced edition.
        if(AppEditionChecker.isAdvancedEdition()) {
            departmentArrowView.setVisibility(View.VISIBLE);
        } else {
            departmentArrowView.setVisibility(View.GONE);
        }
        cluePoolView = (TextView) view.findViewById(R.id.customer_clue_pool);

        // 禁止grid获得焦点
        refPersonsGrid.setFocusable(false);
        refPersonsGrid.setFocusableInTouchMode(false);

    }

    /**
     * 显示或隐藏客户部门
     */
    public void setDepartmentVisible(boolean visible){
        // Needs onCreateView to have run, since departmentContainer is found in initViews.
        if(visible){
            departmentContainer.setVisibility(View.VISIBLE);

        }else{
            departmentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The staff row is clickable in the advanced edition or in extended mode, the department row
     * only in the advanced edition. The map row's listener and the extended-mode share type
     * listener are set in initViews.
     */
    private void bindListeners() {
        contactTopLayout.setOnClickListener(this);
        if(AppEditionChecker.isAdvancedEdition()) {
            personsLayout.setOnClickListener(this);
            departmentContainer.setOnClickListener(this);
        }
        moreView.setOnClickListener(this);
        industrialQueryView.setOnClickListener(this);

        if (DeviceUtils.isExtendedMode()) {
            // 跟进人
            personsLayout.setOnClickListener(this);
        }
    }

    private void initData() {
        fragment = this;
        // Reads the activity field inherited from BaseFragment, so the fragment must be attached.
        // The application context is kept instead of the activity.
        context = activity.getApplicationContext();
        Bundle bundle = getArguments();
        customerCode = bundle.getString("code");
        restoreFlag = bundle.getBoolean("restore", false);
        // Reads only the first of the two keys newInstance writes for this flag. The default true
        // lets the staff screen open when the argument is missing.
        isCustomerDetail = bundle.getBoolean("isCustomerDetail", true);
        isShare = bundle.getBoolean("param_is_share", true);

        customerSource = DataSourceFactory.getCustomerDataSource(context);
        // newInstance never puts this key, so the value is false for fragments it creates.
        loadFromDb = bundle.getBoolean("key_load_from_db", false);

        // The loader is given the fragment's handler, whose messages arrive in handleMessage.
        shareTypePresenter = new CustomerHistoryLoader(handler);

        refAdapter = new RefPersonAdapter(context);
        refPersonsGrid.setAdapter(refAdapter);

        recordsAdapter = new CustomerHistoryAdapter(context);
        // The history list is set to not show all entries; the more link opens
        // CustomerHistoryRecordsActivity for the rest.
        recordsAdapter.setShowAll(false);
        recordsListView.setAdapter(recordsAdapter);
    }

    public void loadCustomerDetail() {
        // Each call starts a fresh query on the background executor and redraws the whole profile
        // from the callback. refresh, handleCustomerResult and handleEmployeeResult all reload
        // through it.
        BackgroundExecutor.getExecutor().submit(() -> {
            final DataCallback<CustomerDetail> callback = new DataCallback<CustomerDetail>() {
                @Override
                public void onSuccess(CustomerDetail customerDetail) {
                    // A null record is ignored. customer keeps its previous value and no view
                    // changes, so the last shown data stays.
                    if(customerDetail == null) {
                        return;
                    }

                    // customer is assigned before posting to the UI thread, so the Runnable and
                    // showCustomerDetail read the same object.
                    customer = customerDetail;

                    activity.runOnUiThread(() -> {
                        // An empty or "0" located value means no location is set. The description
                        // becomes a red, underlined prompt and the arrow hides. Any other value
                        // shows the stored description, or hides the text when it is empty, and
                        // leaves the arrow as it was.
                        if (TextUtils.isEmpty(customer.getLocated()) || "0".equals(customer.getLocated())) {
                            arrowView.setVisibility(View.GONE);
                            locDescView.setText(StringResolver.getString(R.string.weibiaozhukehudingwei_dianji));
                            locDescView.setTextColor(SOSApplication.getAppContext().getResources()
                                    .getColor(R.color.main_red));
                            locDescView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            locDescView.getPaint().setAntiAlias(true);
                        } else {
                            if (!TextUtils.isEmpty(customer.getLocDesc())) {
                                locDescView.setVisibility(View.VISIBLE);
                                locDescView.setText(customer.getLocDesc());

                            } else {
                                locDescView.setVisibility(View.GONE);
                            }
                        }
                        cusTypeView.setText(customer.getTypeName());
                        cusNameView.setText(customer.getName());
                        showCustomerDetail(customer);
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Any failure shows one dialog whose confirm does nothing. No retry is made,
                    // and the views keep their earlier content.
                    activity.runOnUiThread(() -> {
                        ConfirmDialog.with(activity).show(null, StringResolver.getString(R.string.maosiwangluoduankaile),
                                StringResolver.getString(R.string.queding), new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                            }
                        });
                    });
                }
            };

            customerSource.queryCustomerDetail(customerCode, callback);
        });

    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isDetailLoaded() {
        return detailLoaded;
    }

    /**
     * pendingPersons and pendingLocation are set in onActivityResult and never cleared in this
     * class. Once set, this stays true for the fragment's life.
     */
    public boolean hasPendingChanges() {
        return pendingPersons || pendingLocation;
    }

    /**
     * Compares the joined address with the street field alone. With province "P", city "C" and
     * street "S", the joined "PCS" differs from "S", so "PCS" is returned. Empty comes back only
     * when the joined value is empty, or when the region parts are empty and the street matches.
     * customer is non-null whenever address is non-empty, because the same load sets both.
     */
    public String getChangedAddress() {
        if (!TextUtils.isEmpty(address) && !address.equals(customer.getAddress())) {
            return address;
        }
        return "";
    }

    public List<EmpInfo> getContacts() {
        return contacts;
    }

    private void showCustomerDetail(CustomerDetail customerDetail) {
        if (customerDetail != null) {
            // Set before any view work, so isDetailLoaded turns true as soon as a non-null record
            // arrives here.
            detailLoaded = true;
            // The web template section is added only when the record has template data and a
            // customer template is loaded. Its URL is built from the template id and customerCode.
            if (customerDetail.getTemplateData() != null && TemplateManager.getInstance().getCustomerTemplate() != null) {
                webFragment = new WebViewFragment();
                String url = AppEditionChecker.getCustomerDetailUrl(TemplateManager.getInstance().getCustomerTemplate().getId(), customerCode);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                webFragment.setArguments(bundle);

                // Skipped when the fragment is not added. commitAllowingStateLoss lets the
                // transaction through even after the host has saved its state, where commit would
                // throw.
                if(isAdded()) {
                    getFragmentManager().beginTransaction().replace(R.id.webViewContainer, webFragment).commitAllowingStateLoss();
                }
            }

            // Contacts are replaced only when the record has at least one, so a reload with none
            // keeps the earlier rows.
            if (customerDetail.getContacts() != null && customerDetail.getContacts().size() > 0) {
                contacts = CustomerContactConverter.convert(customerDetail.getContacts());
                showContacts(contacts);
            }

            // Joins the non-empty parts with no separator, in province, city, district, street
            // order: "P", "", "D", "S" gives "PDS". If every part is empty, the field and the view
            // keep their earlier values. The local variable shadows the field until the assignment
            // below.
            String address = "";
            if (!TextUtils.isEmpty(customerDetail.getProvince())) {
                address = address + customerDetail.getProvince();
            }
            if (!TextUtils.isEmpty(customerDetail.getCity())) {
                address = address + customerDetail.getCity();
            }
            if (!TextUtils.isEmpty(customerDetail.getDistrict())) {
                address = address + customerDetail.getDistrict();
            }
            if (!TextUtils.isEmpty(customerDetail.getAddress())) {
                address = address + customerDetail.getAddress();
            }
            if (!TextUtils.isEmpty(address)) {
                this.address = address;
                cusAddressView.setText(address);
            }

            List<HistoryLog> historyLogs = customerDetail.getHistoryLogs();
            // The records section is only ever shown here, never hidden, so a reload with no logs
            // leaves earlier entries on screen.
            if (!ListUtils.isEmpty(historyLogs)) {
                recordsLayout.setVisibility(View.VISIBLE);
                recordsAdapter.setData(historyLogs);
                recordsAdapter.notifyDataSetChanged();
            }

            if (DeviceUtils.isExtendedMode()) {
                // 公有/私有
                shareTypeView.setText("1".equals(customerDetail.getShareType()) ? StringResolver.getString(R.string.gongxiangkehu) : StringResolver.getString(R.string.siyoukehu));
                // 行业
                if(industrys != null) {
                    for(MenuItem item : industrys) {
                        if(item.getCode().equals(customerDetail.getIndustry())) {
                            industryView.setText(item.getName());
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(industryView.getText().toString())) {
                    // 未匹配到行业时显示返回的Code
                    industryView.setText(customerDetail.getIndustry());
                }
                if (TextUtils.isEmpty(industryView.getText().toString())) {
                    industryView.setText(R.string.wu);
                }
                // 判断当前用户是否已加入跟进人员, 没有加入不允许操作共享还是私有
                boolean exist = false;
                if (customerDetail.getFollowUps() != null) {
                    for(FollowUpEntity follow : customerDetail.getFollowUps()) {
                        if(UserInfo.getUserInfo().getEmpCode().equals(follow.getEmpCode())) {
                            exist = true;
                            break;
                        }
                    }
                }
                if(exist) {
                    shareTypeModifyView.setVisibility(View.VISIBLE);
                } else {
                    contactTopLayout.setVisibility(View.GONE);
                }
            }

            // Null entries are skipped. Each RefPerson gets the employee code, the name and type
            // 2, and showRefPersons adds photo and title.
            List<FollowUpEntity> followUps = customerDetail.getFollowUps();
            List<RefPerson> persons = new ArrayList<>();

            if (!ListUtils.isEmpty(followUps)) {
                for (FollowUpEntity follow : followUps) {
                    if (follow != null) {
                        RefPerson person = new RefPerson();
                        person.setCode(follow.getEmpCode());
                        person.setName(follow.getEmpName());
                        person.setType(2);
                        persons.add(person);
                    }
                }
            }
            showRefPersons(persons);

            // 部门
            departmentView.setText(customerDetail.getDeptName());

            //线索库
            SimpleCluePool simpleCluePool = customer.getCluePool();
            cluePoolView.setText(simpleCluePool == null ? StringResolver.getString(R.string.wu) : simpleCluePool.getName());

        }
    }

    /**
     * The count text uses the full list size while the grid gets at most six entries. With nine
     * staff the text reads 9 plus the unit string and the grid shows the first six. subList is a
     * view over persons, so the photo and title added to those six also change the caller's
     * entries. Staff not found in EmployeeManager keep only code and name.
     */
    private void showRefPersons(final List<RefPerson> persons) {
        refPersonView.setText(persons.size() + StringResolver.getString(R.string.ren));
        List<RefPerson> refPersons = persons;
        if (persons.size() > 6) {
            refPersons = persons.subList(0, 6);
        }
        ListUtils.forEach(refPersons, new ListUtils.ItemProcessor<RefPerson>() {
            @Override
            public void process(RefPerson refPerson, int index) {
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, refPerson.getCode());
                if (employee != null) {
                    refPerson.setImage(employee.getImage());
                    refPerson.setTitle(employee.getTitle());
                    refPerson.setType(2);
                }
            }
        });
        refAdapter.setData(refPersons);
        refAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike showRefPersons, it takes the count separately and neither trims the list nor looks up
     * employees, so the caller decides both.
     */
    public void showRefPersonCount(List<RefPerson> persons, int count) {
        refPersonView.setText(count + StringResolver.getString(R.string.ren));
        refAdapter.setData(persons);
        refAdapter.notifyDataSetChanged();
    }

    /**
     * Case 604 is sent by onActivityResult; the other cases come from whatever else was given this
     * handler.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        List<EmpInfo> empInfos;
        switch (msg.what) {
            case 603:
                // Redraws the staff grid and, when hosted by CustomerDetailActivity, passes the
                // same list to the host.
                List<RefPerson> persons = (List<RefPerson>) msg.obj;
                showRefPersons(persons);
                if (detailActivity != null) {
                    detailActivity.updateRefPersons(persons);
                }
                break;
            case 604:
                PointInfo pointInfo = (PointInfo) msg.obj;
                // A null point, or one with latitude or longitude exactly 0, is treated as no
                // location and ignored.
                if (pointInfo != null && pointInfo.getLatitude() != 0 && pointInfo.getLongitude() != 0) {
                    setLocation(pointInfo);
                }
                break;
            case 609:
                // Only the first EmpInfo is appended, and the whole list is redrawn even when none
                // arrived. The progress dialog is dismissed here and in case 670.
                ConfirmDialog.with(activity).dismiss();
                empInfos = (List<EmpInfo>) msg.obj;
                if (empInfos != null && empInfos.size() > 0) {
                    contacts.add(empInfos.get(0));
                }
                showContacts(contacts);
                break;
            case 670:
                ConfirmDialog.with(activity).dismiss();
                ToastUtil.show(SOSApplication.getAppContext(), StringResolver.getString(R.string.xinzenglianxirenshibai_qingshao));
                break;
        }
    }

    /**
     * Clears and rebuilds every row on each call, so callers must pass the full list. Each row is
     * 60 dp high, converted to pixels for the device density.
     */
    private void showContacts(List<EmpInfo> empInfos) {
        contactListLayout.removeAllViews();
        for (final EmpInfo empInfo : empInfos) {
            View view = createContactView(empInfo, new OnContactActionListener() {
                @Override
                public void onContactClick(EmpInfo emp) {
                    // Details open only while the contact header is shown, which
                    // showCustomerDetail hides in extended mode for users outside the follow-up
                    // staff. The 303 result reloads the record through handleCustomerResult.
                    if (contactTopLayout.isShown()) {
                        CustomerContactDetailActivity.start(activity, 303, emp.getCode());
                    }
                }

                @Override
                public void onPhoneClick(String phone) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(context, 60F));
            contactListLayout.addView(view, layoutParams);
        }
    }

    /**
     * Shows "POI | address", for example "Park | Main St", in the selected-text color without
     * underline, replacing the red prompt from loadCustomerDetail. A loaded customer is marked
     * located "1" and gets the new coordinates as strings. Its stored description ends up as the
     * POI name alone, which the map click later passes to MapLocationActivity.
     */
    public void setLocation(PointInfo pointInfo) {
        if (pointInfo != null) {
            String location = pointInfo.getPoiName() + " | " + pointInfo.getAddress();
            locDescView.setText(location);
            locDescView.setTextColor(getResources().getColor(R.color.tabbar_text_select));
            locDescView.getPaint().setAntiAlias(true);
            locDescView.getPaint().setUnderlineText(false);
            if (TextUtils.isEmpty(location)) {
                arrowView.setVisibility(View.GONE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }
            if (customer != null) {
                customer.setLocated("1");
                customer.setLocDesc(location);
                customer.setLocDesc(pointInfo.getPoiName());
                customer.setLatitude(String.valueOf(pointInfo.getLatitude()));
                customer.setLongitude(String.valueOf(pointInfo.getLongitude()));
            }
            setEditable(true);
        }
    }

    /**
     * fragment 刷新view
     */
    public void refresh() {
        loadCustomerDetail();
    }

    /**
     * A null empInfo returns the bare inflated row with no text or listeners. The phone is read
     * back from the text view after setText, so dialing uses exactly the text the row shows.
     */
    private View createContactView(final EmpInfo empInfo, final OnContactActionListener listener) {
        View contactView = View.inflate(context, R.layout.customer_detail_contact_item, null);
        if (empInfo != null) {
            TextView phoneView = (TextView) contactView.findViewById(R.id.item_phone);
            TextView nameView = (TextView) contactView.findViewById(R.id.item_name);
            TextView phoneNumberView = (TextView) contactView.findViewById(R.id.item_phone_number);
            LinearLayout layout = (LinearLayout) contactView.findViewById(R.id.ll_contact_item);
            nameView.setText(empInfo.getName());
            phoneNumberView.setText(empInfo.getPhone());
            final String phone = phoneNumberView.getText().toString();
            if (listener != null) {
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Forwards the click to VdsAgent before acting on it, as each instrumented
                        // click handler in this class does.
                        VdsAgent.onClick(this, v);
                        listener.onContactClick(empInfo);
                    }
                });
                phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        listener.onPhoneClick(phone);
                    }
                });
            }
        }
        return contactView;
    }

    /**
     * Callbacks for a contact row: the row body reports its EmpInfo, and the phone icon reports
     * the number shown in that row.
     */
    public interface OnContactActionListener {
        void onContactClick(EmpInfo emp);
        void onPhoneClick(String phone);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on request code. 302 and 303 reload under their own result checks, 17 may
        // start the map picker, 102 delivers a picked point, 18 reloads the follow-up staff, and
        // 300 carries a department choice. The 17, 102 and 18 branches require non-null data; the
        // handlers for 302, 303 and 300 check data themselves.
        if (requestCode == 302) {
            handleEmployeeResult(resultCode, data);
        } else if (requestCode == 303) {
            handleCustomerResult(resultCode, data);
        } else if (REQ_CODE_PERMISSION_LOCATION == requestCode && null != data) {
            if (data.getBooleanExtra("loc", false)) {
                MapActivity.start(getActivity(), 103);
            }
        } else if (102 == requestCode && null != data) {
            PointInfo pointInfo = (PointInfo) data.getParcelableExtra("pointInfo");
            // The point travels through the handler as message 604 instead of being applied here,
            // so setLocation runs behind handleMessage's null and zero-coordinate check.
            Message message = new Message();
            message.what = 604;
            message.obj = pointInfo;
            handler.sendMessage(message);
            // Set even when handleMessage later rejects the point.
            pendingLocation = true;
        } else if (18 == requestCode && null != data) {
            // Runs whenever the staff screen returns with data, whatever its result code. A
            // successful query first posts a CustomerUpdateEvent on the default EventBus. Only
            // employees found in the local EmployeeManager then become RefPersons; the rest are
            // dropped, so the shown count can be lower than the server's list.
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    customerSource.queryFollowEmp(customerCode, new DataCallback<List<FollowUpInfo>>() {
                        @Override
                        public void onSuccess(List<FollowUpInfo> followUpInfos) {
                            EventBus.getDefault().post(new CustomerUpdateEvent(Event.EventType.UPDATE, customerCode));
                            if (!ListUtils.isEmpty(followUpInfos)) {
                                FollowUpInfo followUpInfo = followUpInfos.get(0);
                                final List<RefPerson> datas = new ArrayList<>();
                                if (followUpInfo.getEmpRefs() != null) {
                                    for (FollowUpEmpRef followUpEmpRef : followUpInfo.getEmpRefs()) {
                                        Employee emp = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, followUpEmpRef.getEmpCode());
                                        if (emp != null) {
                                            RefPerson refPerson = new RefPerson();
                                            refPerson.setCode(followUpEmpRef.getEmpCode());
                                            refPerson.setName(emp.getName());
                                            refPerson.setImage(emp.getImage());
                                            refPerson.setTitle(emp.getTitle());
                                            refPerson.setType(2);
                                            datas.add(refPerson);
                                        }
                                    }
                                    // View updates are posted to the handler's thread, and the
                                    // grid is trimmed to six as in showRefPersons.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (detailActivity != null) {
                                                detailActivity.updateRefPersons(datas);
                                            }
                                            refPersonView.setText(datas.size() + StringResolver.getString(R.string.ren));
                                            List<RefPerson> pageDatas = datas.size() > 6 ? datas.subList(0, 6) : datas;
                                            refAdapter.setData(pageDatas);
                                            refAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            } else if (DeviceUtils.isExtendedMode()) {
                                // In extended mode, an empty staff list closes the whole host
                                // activity.
                                activity.finish();
                            }
                        }

                        // Failures are ignored, leaving the old staff grid in place.
                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
                }
            });
            // Set at once, before the background query finishes and even if it fails.
            pendingPersons = true;
        } else if (300 == requestCode) {
            handleOrgTreeResult(data);
        }
    }

    /**
     * Uses the first unit in the picker's result list. Nothing changes when data is null, the list
     * has no first unit, or its code is empty.
     */
    private void handleOrgTreeResult(Intent data) {
        if(data == null) {
            return;
        }
        ArrayList<OrgTreeResult> list = (ArrayList<OrgTreeResult>) data.getSerializableExtra("ORGTREESIFTPARAMS_RESULT");
        OrgTreeResult result = (OrgTreeResult) ListUtils.get(list, 0);
        if(result != null) {
            String deptCode = result.getCode();
            if(!TextUtils.isEmpty(deptCode)) {
                updateDepartment(deptCode, result.getName());
            }
        }
    }

    /**
     * 更新客户所属部门
     */
    private void updateDepartment(final String deptCode, final String deptName) {
        // Without a loaded customer no request is sent; confirming the dialog closes the host
        // activity, as in the other guarded actions.
        if(customer == null) {
            ConfirmDialog.with(activity).show(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi),
                    StringResolver.getString(R.string.queding), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            activity.finish();
                        }
                    });
        } else {
            BackgroundExecutor.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    RequestParams2 params = RequestParams2.create();
                    params.put("customerCode", (Object) customerCode).put("deptCode", (Object) deptCode);
                    SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(), AppEditionChecker.getUpdateCustomerDeptUrl(), params.build(), new JsonResponseHandler() {

                        protected void onResponse(HttpResponse<JsonElement> response, String body) {
                            // A response that arrives but is not successful shows the
                            // submit-failure toast; a transport failure goes to onFailure with the
                            // network toast. The customer fields change on the HTTP callback's
                            // thread, and only the text view is updated on the UI thread.
                            if(response.isSuccess()) {
                                // 成功
                                customer.setDeptCode(deptCode);
                                customer.setDeptName(deptName);
                                // The view update is skipped once the fragment is detached or the
                                // activity is gone, though the customer fields have already
                                // changed.
                                if(activity != null && !isDetached()) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            departmentView.setText(deptName);
                                        }
                                    });
                                }
                            } else {
                                // 失败
                                if(activity != null && !isDetached()) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.show(activity, StringResolver.getString(R.string.tijiaoshibai));
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        protected void onFailure(int statusCode, boolean isNetworkError, String errorString) {
                            if(activity != null && !isDetached()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(activity, StringResolver.getString(R.string.wangluolianjieshibai));
                                    }
                                });
                            }
                        }

                        @Override
                        protected void onSuccess(Object bean, String msg) {
                            // Success beans are routed to onResponse, so the bean must be an
                            // HttpResponse<JsonElement>.
                            onResponse((HttpResponse<JsonElement>)bean, msg);
                        }

                    });
                }
            });
        }
    }

    /**
     * Any result other than 0, the value of Activity.RESULT_CANCELED, reloads the whole record
     * when data is present.
     */
    private void handleCustomerResult(int resultCode, Intent data) {
        if (resultCode != 0 && data != null) {
            loadCustomerDetail();
        }
    }

    /**
     * Only result code 201 with data reloads; any other result from the contact editor leaves the
     * view unchanged.
     */
    private void handleEmployeeResult(int resultCode, Intent data) {
        if (resultCode == 201 && data != null) {
            loadCustomerDetail();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // A located customer opens the map viewer with the stored coordinates, which must parse as
        // doubles or Double.valueOf throws. An unlocated one goes to SelectUsedActivity under
        // request code 17.
        if (id == R.id.map_location_container) {
            if(customer == null) {
                ConfirmDialog.with(activity).show(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi),
                        StringResolver.getString(R.string.queding), new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                activity.finish();
                            }
                        });
            } else if ("1".equals(customer.getLocated())) {
                Intent intent = new Intent(activity, MapLocationActivity.class);
                double latitude = Double.valueOf(customer.getLatitude());
                double longitude = Double.valueOf(customer.getLongitude());
                intent.putExtra("key_latitude", latitude);
                intent.putExtra("key_longitude", longitude);
                intent.putExtra("key_address", customer.getLocDesc());
                intent.putExtra("key_type", 1);
                intent.putExtra("key_has_navigation", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, SelectUsedActivity.class);
                startActivityForResult(intent, REQ_CODE_PERMISSION_LOCATION);
            }

        } else if (id == R.id.ll_contact_top) {
            if(customer == null) {
                ConfirmDialog.with(activity).show(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi),
                        StringResolver.getString(R.string.queding), new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                activity.finish();
                            }
                        });
            } else {
                // Opens the contact editor for this customer; request code 302 routes the result
                // to handleEmployeeResult.
                CustomerContactCreateOrUpdateActivity.startForResult(fragment, 302, null, customer.getCode(), customer.getName(), 101);
            }
        } else if (id == R.id.ll_persons_layout) {
            // isCustomerDetail comes from the arguments with default true; when false, the staff
            // screen is refused with a toast.
            if (isCustomerDetail) {
                Intent intent = new Intent();
                intent.setClass(activity, CustomerRefEmployeeActivity.class);
                intent.putExtra("customerCode", customerCode);
                startActivityForResult(intent, 18);
            } else {
                ToastUtil.showRes(getActivity(), R.string.ninxuyaoxiangenjincikehucainengcaozuo);
            }
        } else if (id == R.id.tv_more) {
            Intent intent = new Intent();
            intent.putExtra("code", customerCode);
            intent.setClass(activity, CustomerHistoryRecordsActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_industrial_and_commercial_queries) {
            openBusinessInfo();
        } else if(id == R.id.customer_sharetype_container) {
            // Opens only while the modify label is shown, which showCustomerDetail allows for
            // follow-up staff.
            if(shareTypeModifyView.isShown()) {
                showShareTypeDialog();
            }
        } else if(v == departmentContainer) {
            selectDepartment();
        }
    }

    private void selectDepartment() {
        if(customer == null) {
            ConfirmDialog.with(activity).show(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi),
                    StringResolver.getString(R.string.queding), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            activity.finish();
                        }
                    });
        } else {
            // Looks up the current department in the local database to preselect its name. A
            // missing unit gives an empty name, while its code is still passed.
            OrgUnit orgUnit = DbManager.getInstance().getOrgUnit(customer.getDeptCode());

            // Single choice, at most five levels deep; the pick returns under request code 300 to
            // handleOrgTreeResult.
            DataPickerLauncher.start(this, 300, DataPickerBuilder.create()
                    .setTitle(StringResolver.getString(R.string.xuanzekehusuoshubumen)).setSelectedName(orgUnit == null ? "" : orgUnit.getName()).setSelectedCode(customer.getDeptCode()).setScope("1").setMultiSelect(false).setSelectType(1).setMaxLevel(5).build());
        }
    }

    /**
     * The label changes at once, before the loader's update completes, so it shows the choice even
     * if the server rejects it. Shared sends 1 and private sends 0; cancel only dismisses. The
     * dialog sits at the bottom over a half-dimmed screen and closes on an outside touch.
     */
    private void showShareTypeDialog() {
        final ActionDialog dialog = new ActionDialog(getActivity(), R.layout.dialog_customer_choose_share_type, new int[]{
                R.id.btn_customer_share, R.id.btn_customer_private, R.id.btn_cancel}, R.style.FullDialogStyle);

        dialog.setOnItemClickListener(new ActionDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                if (view.getId() == R.id.btn_customer_share) {
                    shareTypeView.setText(StringResolver.getString(R.string.gongxiangkehu));
                    shareTypePresenter.updateShareType(customerCode, 1);
                } else if (view.getId() == R.id.btn_customer_private) {
                    shareTypeView.setText(StringResolver.getString(R.string.siyoukehu));
                    shareTypePresenter.updateShareType(customerCode, 0);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        WindowManager.LayoutParams dialog_window_attributes = dialog.getWindow().getAttributes();
        dialog_window_attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_window_attributes.alpha = 1.0f;
        dialog_window_attributes.dimAmount = 0.5f;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(dialog_window_attributes);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setWindowAnimation(R.style.DialogAnimation);
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    private void openBusinessInfo() {
        if(customer == null) {
            ConfirmDialog.with(activity).show(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi),
                    StringResolver.getString(R.string.queding), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            activity.finish();
                        }
                    });
        } else {
            // Opens a business information search for the customer's name in the in-app browser.
            // If buildQichachaUrl's guard fails, an empty URL is passed on.
            String url = buildQichachaUrl("YOUR_QICHACHA_APP_KEY","YOUR_QICHACHA_APP_SECRET",
                    "YOUR_QICHACHA_TOKEN", customer.getName());
            WebBrowserActivity.start(getActivity(), url, "工商信息");
        }
    }

    /**
     * 获取企查查的url
     */
    private String buildQichachaUrl(String appKey, String appSecret, String name, String companyName) {

        String url = "";

        // An empty key, secret or third argument gives an empty URL; an empty company name is
        // still accepted.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(name)) {
            return url;
        }

        // The signature is PasswordEncoder.encode of the third argument followed by the secret:
        // "t" and "s" give encode("ts").
        String data = name + appSecret;
        String sign = PasswordEncoder.encode(data);

        StringBuffer buffer = new StringBuffer();
        // Path segments are appended in the order key/sign/name/company. Only the company name is
        // encoded.
        buffer.append("http://link.qichacha.com/open-app-v2/index.html#/search-company").append("/")
                .append(appKey).append("/")
                .append(sign).append("/")
                .append(name).append("/")
                .append(Uri.encode(companyName));

        url = buffer.toString();
        return url;
    }

}
