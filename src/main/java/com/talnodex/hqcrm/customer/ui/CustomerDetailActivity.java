/*
 * Shows one customer's detail screen, entered through checkAndOpen, which first checks the
 * customer's authority, or through the start methods, which pass the customer code as an Intent
 * extra. onCreate reads that code and builds a CustomerDetailPresenter2 and a CustomerVisitHelper,
 * then asks the presenter to refresh; the presenter calls back through the view methods, such as
 * showDetail or showEditedDetail, to fill the header and the tab pages. Pending reloads are kept
 * in needReload and run in onResume, or at once when resumed, so results from child screens and
 * EventBus events are applied while the screen is visible. Back navigation returns whether the
 * follow state was toggled.
 */
package com.talnodex.hqcrm.customer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.adapter.FragmentListPagerAdapter;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.helper.CustomerUtils;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.CustomerFollower;
import com.talnodex.customer.data.loader.CustomerRawLoader;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.page.detail.workrecord.CustomerActionView;
import com.talnodex.customer.page.follow_record.CustomerFollowRecordCreateActivity;
import com.talnodex.customer.utils.CustomerRestoreBizInterpolater;
import com.talnodex.data.DataStore;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.deprecated._customernew.entity.CustomerFollowUpInfo;
import com.talnodex.entity.ResultHolder;
import com.talnodex.template.GuideDialogHelper;
import com.talnodex.template.GuideTraceLogger;
import com.talnodex.hqcrm.customer.FragmentTags;
import com.talnodex.hqcrm.customer.datasource.CustomerHttpDataSource;
import com.talnodex.hqcrm.customer.presenter.CustomerDetailPresenter2;
import com.talnodex.hqcrm.project.permission.ProjectPermission;
import com.talnodex.hqcrm.project.ui.ProjectNewOrEditActivity;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaCustomerDetailActivity;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.messages.EventBusObject;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.ServerStateDialog;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.ToastUtils;
import com.talnodex.util.card.CardScanner;
import com.talnodex.visit.customer.CustomerVisitHelper;
import com.talnodex.visit.event.ScheduleChangedEvent;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.visit.util.VisitPermissions;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadCallback;
import com.talnodex.widget.GuideDialog;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.dialog.ActionSheetBuilder;
import com.talnodex.widget.dialog.ConfirmDialogBuilder;
import com.talnodex.widget.dialog.FollowHintDialog;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.dialogfragment.listener.DialogChoiceListener;
import com.talnodex.widget.ptrListview.ScrollListener;
import com.talnodex.widget.ptrListview.ScrollListenerHost;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends UserTrackActivity implements View.OnClickListener, CustomerActionView, CustomerDetailView, ScrollListenerHost {
    /**
     * Passed to the presenter as the editable flag and to the pages, and it decides whether the
     * follow and work tabs are shown regardless of the detail's own permission.
     */
    protected boolean showAll = true;
    protected String customerCode;
    protected TextView topName;
    protected ImageView topRightIcon;
    protected View btnNew;
    protected TextView recoveryView;
    protected BaseInfoFragment baseInfoFragment;
    CustomerDetailPresenter2 presenter;
    protected ImageView topIcon;
    /**
     * The visit helper receives this same object cast to CustomerRepository in initData.
     */
    CustomerDataSource dataSource = new CustomerHttpDataSource();
    private RelativeLayout topBar;
    private AppBarLayout appBar;
    private LoadingDialog loadingDialog;
    private TextView customerName;
    private TextView customerLoc;
    private IndexViewPager viewPager;
    /**
     * Pages of the view pager in tab order; bindDetail appends to it and setSwipeEnabled indexes
     * it by the current page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SmartTabLayout tabLayout;
    /**
     * Set when a result or event needs fresh data; checkPendingReload clears it and reloads once.
     */
    private boolean needReload;
    private boolean needRefresh;
    /**
     * Read from the "restore" extra; it swaps the add button and menu icon for the recovery
     * button, and lets a deleted customer still be shown.
     */
    private boolean restoreMode = false;
    private Activity activity;
    private ActionSheetBuilder addMenuDialog;
    /**
     * Detail used by the reusable add-visit action sheet; it is replaced on every showAddVisitMenu
     * call so the shared listener acts on the latest customer.
     */
    private CustomerDetail addMenuDetail;
    public FragmentManager fragmentManager;
    /**
     * Flipped on every follow change, so following and then unfollowing leaves it false;
     * finishWithResult reports it to the caller.
     */
    private boolean followStateChanged;
    private CustomerVisitHelper helper;
    private View bigImageView;
    private FollowDynamicFragment followDynamicFragment;
    private WorkFragment workFragment;
    ImageView topLeftBackArrow;
    Drawable backDrawable;
    Drawable backWhiteDrawable;
    private TextView topLeft;
    private ScrollListener scrollListener;
    private BusinessOpportunityFragment businessOpportunityFragment;
    /**
     * Label read from local settings and appended to the "new" text of the opportunity item in the
     * bottom menu.
     */
    private String projectUserDefine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before the helper restores its state, because the helper is created
        // there, and initViews must run before loadData so presenter callbacks find the views.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initData();
        helper.restoreState(savedInstanceState);
        initViews();
        loadData();
        presenter.setEditable(showAll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the follow button text on every return, since schedules may have changed on
        // another screen, then runs any reload queued while paused.
        presenter.refreshFollowButtonText();
        checkPendingReload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in initData and drops the cache entry kept under
        // this customer's key.
        EventBus.getDefault().unregister(this);
        dismissDialog();
        helper.dismissDialogs();
        DataStore.getInstance().remove(CustomerUtils.cacheKey(customerCode));
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Opens the screen with the fixed request code 1638, so the caller's onActivityResult can read
     * the follow_state_change extra.
     */
    public static void startWithActivity(Activity activity, String customerCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailActivity.class);
        intent.putExtra("customer_code", customerCode);
        activity.startActivityForResult(intent, 1638);
    }

    public static void startWithFragment(Fragment fragment, String customerCode) {
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailActivity.class);
        intent.putExtra("customer_code", customerCode);
        fragment.startActivityForResult(intent, 1638);
    }

    /**
     * Unlike the other starters, the caller picks the request code, and the restore flag puts the
     * screen into restoreMode.
     */
    public static void startRestoreWithFragment(Fragment fragment, String customerCode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), CustomerDetailActivity.class);
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("restore", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The context must be an Activity; the cast fails for any other Context.
     */
    public static void startWithContext(Context activity, String customerCode) {
        checkAndOpen((Activity) activity, customerCode);
    }


    /**
     * Looks up the customer's authority on an io thread and opens the matching screen on the main
     * thread. The activity is held weakly so the pending request does not keep it alive, and each
     * callback returns early once it is gone or finishing.
     */
    public static void checkAndOpen(final Activity activity, final String customerCode) {
        final WeakReference<Activity> reference = new WeakReference<>(activity);

        Single.fromCallable(new Callable<CustomerAuthority>() {
            @Override
            public CustomerAuthority call() throws Exception {
                // The callback stores its result in the holder, and the holder's value is returned
                // as soon as getAuthority returns.
                final ResultHolder<CustomerAuthority> holder = new ResultHolder<>();

                CustomerRepository repository = new CustomerRepository();
                repository.getAuthority(customerCode, new DataCallback<CustomerAuthority>() {
                    @Override
                    public void onSuccess(CustomerAuthority customerAuthority) {
                        holder.setValue(customerAuthority);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // Throwing here turns a failure into an exception, which ends in the error
                        // consumer below as a network failure toast.
                        throw new RuntimeException(message);
                    }
                });

                return holder.getValue();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CustomerAuthority>() {
                    @Override
                    public void accept(@NonNull CustomerAuthority authority) throws Exception {
                        Activity activity = reference.get();
                        if (null == activity || activity.isFinishing()) {
                            return;
                        }

                        // The checks run in order: an invalid status shows the deleted toast;
                        // status "20" opens the public sea screen; otherwise the customer must be
                        // authorized and have status "0", so for example an authorized customer
                        // with status "10" still gets the no-permission toast.
                        if (authority.isInvalidStatus()) {
                            ToastUtils.showLong(activity, StringResolver.getString(R.string.gaikehuyishanchu));
                            return;
                        }

                        if ("20".equals(authority.getStatus())) {
                            // 公海客户
                            PublicSeaCustomerDetailActivity.startDetail(activity, customerCode);
                            return;
                        }

                        // 普通客户
                        if (!authority.isAuthorized() || !"0".equals(authority.getStatus())) {
                            ToastUtils.showLong(activity, StringResolver.getString(R.string.wuquanxianchakangaikehu));
                            return;
                        }

                        CustomerDetailActivity.startWithActivity(activity, customerCode);
                    }
                }
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Activity activity = reference.get();
                        if (null == activity || activity.isFinishing()) {
                            return;
                        }

                        ToastUtils.showLong(activity, StringResolver.getString(R.string.wangluolianjieshibai));
                    }
                }
        );
    }

    @Override
    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * The activity registers for EventBus here, and onDestroy unregisters it.
     */
    private void initData() {
        this.activity = this;
        helper = new CustomerVisitHelper(this);
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        helper.setCustomerRepository((CustomerRepository) dataSource);
        Intent intent = getIntent();
        customerCode = intent.getStringExtra("customer_code");
        // A missing code shows a dialog that finishes on confirm, but setup goes on and the
        // presenter is still built with the empty code.
        if (TextUtils.isEmpty(customerCode)) {
            new MessageDialog(activity, StringResolver.getString(R.string.wenxintishi), StringResolver
                    .getString(R.string.wufahuoqukehuxinxi)).setOnConfirmListener(new MessageDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    CustomerDetailActivity.this.finish();
                }
            }).show();
        }
        restoreMode = intent.getBooleanExtra("restore", false);
        projectUserDefine = new LocalSettingsStore().getSetting("hqcrm_projectuserdefine");

        presenter = new CustomerDetailPresenter2(this, customerCode);
    }

    /**
     * Binds views and listeners only; the header text and tabs are filled later by bindDetail once
     * the presenter delivers the detail.
     */
    private void initViews() {
        setContentView(R.layout.act_customer_detail);

        topLeft = (TextView) findViewById(R.id.tv_top_left);
        topName = (TextView) findViewById(R.id.tv_top_name);
        topName.setVisibility(View.GONE);
        topRightIcon = (ImageView) findViewById(R.id.iv_top_right);

        customerName = (TextView) findViewById(R.id.customer_name);
        customerLoc = (TextView) findViewById(R.id.customer_loc);

        topIcon = (ImageView) findViewById(R.id.iv_top);

        viewPager = (IndexViewPager) findViewById(R.id.viewpager);

        viewPager.setScanScroll(true);
        recoveryView = (TextView) findViewById(R.id.tv_recovery);
        topLeft.setOnClickListener(this);
        topRightIcon.setOnClickListener(this);
        topIcon.setOnClickListener(this);
        recoveryView.setOnClickListener(this);

        tabLayout = (SmartTabLayout) findViewById(R.id.customer_detail_tablayout);

        btnNew = findViewById(R.id.btn_new);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showBottomMenu();
            }
        });

        // In restore mode the add and menu entries are hidden and the recovery button is shown; in
        // normal mode the recovery view keeps whatever visibility the layout gives it.
        if (restoreMode) {
            btnNew.setVisibility(View.GONE);
            recoveryView.setVisibility(View.VISIBLE);
            topRightIcon.setVisibility(View.GONE);
        } else {
            btnNew.setVisibility(View.VISIBLE);
            topRightIcon.setVisibility(View.VISIBLE);
        }


        topLeftBackArrow = (ImageView) findViewById(R.id.top_left_back_arrow);
        topLeftBackArrow.setOnClickListener(this);

        backDrawable = StringResolver.getDrawable(R.drawable.title_back);
        // Each back drawable gets explicit bounds from its minimum size, which a drawable needs
        // before it can be drawn where no view sizes it.
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable
                .getMinimumHeight());

        backWhiteDrawable = StringResolver.getDrawable(R.drawable.title_back_white);
        backWhiteDrawable.setBounds(0, 0, backWhiteDrawable.getMinimumWidth(), backWhiteDrawable
                .getMinimumHeight());

        topBar = (RelativeLayout) findViewById(R.id.customer_topbar);

        appBar = (AppBarLayout) findViewById(R.id.customer_appbar);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // percent is the collapsed share of the header, from 0 when open to 1 when fully
                // collapsed; for max 300 and offset -150 it is 0.5. With max 0 and offset 0 the
                // division gives NaN, and the int cast then gives alpha 0.
                int max = appBarLayout.getTotalScrollRange();
                float percent = (float) (-offset / (max * 1.0));

                // Pull-to-refresh on the current page works only while the header is fully open;
                // the title text appears only once it is fully collapsed.
                if (0 == offset) {
                    topName.setVisibility(View.GONE);
                    setSwipeEnabled(true);
                } else if (Math.abs(offset) >= max) {
                    topName.setVisibility(View.VISIBLE);
                    setSwipeEnabled(false);
                } else {
                    setSwipeEnabled(false);
                }

                // top bar background fades in as the header collapses
                int colorAlpha = (int) (255 * percent);
                int[] colors = new int[]{Color.argb(colorAlpha, 0xfd, 0x72, 0x67),
                        Color.argb(colorAlpha, 0xef, 0x4d, 0x48)};
                GradientDrawable backDrawable = new GradientDrawable(GradientDrawable
                        .Orientation.LEFT_RIGHT, colors);
                StringResolver.setBackground(topBar, backDrawable);

                // The listener set through setScrollListener receives every raw offset.
                if (null != scrollListener) {
                    scrollListener.onScroll(offset);
                }
            }
        });
        // Tapping the collapsed bar or its title expands the header again.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                appBar.setExpanded(true);
            }
        });
        topName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                appBar.setExpanded(true);
            }
        });

        helper.setCallback(new CustomerVisitHelper.VisitCallback() {
            @Override
            public void onLoadingSchedules() {
            }

            @Override
            public void onCustomerMissing() {
                CustomerDetailActivity.this.finish();
            }

            @Override
            public void onError(String text) {
                showMessage(text);
            }

            // A location change from the visit flow reloads only the detail, not the whole page.
            @Override
            public void onLocationUpdated() {
                reloadData();
            }

            @Override
            public void onDialogDismissed() {
            }
        });

        bigImageView = findViewById(R.id.u8_big_iv);

    }

    /**
     * Builds the add menu from what the user may do: the opportunity item only with opportunity
     * permission, the follow record item always, the schedule and visit items only with visit
     * permission, and the accompany item only when the customer also allows it. With visit
     * permission and an accompany-enabled customer, that is five items.
     */
    private void showBottomMenu() {
        final CustomerDetail detail = getCustomerDetail();
        // Without a loaded detail no item can work, so a confirm dialog finishes the screen.
        if (detail == null) {
            DialogFragmentUtils.showSingleConfirmWithButtonAndListener(getSupportFragmentManager(), StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi),
                    StringResolver.getString(R.string.queding), new DialogChoiceListener() {
                        @Override
                        public void onChoice() {
                            finish();
                        }
                    });
            return;
        }

        boolean hasVisitPermission = VisitPermissions.hasVisitPermission();

        List list = new ArrayList<>();
        int color = ContextCompat.getColor(this, R.color.content_text);

        if (ProjectPermission.canCreateOpportunity())
            list.add(BottomMenuDlgFragment.createItem(
                    getString(R.string.xinjian) + projectUserDefine,
                    color, R.drawable.new_business,
                    new Runnable() {
                        public void run() {
                            Intent intent = new Intent(CustomerDetailActivity.this,
                                    ProjectNewOrEditActivity.class);
                            intent.putExtra("PARAM_CUSTOMERCODE",
                                    detail.getCode());
                            intent.putExtra("PARAM_CUSTOMERNAME",
                                    detail.getName());
                            startActivity(intent);
                        }
                    }));
        list.add(BottomMenuDlgFragment.createItem(
                getString(R.string.genjinjilu),
                color, R.drawable.popup_followuprecord_normal,
                new Runnable() {
                    @Override
                    public void run() {
                        openFollowRecord();
                    }
                }));

        if (hasVisitPermission) {
            list.add(BottomMenuDlgFragment.createItem(getString(R.string.xinzengricheng), color,
                    R.drawable.popup_scheduleplan_normal_2, new Runnable() {
                        @Override
                        public void run() {
                            if (checkDetailLoaded()) {
                                // The new schedule flow opens the editor with type 1 and request
                                // 10005, whose result 1005 is handled in onActivityResult;
                                // otherwise the four-item action sheet is shown.
                                if (FeatureSwitch.isNewScheduleEnabled()) {
                                    Intent intent = new Intent();
                                    intent.setClass(CustomerDetailActivity.this,
                                            AddOrEditScheduleActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("titleName", StringResolver.getString(R.string.xinzengbaifang));
                                    intent.putExtra("cusCode", detail.getCode());
                                    intent.putExtra("cusName", detail.getName());
                                    CustomerDetailActivity.this.startActivityForResult(intent,
                                            10005);
                                } else {
                                    showAddVisitMenu(detail);
                                }
                            }
                        }
                    }));
        }
        if (hasVisitPermission) {
            list.add(BottomMenuDlgFragment.createItem(presenter.getFollowButtonText(), color,
                    R.drawable.popup_scheduletemp_normal, new Runnable() {
                        @Override
                        public void run() {
                            // The visit and accompany items start the same visit check and differ
                            // only in the commit-after-choose flag, false here and true for
                            // accompanying.
                            helper.setCommitAfterChoose(false);
                            helper.startVisitCheck();
                        }
                    }));
        }
        if (hasVisitPermission && detail.isAcVisit()) {
            list.add(BottomMenuDlgFragment.createItem(StringResolver.getString(R.string.kaishipeifang), color,
                    R.drawable.tabbar_detailspopup_accompany_the_visit_normal, new Runnable() {
                        @Override
                        public void run() {
                            helper.setCommitAfterChoose(true);
                            helper.startVisitCheck();
                        }
                    }));
        }

        BottomMenuDlgFragment.show(getSupportFragmentManager(), list);
    }

    protected CustomerDetail getCustomerDetail() {
        return presenter.getCustomer();
    }

    /**
     * A full refresh through the presenter, unlike reloadData, which refreshes only the detail.
     */
    protected void loadData() {
        presenter.onRefresh();

        GuideTraceLogger.trace(this, "guide_explain_from_customer_detail");
    }

    private void reloadData() {
        presenter.refreshDetail();
    }

    /**
     * Called during header scrolling; before bindDetail fills the pages the list is empty, and the
     * size guard returns early.
     */
    private void setSwipeEnabled(boolean enable) {
        if (null == viewPager) {
            return;
        }

        int index = viewPager.getCurrentItem();
        if (fragments.size() <= index)
            return;

        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SwipeToLoadCallback) {
            ((SwipeToLoadCallback) fragment).setRefreshEnabled(enable);
        }
    }

    private void dismissDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses one loading dialog and dismisses a showing one before showing it again.
     */
    private void showDialog() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Builds the header and tab pages from the presenter's current detail. A deleted customer
     * outside restore mode gets a dialog that finishes the screen, and no pages are built.
     */
    protected void bindDetail() {
        final CustomerDetail detail = getCustomerDetail();
        if (detail.isDeleted() && !restoreMode) {
            if (isAlive()) {
                new MessageDialog(this).setTitle(StringResolver.getString(R.string.wenxintishi)).setMessage(
                        StringResolver.getString(R.string.gaikehuyijingbeishanchu)).setConfirmText(
                        StringResolver.getString(R.string.queding)).setOnConfirmListener(new MessageDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        CustomerDetailActivity.this.finish();
                    }
                }).show();
            }
            return;
        }
        topName.setText(detail.getName());
        customerName.setText(detail.getName());

        topIcon.setSelected(detail.isFollowed());
        bigImageView.setVisibility(detail.isU8Customer() ? View.VISIBLE : View.GONE);

        // The address falls back to the location description; with neither, the view turns
        // INVISIBLE so it keeps its space in the layout.
        String address = null;

        if (!TextUtils.isEmpty(detail.getAddress())) {
            address = detail.getAddress();
        } else if (!TextUtils.isEmpty(detail.getLocDesc())) {
            address = detail.getLocDesc();
        }

        if (!TextUtils.isEmpty(address)) {
            customerLoc.setVisibility(View.VISIBLE);
            customerLoc.setText(address);
        } else {
            customerLoc.setVisibility(View.INVISIBLE);
        }

        if (presenter.canShowMenu(detail, showAll) || restoreMode) {
            topRightIcon.setVisibility(View.VISIBLE);
        } else {
            topRightIcon.setVisibility(View.GONE);
        }

        final List<String> titles = new ArrayList<>();
        // Page ids come from FragmentTags for each fragment, the same scheme getSwitcherTag uses
        // below to find fragments the manager already holds, so restored fragments are reused
        // instead of duplicated.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(fragmentManager, fragments, titles) {
            @Override
            public long getItemId(int position) {
                return FragmentTags.getFragmentId(getItem(position));
            }
        };

        int viewPagerId = viewPager.getId();

        Fragment fragment = fragmentManager.findFragmentByTag(FragmentTags.getSwitcherTag(viewPagerId, BaseInfoFragment.class));
        if (fragment == null) {
            baseInfoFragment = BaseInfoFragment.newInstance(detail, restoreMode, showAll);
        } else {
            baseInfoFragment = (BaseInfoFragment) fragment;
        }

        // Basic info is always page 0; the follow and work pages follow only when showAll or the
        // detail allows viewing follow info, and the opportunity page is always last, giving two
        // or four tabs.
        fragments.add(baseInfoFragment);
        titles.add(getString(R.string.jibenxinxi));

        if (showAll || detail.canViewFollowInfo()) {
            fragment = fragmentManager.findFragmentByTag(FragmentTags.getSwitcherTag(viewPagerId, FollowDynamicFragment.class));
            if (fragment == null) {
                followDynamicFragment = FollowDynamicFragment.newInstance2(customerCode, detail);
            } else {
                followDynamicFragment = (FollowDynamicFragment) fragment;
            }

            fragments.add(followDynamicFragment);
            titles.add(getString(R.string.genjindongtai));

            fragment = fragmentManager.findFragmentByTag(FragmentTags.getSwitcherTag(viewPagerId, WorkFragment.class));
            if (fragment == null) {
                workFragment = WorkFragment.newInstance(customerCode, detail.getName(), showAll);
            } else {
                workFragment = (WorkFragment) fragment;
            }

            fragments.add(workFragment);
            titles.add(getString(R.string.gongzuoneirong));
        }

        fragment = fragmentManager.findFragmentByTag(
                FragmentTags.getSwitcherTag(viewPagerId, BusinessOpportunityFragment.class));
        if (fragment == null) {
            businessOpportunityFragment = BusinessOpportunityFragment.newInstance(customerCode,
                    detail.getName());
        } else {
            businessOpportunityFragment = (BusinessOpportunityFragment) fragment;
        }
        fragments.add(businessOpportunityFragment);
        titles.add(getString(R.string.kehu) + ProjectNameLabels.getProjectName());

        viewPager.setAdapter(adapter);
        // A limit of 3 pages on each side keeps all four possible pages alive.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Pushes an edited detail into the header and the pages already built, without rebuilding the
     * tabs or rechecking deletion; the top title keeps its text.
     */
    protected void refreshDetail2() {
        final CustomerDetail detail = getCustomerDetail();
        customerName.setText(detail.getName());


        topIcon.setSelected(detail.isFollowed());
        bigImageView.setVisibility(detail.isU8Customer() ? View.VISIBLE : View.GONE);

        String address = null;

        if (!TextUtils.isEmpty(detail.getAddress())) {
            address = detail.getAddress();
        } else if (!TextUtils.isEmpty(detail.getLocDesc())) {
            address = detail.getLocDesc();
        }

        if (!TextUtils.isEmpty(address)) {
            customerLoc.setVisibility(View.VISIBLE);
            customerLoc.setText(address);
        } else {
            customerLoc.setVisibility(View.INVISIBLE);
        }

        // Each page is updated only if bindDetail has created it.
        if (baseInfoFragment != null) {
            baseInfoFragment.setDetail(detail);
        }

        if (followDynamicFragment != null) {
            followDynamicFragment.onCustomerLoaded(detail);
        }

        if (workFragment != null) {
            workFragment.reload();
        }

        if (businessOpportunityFragment != null) {
            businessOpportunityFragment.refreshData();
        }


    }

    @Override
    public void showDetail(CustomerDetail detail) {
        helper.setCustomerDetail(detail);
        bindDetail();
    }

    @Override
    public void setFollowed(boolean followed) {
        // Toggled instead of set, so the result tells the caller whether the net follow state
        // differs from when the screen opened.
        followStateChanged = !followStateChanged;
        topIcon.setSelected(followed);
    }

    @Override
    public void showEditedDetail(CustomerDetail detail) {
        // show the updated detail
        helper.setCustomerDetail(detail);
        refreshDetail2();
    }

    @Override
    public void openPublicSeaDetail(String code) {
        PublicSeaCustomerDetailActivity.startDetail(this, code);
        finish();
    }

    /**
     * Requires a loaded detail; the followers are stored on it and sent to the presenter.
     */
    public void updateFollowers(List<CustomerFollower> followers) {
        CustomerDetail detail = getCustomerDetail();
        detail.setCustomerFollower(followers);
        presenter.updateFollowers(detail.getCode(), followers);
    }

    /**
     * The flag is cleared before reloading, so one queued request causes exactly one reload.
     */
    private void checkPendingReload() {
        if (needReload) {
            needReload = false;
            reloadData();
        }
    }

    private boolean guideShown = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The guide runs once per activity instance on first focus; its second step, pointing at
        // the tabs, appears only when the first step's next button is pressed.
        if (hasFocus && !guideShown) {
            String content = StringResolver.getString(R.string.diyibu_nzheili_keyi);
            if (VisitPermissions.hasVisitPermission()) {
                content += StringResolver.getString(R.string.kaishibaifanghexinzengricheng_);
            }
            GuideDialog guideDialog = GuideDialogHelper.show(this, VisitPermissions.hasVisitPermission() ? btnNew : btnNew, 0, content, "guide_dialog_from_customer_detail");
            if (guideDialog != null) {
                guideDialog.setOnGuideNextListener(new GuideDialog.OnGuideNextListener() {
                    @Override
                    public void onNext() {
                        GuideDialogHelper.show(CustomerDetailActivity.this, tabLayout, 1, StringResolver.getString(R.string.dierbu) + StringResolver.getString(R.string.keyichakanweiraokehu_), "guide_dialog_from_customer_detail_workstate");
                    }
                });
            }
            guideShown = true;
        }
    }

    /**
     * True only for a loaded detail whose status is 1.
     */
    public boolean isAvailable() {
        CustomerDetail detail = getCustomerDetail();
        return null != detail && detail.getStatus() == 1;
    }

    @Override
    public void showMessage(String content) {
        ToastUtils.showShort(this, content);
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showToast(String message) {
        showMessage(message);
    }

    @Override
    public void showLoadingDialog() {
        showLoading();
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    @Override
    public void refreshDetail() {
        reloadData();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showCannotUnfollowDialog() {
        // The message format takes the project name three times; if formatting throws, the
        // unformatted string is shown instead.
        final String projectUserDefineName = presenter.getProjectUserDefineName();
        String msg = null;
        try {
            msg = getString(R.string.customer_detail_dlg_msg, projectUserDefineName,
                    projectUserDefineName, projectUserDefineName);
        } catch (Exception e) {
            msg = getString(R.string.customer_detail_dlg_msg);
        }
        DialogFragmentUtils.showSingleConfirm(getSupportFragmentManager(), msg, getString(R.string.i_know));
    }

    @Override
    public void showDeleteConfirm() {
        // The delete confirmation appears only with a loaded detail and a live activity;
        // confirming asks the presenter to delete the customer.
        if (checkDetailLoaded() && isAlive()) {
            new ConfirmDialogBuilder(this)
                    .setMessage(R.string.shanchuhoubukehuifu_queding)
                    .setCancelText(R.string.quxiao)
                    .setConfirmText(R.string.shanchu)
                    .setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            presenter.deleteCurrentCustomer();
                        }
                    }).show();
        }
    }

    @Override
    public void showFollowUpInfo(CustomerFollowUpInfo info) {
        updateFollowers(info.getFollowUpList());
        // Requires bindDetail to have created the basic info page.
        baseInfoFragment.updateFollowerCount(info.getRefEmployees(), info.getFollowUpCount());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == topLeft || v == topLeftBackArrow) {
            finishWithResult();
        } else if (v == topIcon) {
            if (checkDetailLoaded()) {
                // The icon's selected state mirrors the follow state, so a selected icon means the
                // tap unfollows.
                if (topIcon.isSelected()) {
                    presenter.unfollow();
                } else {
                    presenter.follow();
                }
            }
        } else if (v == topRightIcon) {
            // While the customer base info module is upgrading, the server state dialog replaces
            // the menu.
            if (ServerStateManager.getInstance().isUpgrading("M_CUSTOMER_BASE_INFO")) {
                showServerStateDialog();
            } else {
                presenter.showMenu(getCustomerDetail(), showAll);
            }
        } else if (v == recoveryView) {

            // Opens a picker to choose who receives the restored customer; the picker's result
            // arrives as request 4624 and is handled by onRestoreResult.
            List list = new ArrayList<String>();
            list.add("F_CONTACT");
            list.add("F_CUSTOMER");
            DataPickerBuilder builder = DataPickerBuilder.create()
                    .setTitle(StringResolver.getString(R.string.fenpeikehu))
                    .setSelectType(0).setEntityTypes(list);

            if (FeatureSwitch.isNewPickerEnabled()) {
                builder.setScene(103)
                        .setInterpolater(new CustomerRestoreBizInterpolater());
            } else {
                builder.setScene(14);
            }
            Bundle bundle = builder.build().toBundle();
            bundle.putString("mMembers", "");
            bundle.putString("customerCode", customerCode);
            DataPickerLauncher.startForResult(activity, 4624, bundle);
        }
    }

    /**
     * The action sheet is built once and reused; items 0 to 3 open the schedule editor with types
     * 1 to 4 and request 200, whose OK or 300 result queues a reload.
     */
    public void showAddVisitMenu(final CustomerDetail detail) {
        if (isAlive()) {
            addMenuDetail = detail;
            if (addMenuDialog == null) {
                ActionSheetBuilder.ActionSheetItem[] menux = new ActionSheetBuilder.ActionSheetItem[4];
                menux[0] = new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinzengbaifang), StringResolver
                        .getDrawable(R.drawable.im_add_visit_btn));
                menux[1] = new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinzengrenwu), StringResolver
                        .getDrawable(R.drawable.im_add_task_btn));
                menux[2] = new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinzenghuiyi), StringResolver
                        .getDrawable(R.drawable.im_add_meeting_btn));
                menux[3] = new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinzengpeixun), StringResolver
                        .getDrawable(R.drawable.im_add_train_btn));

                addMenuDialog = new ActionSheetBuilder(this)
                        .setItems(menux)
                        .setCancelText(R.string.quxiao);
                addMenuDialog.setOnItemClickListener(new ActionSheetBuilder.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(ActionSheetBuilder.ActionSheetItem item, int index) {
                        CustomerDetail detail = addMenuDetail;
                        switch (index) {
                            case 0:
                                AddOrEditScheduleActivity.startForResult(activity,
                                        1, detail.getCode(), detail
                                                .getName(), 200);
                                break;
                            case 1:
                                AddOrEditScheduleActivity.startForResult(activity,
                                        2, detail.getCode(), detail
                                                .getName(), 200);
                                break;
                            case 2:
                                AddOrEditScheduleActivity.startForResult(activity,
                                        3, detail.getCode(), detail
                                                .getName(), 200);
                                break;

                            case 3:
                                AddOrEditScheduleActivity.startForResult(activity,
                                        4, detail.getCode(), detail.getName(), 200);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            if (addMenuDialog.isShowing()) {
                addMenuDialog.dismiss();
            }
            addMenuDialog.show();
        }
    }

    /**
     * Returns RESULT_OK with the follow toggle flag; back press and both back controls end here.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("follow_state_change", this.followStateChanged);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // 返回Intent
        finishWithResult();
    }

    /**
     * Shows a dialog that finishes the screen when no detail is loaded, and returns whether one
     * is.
     */
    private boolean checkDetailLoaded() {
        if (getCustomerDetail() == null) {
            new MessageDialog(this).setTitle(StringResolver.getString(R.string.wenxintishi)).setMessage(StringResolver
                    .getString(R.string.wufahuoqukehuxinxi)).setConfirmText(
                    StringResolver.getString(R.string.queding)).setOnConfirmListener(new MessageDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    CustomerDetailActivity.this.finish();
                }
            }).show();
            return false;
        }
        return true;
    }

    private void openFollowRecord() {
        if (checkDetailLoaded()) {
            CustomerFollowRecordCreateActivity.startForResult(this, 300, customerCode);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        helper.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When pages exist, the card scanner gets the first chance at the result, with the current
        // contact count; if it handles it, nothing else runs. With no pages the scanner is
        // skipped, so the basic info page is never touched before it exists.
        if (this.fragments == null || this.fragments.isEmpty() || !CardScanner.handleResult(this,
                requestCode, resultCode, data, CardScanner.MODE_CONTACT, baseInfoFragment.getContacts().size())) {
            if (requestCode == 1001) {
                onFollowResult(resultCode, data);
            } else if ((200 == requestCode && (300 == resultCode || Activity.RESULT_OK == resultCode))
                    || 400 == requestCode) {
                needReload = true;
            } else if (10005 == requestCode && 1005 == resultCode) {
                // A missing Intent passes 0 as the update time.
                onScheduleUpdated((data != null) ? data.getLongExtra("updateTime", 0) : 0);
            } else if (4624 == requestCode) {
                onRestoreResult(resultCode);
            } else {
                helper.handleActivityResult(requestCode, resultCode, data);
            }

            // The presenter sees every result the scanner did not handle, after the routing above.
            if (null != presenter) {
                presenter.onAssignResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Only RESULT_OK acts: it shows success, returns the code when a detail was loaded, and
     * finishes; other results leave the screen open.
     */
    private void onRestoreResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            ToastUtils.showShort(activity, StringResolver.getString(R.string.huifuchenggong));
            if (getCustomerDetail() != null) {
                Intent intent = new Intent();
                intent.putExtra("code", customerCode);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    private void onScheduleUpdated(long updateTime) {
        // Only the first schedule list among the manager's fragments is refreshed.
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment f : fragments) {
            if (f instanceof ScheduleListFragment) {
                ((ScheduleListFragment) f).refreshSchedules(updateTime);
                break;
            }
        }
        presenter.refreshFollowButtonText();
        needRefresh = true;
        EventBus.getDefault().post(new CustomerRawLoader());
    }

    private void onFollowResult(int resultCode, Intent data) {
        // A result of 0, RESULT_CANCELED, or one without an Intent queues nothing.
        if (resultCode != 0) {
            if (data != null) {
                needReload = true;
            }
        }
    }

    @Override
    public void showFollowHint() {
        if (isAlive()) {
            new FollowHintDialog(this)
                    .setIcon(R.drawable.customer_popup_focus)
                    .setTitle(R.string.zhongdianguanzhu)
                    .setMessage(R.string.zhongdianguanzhudekehu_jiangzai)
                    .setButtonText(R.string.wozhidaole)
                    .show();
        }
    }

    @Override
    public boolean isCustomerEditable() {
        return null != baseInfoFragment && baseInfoFragment.isDetailLoaded();
    }

    public void onEventMainThread(ProjectEntity projectEntity) {
        if (workFragment != null) {
            workFragment.reload();
        }
    }

    private void showServerStateDialog() {
        new ServerStateDialog(this).show();
    }

    /**
     * Reloads only after a 200 status for the customer base info module or for all modules.
     */
    public void onEventMainThread(ServerStateEvent event) {
        int code = event.getCode();
        String modules = event.getModules();
        if (code == 200 &&
                ("M_CUSTOMER_BASE_INFO".equals(modules)
                        || "all".equals(modules))) {
            reloadData();
        }

    }

    public void onEventMainThread(EventBusObject event) {
        switch (event.getType()) {
            // These event types queue a reload, run at once when resumed or else in the next
            // onResume; type 1022 goes to the visit helper.
            case 1017:
            case 1025:
            case 1026:
                needReload = true;
                if (isResumed) {
                    checkPendingReload();
                }
                break;
            case 1022:
                helper.onEvent(event);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ScheduleChangedEvent event) {
        presenter.refreshFollowButtonText();
    }

    /**
     * Same add-visit sheet as the schedule item, opened only when a detail is loaded.
     */
    @Override
    public void onAddVisitClick() {
        if (checkDetailLoaded()) {
            showAddVisitMenu(getCustomerDetail());
        }
    }

}
