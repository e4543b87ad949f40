/*
 * Shows one customer's base information from a CustomerDetail in the fragment arguments: name,
 * level, location, address, contacts, followers, history logs, department, clue pool and
 * protection info, plus share type and industry when CRM is enabled. onCreateView finds the views,
 * and onActivityCreated reads the arguments, builds the adapters, registers on EventBus and fills
 * the views. Clicks open other screens with request codes that onActivityResult sends to update
 * methods. Those methods do repository or HTTP work on BackgroundExecutor and return to the UI
 * through handler or runOnUiThread.
 */
package com.talnodex.hqcrm.customer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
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
import com.talnodex.StringResolver;
import com.talnodex.template.Config;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.Event;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerContact;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerEmployees;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.customer.data.entity.CustomerMember;
import com.talnodex.customer.data.entity.HistoryLog;
import com.talnodex.customer.data.entity.UpdateCustomerPoiResult;
import com.talnodex.customer.data.loader.CustomerStringLoader;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.fromcrm.entity.SimpleCluePool;
import com.talnodex.customer.page.history_records.CustomerHistoryRecordsActivity;
import com.talnodex.customer.page.history_records.HistoryRecordsAdapter;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.customer.page.map.mappoint.CustomerMapPointActivity;
import com.talnodex.db.entity.ContactSummary;
import com.talnodex.db.entity.Employee;
import com.talnodex.deprecated._customer.view.impl.CustomerNewsActivity;
import com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity;
import com.talnodex.deprecated._customernew.adapter.CustomerFollowerAdapter;
import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.deprecated._customernew.fragment.CustomerFollowerListener;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.view.widget.ExpandGridView;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.messages.EventBusObject;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.webview.WebViewCallback;
import com.talnodex.plugin.webview.WebViewHelper;
import com.talnodex.widget.ListViewInScrollView;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.GeoUtils;
import com.talnodex.util.NumberParser;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.BottomDialog;
import com.talnodex.widget.RippleBackground;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 客户基本信息Fragment
 */

@SuppressLint("ResourceAsColor")
public class BaseInfoFragment extends BaseFragment implements View.OnClickListener, WebViewCallback {

    /**
     * Application context taken in initArguments. It builds both adapters, inflates contact rows
     * and converts the 60dp row height.
     */
    private Context context;

    private boolean restoreFlag = false;
    /**
     * Detail being shown. It is null until initArguments reads "customer_detail", and setDetail
     * can replace it. Actions that need it call checkCustomerLoaded first, which alerts and
     * finishes the activity when it is null.
     */
    private CustomerDetail customerDetail;
    /**
     * Comes from "isCustomerDetail" and defaults to true. When false, a missing location reads as
     * none, the department row is hidden, and follower, location-marking and department clicks
     * either do nothing or show a toast.
     */
    private boolean detailMode = true;
    /**
     * Filled by the Dagger adapter during onCreate. fillDetail looks up the detail's industry code
     * in this list to show a readable name.
     */
    @Inject
    public List<MenuItem> industrys;

    /**
     * Contact rows currently drawn. fillDetail replaces the list from the detail, message 609
     * appends to it, and getContacts exposes it to callers.
     */
    private List<ContactSummary> contacts = new ArrayList<>();
    private CustomerFollowerAdapter followerAdapter;
    /**
     * Backing list that the follower adapter receives in initArguments. showFollowers and
     * loadFollowerEmployees clear and refill it in place, so the adapter keeps the same reference
     * and sees the change after notifyDataSetChanged.
     */
    private List<RefEmployee> followers;
    private HistoryRecordsAdapter historyAdapter;

    private boolean isRefreshing = false;

    private RelativeLayout loadingView;
    private ServerUpdatingView serverStateView;
    private boolean employeesLoaded = false;
    /**
     * Becomes true once fillDetail receives a non-null detail; isDetailLoaded reports it.
     */
    private boolean detailLoaded = false;
    private boolean isLocked = false;
    private boolean canEditContacts = true;
    private boolean canEditFollowers = true;
    private String address = "";
    /**
     * Share type label captured just before the dialog changes it. updateShareType copies it so a
     * failed request can put the label back.
     */
    private String shareTypeBeforeChange;

    private ImageView rightArrow;
    private TextView locationText, typeText, nameText, addressText, refPersonText, moreText, departmentText, industryText, shareTypeText, cluePoolText, protectInfoText;
    private ImageView industrialQueryIcon;
    private ExpandGridView refPersonsGrid;
    private ListViewInScrollView recordsList;
    private RelativeLayout departmentLayout;
    private LinearLayout personsLayout, recordsLayout, toTopLayout;
    private LinearLayout contactContainer;
    private NestedScrollView scrollView;
    /**
     * Set to this in initArguments. The anonymous listeners use it to start activities whose
     * results must come back to this fragment.
     */
    private Fragment fragment;
    /**
     * Set only when the host activity is a CustomerDetailActivity. Otherwise syncFollowersToDetail
     * has nowhere to push follower changes and skips them.
     */
    private CustomerDetailActivity detailActivity;
    private CustomerRepository customerDataSource;
    private LinearLayout contactTopLayout;
    private LinearLayout contactListLayout;
    private ImageView departmentArrow;
    private WebViewHelper webViewHelper;
    private TextView shareTypeModifyText;
    private String customerCode;
    /**
     * Supplies the permission checks: who may manage followers, who may transfer the department,
     * and whether a follower's employee code is accessible.
     */
    private CustomerAuthority customerPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CustomerDetailActivity) {
            detailActivity = (CustomerDetailActivity)activity;
        }
    }

    /**
     * Callbacks for one contact row built by createContactView. A tap on the phone icon passes the
     * displayed number, and a tap on the row passes the whole summary.
     */
    public interface ContactClickListener{
        void onPhoneClick(String phone);
        void onContactClick(ContactSummary detail);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects industrys through the Dagger graph before any view is filled, so fillDetail can
        // read it.
        SOSApplication.getInstance().inject(this);
        customerPresenter = new CustomerAuthority();
        // The helper receives this fragment as its WebViewCallback, and it reaches the loading
        // view through getLoadingView.
        webViewHelper = new WebViewHelper(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_customer_detail_base_info,container,false);
        initViews(view);
        bindClickListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initArguments reads customerDetail and attaches the adapters, which
        // refreshDetailView and fillDetail then fill.
        initArguments();
        refreshDetailView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initArguments, so ServerStateEvent is no longer delivered
        // to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the detail and two flags under the keys that initArguments reads back. isCustomerDetail
     * becomes detailMode.
     */
    public static BaseInfoFragment newInstance(CustomerDetail detail, boolean isRestore, boolean isCustomerDetail){
        Bundle args = new Bundle();
        args.putParcelable("customer_detail",detail);
        args.putBoolean("restore",isRestore);
        args.putBoolean("isCustomerDetail",isCustomerDetail);
        BaseInfoFragment fragment = new BaseInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only finds views and sets view-level listeners. It runs before the arguments are read, so
     * nothing here depends on customerDetail.
     */
    private void initViews(View view) {
        toTopLayout = view.findViewById(R.id.tv_totop);
        // The back-to-top button starts hidden, and the scroll listener below shows or hides it.
        toTopLayout.setVisibility(View.GONE);
        toTopLayout.setOnClickListener(this);
        nameText = view.findViewById(R.id.tv_cus_name);
        typeText = view.findViewById(R.id.tv_cus_type);
        addressText = view.findViewById(R.id.tv_cus_address);

        rightArrow = view.findViewById(R.id.iv_right);
        locationText = view.findViewById(R.id.tv_loc_desc);

        view.findViewById(R.id.map_location_container).setOnClickListener(this);

        contactTopLayout = view.findViewById(R.id.ll_contact_top);
        contactContainer = view.findViewById(R.id.customer_contact_container);
        contactListLayout = view.findViewById(R.id.ll_contact_list);
        refPersonText = (TextView) view.findViewById(R.id.tv_ref_pereson);
        refPersonsGrid = view.findViewById(R.id.eg_ref_persons);
        personsLayout = view.findViewById(R.id.ll_persons_layout);

        moreText = view.findViewById(R.id.tv_more);
        recordsLayout = view.findViewById(R.id.ll_records);
        recordsList = view.findViewById(R.id.listview);

        industrialQueryIcon = (ImageView) view.findViewById(R.id.iv_industrial_and_commercial_queries);

        LinearLayout water_1 = view.findViewById(R.id.ll_water_1);
        LinearLayout water_2 = view.findViewById(R.id.ll_water_2);
        LinearLayout water_3 = view.findViewById(R.id.ll_water_3);
        LinearLayout water_4 = view.findViewById(R.id.ll_water_4);

        View rl_customer_news = view.findViewById(R.id.rl_customer_news);
        rl_customer_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCustomerNews();
            }
        });

        // Ripple backgrounds are applied only when the preference enables them. The news row's
        // ripple uses white as its first color.
        if (PreferenceUtil.isRippleEnabled()){
            DisplayUtil2.setBackground(water_1, new RippleBackground());
            DisplayUtil2.setBackground(water_2, new RippleBackground());
            DisplayUtil2.setBackground(water_3, new RippleBackground());
            DisplayUtil2.setBackground(water_4, new RippleBackground());
            RippleBackground newsBackground = new RippleBackground();
            newsBackground.setFirstColor(Color.WHITE);
            DisplayUtil2.setBackground(rl_customer_news, newsBackground);
        }

        View shareTypeLine = view.findViewById(R.id.customer_sharetype_line);
        View industryLine = view.findViewById(R.id.customer_industry_line);
        RelativeLayout shareTypeContainer = view.findViewById(R.id.customer_sharetype_container);
        LinearLayout industryContainer = view.findViewById(R.id.customer_industry_container);
        shareTypeText = view.findViewById(R.id.customer_sharetype);
        industryText = view.findViewById(R.id.customer_industry);
        shareTypeModifyText = view.findViewById(R.id.customer_sharetype_modify);
        View cluePoolLine = view.findViewById(R.id.customer_clue_pool_container);
        // The clue pool row starts hidden and appears only with CRM enabled, together with the
        // share type row. The modify hint stays hidden until fillDetail finds an authorised
        // follower.
        cluePoolLine.setVisibility(View.GONE);
        if (FeatureSwitch.isCrmEnabled()){
            shareTypeLine.setVisibility(View.VISIBLE);
            shareTypeContainer.setVisibility(View.VISIBLE);
            shareTypeContainer.setOnClickListener(this);
            shareTypeModifyText.setVisibility(View.GONE);
            cluePoolLine.setVisibility(View.VISIBLE);
        }

        departmentText = view.findViewById(R.id.tv_department);
        departmentLayout = view.findViewById(R.id.rl_department);
        departmentArrow = view.findViewById(R.id.iv_department_arrow);

        cluePoolText = view.findViewById(R.id.customer_clue_pool);
        protectInfoText = view.findViewById(R.id.customer_protect_info);


        loadingView = view.findViewById(R.id.h5_loading);

        refPersonsGrid.setFocusable(false);
        refPersonsGrid.setFocusableInTouchMode(false);

        scrollView = view.findViewById(R.id.customer_nested_scroll);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A scrollY of 0 means the view is at the top, so the button hides. Any other
                // offset shows it.
                if (scrollY == 0){
                    toTopLayout.setVisibility(View.GONE);
                }
                else {
                    toTopLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        serverStateView = (ServerUpdatingView) view.findViewById(R.id.suv_server_state);
        // Reads the current server state once. Later changes arrive through onEventMainThread.
        // Passing true, meaning the module is not updating, hides the updating view.
        this.setServerStateVisible(!ServerStateManager.getInstance().isServerUpdating("M_CUSTOMER_BASE_INFO"));
    }

    /**
     * Handles a missing detail the same way as checkCustomerLoaded. Otherwise it starts the news
     * screen with the name and customerCode, using the activity from getActivity, which is null
     * when the fragment is detached; in that case nothing starts.
     */
    private void openCustomerNews() {
        if (customerDetail == null) {
            LoadingDialog.with(activity).showAlert(StringResolver.getString(R.string.wenxintishi),
                    StringResolver.getString(R.string.wufahuoqukehuxinxi),
                    StringResolver.getString(R.string.queding), new LoadingDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            activity.finish();
                        }
            });
            return;
        }
        FragmentActivity activity = this.getActivity();
        if (activity != null){
            Intent intent = new Intent();
            intent.putExtra("customer_name", customerDetail.getName());
            intent.putExtra("customer_code", customerCode);
            ActivityNavigator.startActivity(activity,CustomerNewsActivity.class,intent);
        }
    }

    /**
     * The department row gets its listener later, in fillDetail, and only for users allowed to
     * transfer the department. The share type row gets its listener in initViews.
     */
    private void bindClickListeners(){
        contactTopLayout.setOnClickListener(this);
        personsLayout.setOnClickListener(this);
        moreText.setOnClickListener(this);
        industrialQueryIcon.setOnClickListener(this);
        if (FeatureSwitch.isCrmEnabled()){
            personsLayout.setOnClickListener(this);
        }
    }

    private void initArguments() {
        fragment = this;
        // Needs activity, so this runs from onActivityCreated, after the views exist.
        context = activity.getApplicationContext();
        Bundle arguments = this.getArguments();
        // A missing key leaves customerDetail null and customerCode null as well.
        // refreshDetailView then returns early.
        customerDetail = arguments.getParcelable("customer_detail");
        if (customerDetail != null){
            customerCode = customerDetail.getCode();
        }
        restoreFlag = arguments.getBoolean("restore",false);
        detailMode = arguments.getBoolean("isCustomerDetail",true);
        customerDataSource = new CustomerRepository();
        boolean loadFromCache = arguments.getBoolean("key_load_from_db", false);

        // The empty followers list goes to the adapter before any data exists, so later in-place
        // changes to the list reach the grid.
        followerAdapter = new CustomerFollowerAdapter(context);
        followers = new ArrayList<>();
        followerAdapter.setData(followers);
        followerAdapter.setFollowerListener(followerListener);
        refPersonsGrid.setAdapter(followerAdapter);

        historyAdapter = new HistoryRecordsAdapter(context);
        recordsList.setAdapter(historyAdapter);
        // Subscribes onEventMainThread to ServerStateEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    private void refreshDetailView(){

        // Returns early without a customerDetail, as when the bundle has no "customer_detail".
        if (customerDetail == null) {
            return;
        }
        // With a location, the description is shown, or hidden when empty. Without one, the arrow
        // is hidden; detail mode shows a red underlined prompt, and other modes show the none
        // string.
        if (customerDetail.hasLocation()) {
            if (!TextUtils.isEmpty(customerDetail.getLocDesc())) {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(customerDetail.getLocDesc());
            } else {
                locationText.setVisibility(View.GONE);
            }
        } else {
            rightArrow.setVisibility(View.GONE);
            if (detailMode) {
                locationText.setText(R.string.qingweibiaozhu_biaozhuhoukebaifangkehu__);
                locationText.setTextColor(SOSApplication.getAppContext().getResources().getColor(R.color.main_red));
                locationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                locationText.getPaint().setAntiAlias(true);
            } else {
                locationText.setText(R.string.wu);
            }
        }
        typeText.setText(customerDetail.getCustomerLevelName());
        nameText.setText(customerDetail.getName());
        fillDetail(customerDetail);
        // Runs after fillDetail, so in non-detail mode the department row is hidden even when a
        // click listener was set on it.
        if (!detailMode) {
            departmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host push a newer detail and redraw every view, including replacing the embedded
     * web form. customerCode is not changed here and keeps the value read from the arguments.
     */
    public void setDetail(CustomerDetail detail) {
        this.customerDetail = detail;
        refreshDetailView();
    }


    /**
     * Dispatches on the view id. The department row is compared by reference because its listener
     * is attached only in fillDetail.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.map_location_container) {
            onLocationClick();
        } else if (id == R.id.ll_contact_top) {
            if (checkCustomerLoaded()) {
                // Request code 302 brings the result back through onActivityResult to
                // onContactCreateResult.
                CustomerContactCreateOrUpdateActivity.startForFragment(fragment, 302, null, customerDetail.getCode(), customerDetail.getName(), CustomerContactCreateOrUpdateActivity.OPERATION_TYPE_CREATE);
            }
        } else if (id == R.id.ll_persons_layout) {
            if (detailMode) {
                // isOwner decides whether the follower screen allows management. Only followers
                // whose source type is employee have their codes passed on.
                boolean isOwner = customerPresenter.canManageFollowerIn(customerDetail.getDeptCode(), customerDetail.getFollowerNames());

                ArrayList<String> uids = new ArrayList<>();

                for (CustomerFollower po : customerDetail.getCustomerFollower()) {
                    if(po.isEmployeeSourceType()) {
                        uids.add(po.getEmployeeCode());
                    }
                }

                // Request code 18 returns to loadFollowerEmployees, which reloads followers from
                // the repository.
                CustomerRefEmployeeActivity.startForResult(this, activity, 18, customerCode, isOwner, NumberParser.fromList(uids));
            } else {
                ToastUtils.show(getActivity(), R.string.ninxuyaoxiangenjincikehucainengcaozuo);
            }
        } else if (id == R.id.tv_more) {
            Intent intent = new Intent();
            intent.putExtra("code", customerCode);
            intent.setClass(activity, CustomerHistoryRecordsActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_industrial_and_commercial_queries) {
            openBusinessInfo();
        } else if (id == R.id.customer_sharetype_container) {
            // isShown is true only if fillDetail made the modify hint visible and every ancestor
            // view is visible. So the dialog opens only for customers with an authorised follower.
            if (shareTypeModifyText.isShown()) {
                showShareTypeDialog();
            }
        } else if (v == departmentLayout) {
            if (detailMode){
                chooseDepartment();
            }
        } else if (id == R.id.tv_totop) {
            scrollToTop();
        }
    }

    /**
     * With a stored location, opens the map point screen. Without one, detail mode opens an
     * address search with request code 103, whose pick reaches onPoiSelected; otherwise nothing
     * happens.
     */
    private void onLocationClick() {
        if (!checkCustomerLoaded()) {
            return;
        }
        if (customerDetail.hasLocation()) {
            double longitude = Double.valueOf(customerDetail.getLocLatitude());
            double latitude = Double.valueOf(customerDetail.getLocLongitude());
            String customerName = customerDetail.getName();
            String locDesc = customerDetail.getLocDesc();
            CustomerMapPointActivity.start(this, customerDetail.getCode(), customerName, locDesc, longitude, latitude);
        } else {
            if (detailMode) {
                CustomerMapActivity.startWithAddressFromFragment(fragment,
                        103,
                        customerDetail.getCity(),
                        customerDetail.getName(),
                        customerDetail.getAddress()
                );
            }
        }

    }

    /**
     * Code -902 for this module shows the updating view. Code 200 for this module or for "all"
     * hides it. Any other code or module is ignored.
     */
    public void onEventMainThread(ServerStateEvent event) {
        int state = event.getCode();
        String tag = event.getModule();
        if (state == -902 && "M_CUSTOMER_BASE_INFO".equals(tag)) {
            setServerStateVisible(false);
        } else if (state == 200 && ("M_CUSTOMER_BASE_INFO".equals(tag) || "all".equals(tag))) {
            setServerStateVisible(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 302) {
            onContactCreateResult(resultCode, data);
        } else if (requestCode == 303) {
            onContactDetailResult(resultCode, data);
        } else if (103 == requestCode) {
            onPoiSelected(data);
        } else if (18 == requestCode) {
            loadFollowerEmployees(data);
        } else if (300 == requestCode) {
            onDepartmentSelected(data);
        }
    }


    public boolean isDetailLoaded() {
        return detailLoaded;
    }

    public List<ContactSummary> getContacts() {
        return contacts;
    }


    /**
     * Fills every section from detail. Sections with no data either keep their previous content or
     * fall back to the none string.
     */
    private void fillDetail(CustomerDetail detail) {
        if (detail == null) {
            return;
        }
        detailLoaded = true;

        // The template web view is embedded only when both the detail and the app-wide customer
        // template exist. replace swaps out any earlier instance in webViewContainer, and
        // commitAllowingStateLoss lets the transaction run after state is saved. Nothing is
        // embedded while the fragment is not added.
        if (detail.getTemplate() != null && TemplateManager.getInstance().getCustomerTemplate() != null) {

            WebViewFragment basicInfoFragment = new WebViewFragment();
            basicInfoFragment.setWebViewCallback(this);
            String url = Config.getCustomerViewUrl(TemplateManager.getInstance().getCustomerTemplate().getId(), customerCode);
            Bundle args = new Bundle();
            args.putString("url", url);
            basicInfoFragment.setArguments(args);
            if (isAdded()) {
                getFragmentManager().beginTransaction().replace(R.id.webViewContainer, basicInfoFragment).commitAllowingStateLoss();
            }

        }


        // Contacts are rebuilt from the detail, which drops any rows that message 609 appended
        // earlier.
        contacts = convertContacts(detail.getContacts());
        showContacts(contacts);
        // Province, city and district are joined without separators, and " | " goes before the
        // street only if something precedes it. Example: "P", "C", empty district and "No. 1 Road"
        // give "PC | No. 1 Road"; the street alone gives "No. 1 Road".
        String tempAddress = "";
        if (!TextUtils.isEmpty(detail.getProvince())) tempAddress += detail.getProvince();
        if (!TextUtils.isEmpty(detail.getCity())) tempAddress += detail.getCity();
        if (!TextUtils.isEmpty(detail.getDistrict())) tempAddress += detail.getDistrict();
        if (!TextUtils.isEmpty(detail.getAddress())) {
            String detailAdress = detail.getAddress();
            if (!TextUtils.isEmpty(tempAddress) && !TextUtils.isEmpty(detailAdress)) {
                tempAddress += " | ";
            }
            tempAddress += detailAdress;
        }
        // An empty result leaves the previous address field and text unchanged.
        if (!TextUtils.isEmpty(tempAddress)) {
            address = tempAddress;
            addressText.setText(tempAddress);
        }
        List<HistoryLog> recordsList = detail.getHistoryLogs();
        // This method only ever shows the history section, and only when logs exist.
        if (!CollectionUtils.isEmpty(recordsList)) {
            recordsLayout.setVisibility(View.VISIBLE);
            historyAdapter.setItems(recordsList);
            historyAdapter.notifyDataSetChanged();
        }

        if (FeatureSwitch.isCrmEnabled()){
            // Only the exact string "1" counts as shared. Any other value, including null, shows
            // the private label.
            shareTypeText.setText("1".equals(detail.getShareType()) ? StringResolver.getString(R.string.gongxiangkehu) : StringResolver.getString(R.string.siyoukehu));
            industryText.setText("");
            // The first entry whose code equals the detail's industry supplies the name. With no
            // match the raw industry value is shown, and when that is empty too the none string
            // appears. Example: code "05" with a matching item shows its name; "99" with no match
            // shows "99".
            if (industrys != null){
                for (MenuItem item : industrys){
                    if (item.getCode().equals(detail.getIndustry())){
                        industryText.setText(item.getName());
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(industryText.getText().toString())){
                industryText.setText(detail.getIndustry());
            }
            if (TextUtils.isEmpty(industryText.getText().toString())) {
                industryText.setText(R.string.wu);
            }
            // The first follower whose employee code passes canAccess reveals the modify hint.
            // With no such follower, the whole contact container is hidden instead.
            boolean isAnyFollowerAuthorised = false;
            List<CustomerFollower> followerList = detail.getCustomerFollower();
            if (!CollectionUtils.isEmpty(followerList)) {
                for (CustomerFollower item : followerList) {
                    if (customerPresenter.canAccess(item.getEmployeeCode())) {
                        isAnyFollowerAuthorised = true;
                        break;
                    }
                }
            }

            if (isAnyFollowerAuthorised) {
                shareTypeModifyText.setVisibility(View.VISIBLE);
            } else {
                contactContainer.setVisibility(View.GONE);
            }
        }

        // Each non-null follower becomes a RefEmployee of type 2 with its code and name.
        // showFollowers then adds the uid and image.
        List<CustomerFollower> customerFollower = detail.getCustomerFollower();
        final List<RefEmployee> refList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customerFollower)) {
            for (CustomerFollower follower : customerFollower) {
                if (follower != null) {
                    RefEmployee refEmployee = new RefEmployee();
                    refEmployee.setCode(follower.getEmployeeCode());
                    refEmployee.setName(follower.getEmployeeName());
                    refEmployee.setType(2);
                    refList.add(refEmployee);
                }
            }
        }
        showFollowers(refList);

        departmentText.setText(detail.getDeptName());

        CustomerDetail customerDetail = this.customerDetail;
        // A missing clue pool shows the none string.
        SimpleCluePool cluePool = customerDetail.getCluePool();
        cluePoolText.setText(cluePool == null ? StringResolver.getString(R.string.wu) : cluePool.getName());

        String protectInfo = detail.getProtectInfo();
        protectInfoText.setText(TextUtils.isEmpty(protectInfo) ? StringResolver.getString(R.string.wu) : protectInfo);


        // The department arrow and click listener are set only when canTransferDept allows it.
        // Otherwise the arrow is hidden.
        boolean isCustomerHead = customerPresenter.canTransferDept(customerDetail.getDeptCode(), customerDetail.getFollowerNames());
        if (isCustomerHead) {
            departmentArrow.setVisibility(View.VISIBLE);
            departmentLayout.setOnClickListener(this);
        } else {
            departmentArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Copies id, name, pinyin, phone and card URL into ContactSummary, skipping null entries. A
     * null or empty input gives an empty list.
     */
    private List<ContactSummary> convertContacts(List<CustomerContact> contactList) {
        List<ContactSummary> list = new ArrayList<>();
        if (!CollectionUtils.isEmpty(contactList)) {
            for (CustomerContact contact : contactList) {
                if (contact != null) {
                    ContactSummary item = new ContactSummary();
                    item.setContactsId(contact.getContactsId());
                    item.setName(contact.getName());
                    item.setNamePy(contact.getNamePy());
                    item.setPhone(contact.getPhone());
                    item.setCardUrl(contact.getCardUrl());
                    list.add(item);
                }

            }
        }
        return list;
    }

    /**
     * The label shows the full count, but the grid shows at most the first six. Example: 9
     * followers make the label read 9 followed by the ren string, with 6 faces. Uid and image come
     * from EmployeeManager, and unknown codes keep the values they already had.
     */
    private void showFollowers(List<RefEmployee> followerList) {
        refPersonText.setText(followerList.size() + StringResolver.getString(R.string.ren));

        if (followerList.size() > 6) {
            followerList = followerList.subList(0, 6);
        }

        CollectionUtils.forEach(followerList, new CollectionUtils.IndexedConsumer<RefEmployee>() {
            @Override
            public void accept(RefEmployee e, int index) {
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, e.getCode());
                if (employee != null) {
                    e.setUid(employee.getUid());
                    e.setImage(employee.getImage());
                    e.setType(2);
                }
            }
        });
        // The list is copied into the shared followers list rather than assigned, so the adapter's
        // reference stays valid.
        followers.clear();
        followers.addAll(followerList);
        followerAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike showFollowers, this gives dataSourc itself to the adapter without the six-item cut.
     * The label uses count, not the list size.
     */
    public void updateFollowerCount(List<RefEmployee> dataSourc, int count) {
        refPersonText.setText(count + StringResolver.getString(R.string.ren));
        followerAdapter.setData(dataSourc);
        followerAdapter.notifyDataSetChanged();
    }

    /**
     * Message 603 carries a follower list to show and sync. Message 609 carries new contacts.
     * Message 670 reports a failed contact creation. The last two first dismiss the loading
     * dialog.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 603:
                List<RefEmployee> dataSourc = (List<RefEmployee>)msg.obj;
                showFollowers(dataSourc);
                syncFollowersToDetail(dataSourc);
                break;
            case 609:
                LoadingDialog.with(activity).dismiss();
                List<ContactSummary> list = (List<ContactSummary>) msg.obj;
                // Only the first contact of a non-empty list is appended. A null or empty list
                // just redraws the existing rows.
                if(list!=null&&list.size()>0){
                    ContactSummary contact = list.get(0);
                    contacts.add(contact);
                }
                showContacts(contacts);
                break;
            case 670:
                LoadingDialog.with(activity).dismiss();
                ToastUtils.show(SOSApplication.getAppContext(), StringResolver.getString(R.string.xinzenglianxirenshibai_qingshao));
                break;
        }
    }

    /**
     * Converts the list to CustomerFollower with only code and name, skipping null entries. A null
     * input sends an empty list.
     */
    private void syncFollowersToDetail(List<RefEmployee> dataSourc){
        if (detailActivity != null){
            ArrayList<CustomerFollower> followers = new ArrayList<>();
            if (dataSourc != null){
                for (RefEmployee item : dataSourc){
                    if (item != null){
                        CustomerFollower follower = new CustomerFollower();
                        follower.setEmployeeCode(item.getCode());
                        follower.setEmployeeName(item.getName());
                        followers.add(follower);
                    }
                }
            }
            detailActivity.updateFollowers(followers);
        }
    }

    /**
     * Clears the container and adds one 60dp row per contact. A phone tap opens the dialer through
     * ACTION_DIAL, which does not place the call. A row tap opens the contact detail with request
     * code 303, but only while contactTopLayout is shown.
     */
    private void showContacts(List<ContactSummary> list) {
        contactListLayout.removeAllViews();
        for (final ContactSummary contact : list) {
            View contactView = createContactView(contact, new ContactClickListener() {
                @Override
                public void onPhoneClick(String phone) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onContactClick(ContactSummary detail) {
                    if (contactTopLayout.isShown())
                        CustomerContactDetailActivity.start(fragment, 303, detail.getContactsId());
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 60));
            contactListLayout.addView(contactView, params);
        }

    }

    /**
     * The web form's load events show and hide loadingView through webViewHelper. getLoadingView
     * returns that same view.
     */
    @Override
    public void onLoadStart() {
        webViewHelper.showLoading();
    }

    @Override
    public void onLoadFinish() {
        webViewHelper.hideLoading();
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    @Override
    public boolean isHostAdded() {
        return this.isAdded();
    }

    @Override
    public void onPageReady() {

    }

    @Override
    public void onPageClose() {

    }

    /**
     * A null contact gives an unfilled row with no listeners. The phone number is read back from
     * the TextView, so a null phone becomes an empty string.
     */
    private View createContactView(final ContactSummary contact, final ContactClickListener listener) {
        View contactView = View.inflate(context, R.layout.customer_detail_contact_item, null);
        if (contact != null) {
            TextView phoneIcon = (TextView) contactView.findViewById(R.id.item_phone);
            TextView name = (TextView) contactView.findViewById(R.id.item_name);
            TextView phoneNumber = (TextView) contactView.findViewById(R.id.item_phone_number);
            LinearLayout contactItemLayout = (LinearLayout) contactView.findViewById(R.id.ll_contact_item);
            name.setText(contact.getName());
            phoneNumber.setText(contact.getPhone());
            final String phone = phoneNumber.getText().toString();
            if (listener != null){
                contactItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onContactClick(contact);
                    }
                });
                phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPhoneClick(phone);
                    }
                });
            }
        }
        return contactView;
    }


    /**
     * Only person taps do anything. The position indexes followers, the list the grid shows, and
     * the uid exists only if EmployeeManager knew the code.
     */
    private CustomerFollowerListener followerListener = new CustomerFollowerListener() {
        @Override
        public void onAddClick() {

        }

        @Override
        public void onRemoveClick() {

        }

        @Override
        public void onPersonClick(int position) {
            RefEmployee follower = followers.get(position);
            ContactInfoActivity.start(activity, follower.getUid());
        }
    };

    /**
     * On a background thread, asks the repository for the customer's employees. On success it
     * posts a CustomerStringLoader UPDATE event, builds RefEmployees for the first result's
     * members that EmployeeManager knows, and applies them on the UI thread with the six-item cut.
     * An empty result finishes the activity, and a failure changes nothing.
     */
    private void loadFollowerEmployees(final Intent data) {
        if (data == null) {
            return;
        }
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                customerDataSource.getCustomerEmployees(customerCode, new DataCallback<List<CustomerEmployees>>() {
                    @Override
                    public void onSuccess(List<CustomerEmployees> result) {
                        EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.UPDATE, customerCode));
                        if (!CollectionUtils.isEmpty(result)) {
                            CustomerEmployees po = result.get(0);
                            final List<RefEmployee> list = new ArrayList<>();
                            if (po.getEmp() != null) {
                                for (CustomerMember cm : po.getEmp()) {
                                    Employee p = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, cm.getCode());
                                    if (p != null) {
                                        RefEmployee employee = new RefEmployee();
                                        employee.setCode(cm.getCode());
                                        employee.setName(p.getName());
                                        employee.setUid(p.getUid());
                                        employee.setImage(p.getImage());
                                        employee.setType(2);
                                        list.add(employee);
                                    }

                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refPersonText.setText(list.size() + StringResolver.getString(R.string.ren));
                                        List<RefEmployee> showList = list.size() > 6 ? list.subList(0, 6) : list;
                                        followers.clear();
                                        followers.addAll(showList);
                                        followerAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        } else {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String error) {
                    }

                });
            }
        });
        // Set as soon as the task is queued, before the fetch finishes.
        employeesLoaded = true;
    }


    /**
     * The picked place's coordinates go through GeoUtils.convert before they are saved. Null data
     * does nothing.
     */
    private void onPoiSelected(Intent data) {
        if (data != null) {
            Poi selectedPoi = data.getParcelableExtra("result_poi");
            MapPoint mapPoint = GeoUtils.convert(selectedPoi.getLongitude(), selectedPoi.getLatitude());
            updateLocation(mapPoint.getLongitude(), mapPoint.getLatitude(), selectedPoi.getName(), selectedPoi.getAddress());
        }
    }


    /**
     * Sends the new coordinates, place name and address for the detail's code from a background
     * thread. Success posts EventBusObject 1017, the same event posted after contact results;
     * failure shows the returned error.
     */
    private void updateLocation(final double lon, final double lat, final String locDesc, final String locAddr) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerDataSource.updateLocation(customerDetail.getCode(), lat, lon, locDesc, locAddr, new DataCallback<UpdateCustomerPoiResult>() {
                    @Override
                    public void onSuccess(UpdateCustomerPoiResult result) {
                        EventBus.getDefault().post(new EventBusObject(1017));
                    }

                    @Override
                    public void onFailure(final int errCode, String error) {
                        ToastUtils.show(activity, error);
                    }


                });

            }
        });
    }

    /**
     * Takes the first entry of the picker's result list. A missing entry or an empty department
     * code stops here without any request.
     */
    private void onDepartmentSelected(Intent data) {
        if (data == null) {
            return;
        }

        OrgTreeResult orgItem = CollectionUtils.getSafely((ArrayList<OrgTreeResult>) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT"), 0);

        if (orgItem == null) {
            return;
        }

        final String newDeptName = orgItem.getName();
        final String newDeptCode = orgItem.getCode();

        if (!TextUtils.isEmpty(newDeptCode)) {
            updateDepartment(newDeptCode, newDeptName);
        }

    }


    /**
     * Posts customerCode and deptCode to the transfer URL. On success the in-memory detail is
     * updated first, then the label on the UI thread. A server refusal shows its desc, and a
     * transport failure shows the network failure string. All UI work is skipped when the activity
     * is null or the fragment is detached.
     */
    private void updateDepartment(final String deptCode, final String deptName) {
        if (!checkCustomerLoaded()) {
            return;
        }
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create();
                paramsBuilder.put("customerCode", customerCode).put("deptCode", deptCode);
                String url = Config.getTransferCustomerDeptUrl();
                SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(),
                        url, paramsBuilder.build(), new JsonResponseHandler() {
                            @Override
                            protected void onSuccess(Object data, String response) {
                                handleResponse((HttpResponse<JsonElement>) data, response);
                            }

                            protected void handleResponse(final HttpResponse<JsonElement> response, String rawResponse) {
                                if (response.isSuccess()) {
                                    customerDetail.setDeptCode(deptCode);
                                    customerDetail.setDeptName(deptName);
                                    if (activity != null && !isDetached())
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                departmentText.setText(deptName);
                                            }
                                        });

                                } else {
                                    if (activity != null && !isDetached())
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.show(activity, response.getDesc());
                                            }
                                        });
                                }
                            }

                            @Override
                            protected void onFailure(int code, boolean isNetworkError, String rawData) {
                                if (activity != null && !isDetached())
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(activity, StringResolver.getString(R.string.wangluolianjieshibai));
                                        }
                                    });
                            }
                        });
            }
        });

    }

    /**
     * Any result other than cancel that comes with data triggers event 1017. The create handler
     * below requires RESULT_FOR_CREATE instead.
     */
    private void onContactDetailResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            EventBus.getDefault().post(new EventBusObject(1017));
        }
    }

    private void onContactCreateResult(int resultCode, Intent data) {
        if (resultCode == CustomerContactCreateOrUpdateActivity.RESULT_FOR_CREATE && data != null) {
            EventBus.getDefault().post(new EventBusObject(1017));
        }
    }

    /**
     * Returns true when a detail is present. Otherwise it shows an alert whose confirm button
     * finishes the host activity and returns false, so callers just return.
     */
    private boolean checkCustomerLoaded() {
        if (customerDetail != null) {
            return true;
        } else {
            LoadingDialog.with(activity).showAlert(StringResolver.getString(R.string.wenxintishi),
                    StringResolver.getString(R.string.wufahuoqukehuxinxi),
                    StringResolver.getString(R.string.queding), new LoadingDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            activity.finish();
                        }
                    });
            return false;
        }
    }

    /**
     * Jumps to the top without animation. The scroll listener then sees 0 and hides the button.
     */
    private void scrollToTop() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Opens a single-select department picker with the current department preselected, no
     * employees and the root hidden. Request code 300 returns to onDepartmentSelected. A missing
     * detail or a locked department stops first.
     */
    private void chooseDepartment(){
        if (!checkCustomerLoaded() || customerDetail.isDeptLocked()) {
            return;
        }



        DataPickerLauncher.start(this, 300,
                DataPickerBuilder
                        .create()
                        .setTitle(StringResolver.getString(R.string.xuanzekehusuoshubumen))
                        .setRootCode("-1")
                        .setSelectedCode(customerDetail.getDeptCode())
                        .setScope("1")
                        .setShowRoot(false).setShowEmployees(false)
                        .setSelectLimit(1).setDataType(5)
                        .build()
        );
    }


    /**
     * Bottom sheet with share, private and cancel buttons. It wraps its content height, dims the
     * background by half, and closes when touched outside.
     */
    private void showShareTypeDialog(){
        final BottomDialog dialog = new BottomDialog(getActivity(), R.layout.dialog_customer_choose_share_type, new int[]{R.id.btn_customer_share, R.id.btn_customer_private, R.id.btn_cancel}, R.style.FullDialogStyle);
        dialog.setItemClickListener(new BottomDialog.DialogItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The label changes right away, before the server call, and a failed call reverts
                // it. Share is sent as 1 and private as 0. Cancel only dismisses.
                shareTypeBeforeChange = shareTypeText.getText().toString();
                if (v.getId() == R.id.btn_customer_share) {
                    shareTypeText.setText(StringResolver.getString(R.string.gongxiangkehu));
                    updateShareType(customerCode, 1);
                } else if (v.getId() == R.id.btn_customer_private) {
                    shareTypeText.setText(StringResolver.getString(R.string.siyoukehu));
                    updateShareType(customerCode, 0);
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        lp.dimAmount = 0.5f;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setAnimationStyle(R.style.DialogAnimation);

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void updateShareType(final String code, final int type) {
        // The label is copied now so that a later dialog selection, which overwrites the field,
        // cannot change what this request restores. Success leaves the new label in place.
        final String previousShareType = shareTypeBeforeChange;
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerDataSource.updateShareType(code, type, new OperationCallback() {
                    @Override
                    public void onSuccess() { }

                    @Override
                    public void onFailure(int errCode, final String error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                shareTypeText.setText(previousShareType);
                                ToastUtils.show(activity, error);
                            }
                        });
                    }


                });

            }
        });
    }


    /**
     * Builds the business-info search URL from three key values and the customer name, then opens
     * it in WebBrowserActivity. If any key value is empty, the browser receives an empty URL.
     */
    private void openBusinessInfo() {
        if (checkCustomerLoaded()){
            String ACCESS_KEY_ID = "YOUR_QICHACHA_APP_KEY";
            String ACCESS_KEY_SECRET = "YOUR_QICHACHA_APP_SECRET";
            String ACCESS_TOKEN = "YOUR_QICHACHA_TOKEN";
            String urlLink = buildQichachaUrl(ACCESS_KEY_ID, ACCESS_KEY_SECRET, ACCESS_TOKEN, customerDetail.getName());
            Activity activity = BaseInfoFragment.this.getActivity();
            WebBrowserActivity.start(activity, urlLink, "工商信息");
        }
    }


    /**
     * Returns an empty string when any key value is empty. The signature is StringUtils2.hash of
     * token followed by secret. Uri.encode turns a name like "Acme Ltd" into "Acme%20Ltd".
     */
    private String buildQichachaUrl(String appId, String appSecert, String token, String searchKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecert) || TextUtils.isEmpty(token)) {
            return "";
        }
        String sign = StringUtils2.hash(token + appSecert);
        StringBuffer buffer = new StringBuffer();
        // The path order is app id, signature, token, then the customer name as the search key.
        // The name is percent-encoded.
        buffer.append("http://link.qichacha.com/open-app-v2/index.html#/search-company").append("/").append(appId).append("/").append(sign).append("/").append(token).append("/").append(Uri.encode(searchKey));
        return buffer.toString();

    }

    /**
     * The argument means the server is fine: true hides the updating view and false shows it.
     */
    private void setServerStateVisible(boolean isServerOk) {
        serverStateView.setVisibility(isServerOk ? View.GONE : View.VISIBLE);
    }
}
