/*
 * Shows one customer's detail screen. The customer code from the launching intent is fetched
 * through the injected CustomerDataSource on BackgroundExecutor, cached in DataStore under
 * CustomerUtils.cacheKey, and bound on the UI thread into a header and a tabbed pager of base
 * info, work record, related work and more-news pages. The static start helpers first offer the
 * launch to CustomerDetailDelegate, and the code-only variants check authority before starting the
 * activity. Following, deleting, restoring members and creating schedules call the repository off
 * the UI thread and report back through runOnUiThread. EventBus events and activity results set
 * needRefresh, which onResume, or an event arriving while resumed, turns into refreshCustomer.
 * Finishing returns follow and update flags to the caller.
 */
package com.talnodex.customer.page.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.Event;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.customer.data.entity.CustomerAuthority;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.loader.CustomerRawLoader;
import com.talnodex.customer.data.loader.CustomerStringLoader;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.detail.CustomerDetailDelegate;
import com.talnodex.customer.helper.CustomerUtils;
import com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment;
import com.talnodex.customer.page.detail.morenews.CustomerMoreNewsFragment;
import com.talnodex.customer.page.detail.relatedwork.CustomerRelatedWorkFragmentNew;
import com.talnodex.customer.page.detail.workrecord.CustomerWorkRecordFragment;
import com.talnodex.customer.page.detail.workrecord.WorkRecordListener;
import com.talnodex.customer.page.follow_record.CustomerFollowRecordCreateActivity;
import com.talnodex.customer.utils.CustomerRestoreBizInterpolater;
import com.talnodex.data.DataStore;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.deprecated._customernew.activity.CustomerDetailView;
import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.deprecated._customernew.presenter2.CustomerDetailPresenter;
import com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter;
import com.talnodex.executivework.view.ExecuteWorkListActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.customer.CustomerImHelper;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.R;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.plugin.common.PluginCommonUtils;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.serverstate.ServerStateManager;
import com.talnodex.serverstate.widget.ServerStateDialog;
import com.talnodex.template.GuideDialogHelper;
import com.talnodex.template.GuideTraceLogger;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.ToastUtils;
import com.talnodex.util.card.CardScanner;
import com.talnodex.visit.customer.CustomerVisitHelper;
import com.talnodex.visit.event.ScheduleChangedEvent;
import com.talnodex.visit.event.TemplateChosenEvent;
import com.talnodex.visit.event.TemplateSelectedEvent;
import com.talnodex.visit.fragment.ScheduleListFragment;
import com.talnodex.visit.util.VisitPermissions;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadHost;
import com.talnodex.widget.GuideDialog;
import com.talnodex.widget.IndexViewPager;
import com.talnodex.widget.dialog.ActionSheetBuilder;
import com.talnodex.widget.dialog.ConfirmDialogBuilder;
import com.talnodex.widget.dialog.FocusGuideDialog;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.dialog.MessageDialog;
import com.talnodex.widget.ptrListview.PtrScrollListener;
import com.talnodex.widget.ptrListview.ScrollListenerHost;
import com.talnodex.work.ui.activity.NewProjectActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements the fragment and presenter callback interfaces so that onDeleteClick, onAddSchedule
 * and finishWithUpdate reach this screen, and ScrollListenerHost so that one registered listener
 * receives every app bar offset.
 */
public class CustomerDetailActivity extends UserTrackActivity implements View.OnClickListener, WorkRecordListener, CustomerDetailView, ScrollListenerHost {

    private TextView newProjectButton;


    /**
     * Set through setScrollListener. While it is null, app bar offsets are not forwarded anywhere.
     */
    private PtrScrollListener scrollListener;
    private CustomerWorkRecordFragment workRecordFragment;
    private CustomerRelatedWorkFragmentNew relatedWorkFragment;
    private CustomerMoreNewsFragment moreNewsFragment;
    private IndexViewPager viewPager;
    /**
     * Pages in tab order, appended by bindCustomerInfo. Once bound, index 0 is the base info
     * fragment, which onActivityResult casts. The page-change listener and setSwipeEnabled index
     * into this list with the pager's current position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    public FragmentManager fragmentManager;

    /**
     * Filled by SOSApplication.inject in initFields through the generated inject adapter. Every
     * call on it in this class, except the setFollow calls in finishWithUpdateResult, is made
     * inside a BackgroundExecutor task.
     */
    @Inject
    CustomerDataSource mRepository;
    /**
     * Null until the first getCustomerDetail callback assigns it. It is written from that callback
     * and read on the UI thread, so user actions check it through checkCustomerLoaded before using
     * it.
     */
    public CustomerDetail customerDetail;
    private boolean unusedFlag = false;
    /**
     * Created and attached to this view in initFields, and detached in onDestroy.
     */
    ICustomerDetailPresenter presenter;
    private com.talnodex.customer.data.util.CustomerAuthority labelManager;

    private Activity activity;
    /**
     * Taken from the "code" intent extra. It keys the repository calls and the DataStore cache
     * entry that onDestroy removes.
     */
    private String customerCode;
    private Context context;
    private TextView customerLocView;
    private RelativeLayout topBar;
    private AppBarLayout appBarLayout;
    private LoadingDialog loadingDialog;
    private boolean hasChanged;
    private TextView visitButton;
    protected TextView topNameView;
    private TextView customerNameView;
    protected View visitBtnLayout;
    private TextView topLeftButton;
    protected ImageView topRightIcon;
    protected ImageView topIcon;
    private TextView followButton;
    private TextView recoveryButton;
    protected CustomerBaseInfoFragment baseInfoFragment;
    ImageView topLeftBackArrow;
    Drawable titleBackDrawable;
    Drawable titleBackWhiteDrawable;
    private TextView workButton;
    private TextView executeWorkButton;
    /**
     * Starts as true and is overwritten from customerDetail.isShareType() on each bind or refresh.
     * bindCustomerInfo passes it to CustomerBaseInfoFragment.newInstance.
     */
    protected boolean isAuthorized = true;
    /**
     * This class never changes it. When it is false, the pager has three tabs and the tag indexes
     * of the later pages shift down by one, so related work takes item id 1 instead of 2.
     */
    protected boolean withWorkRecord = true;
    /**
     * Set by onScheduleUpdated. It makes finishWithUpdateResult report "update" even when the
     * caller passes false.
     */
    private boolean needUpdate;

    /**
     * Keeps the two-step guide in onWindowFocusChanged to one attempt per activity instance.
     */
    private boolean guideShown = false;
    private TabLayout tabLayout;

    /**
     * Recomputed by updateMemberFlag on each refresh in CRM mode.
     */
    private boolean isMember;// 是否客户分配人员

    /**
     * Read from the "restore" extra, which only startForResult sets. In initViews it shows the
     * recovery button and hides the menu icon. In bindCustomerInfo it lets a deleted customer be
     * shown and makes the menu icon visible.
     */
    private boolean restore = false;// 是否恢复公共池客户
    private TextView crmProjectButton;
    /**
     * Drafts last returned by getDrafts, handed to visitHelper. The list is replaced on the UI
     * thread each time the drafts load.
     */
    private List<ScheduleDraft> followStates = new ArrayList<>();

    /**
     * Flipped on every successful follow or unfollow, so following and then unfollowing returns it
     * to false. It is reported to the caller as follow_state_change.
     */
    private boolean followStateChanged;
    /**
     * Set by events and activity results, and consumed by refreshIfNeeded, which clears it before
     * refreshing.
     */
    private boolean needRefresh;
    private ImageView u8SmallIcon;
    private ImageView u8BigIcon;
    private ImageView startIcon;
    /**
     * Built once in showAddMenu and reused for later shows.
     */
    private ActionSheetBuilder addMenu;
    private CustomerVisitHelper visitHelper;

    /**
     * Tells the newly selected page that it became visible. Every page is cast to BaseFragment, so
     * each fragment added to fragments must extend it, or a ClassCastException is thrown here.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            ((BaseFragment) fragments.get(position)).onPageSelected();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which initViews calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // initFields must run first: it creates visitHelper, injects mRepository and reads
        // customerCode and restore, and initViews and loadCustomerDetail depend on all of these.
        initFields();
        // Restores the visit state saved in onSaveInstanceState before any view or load uses
        // visitHelper.
        visitHelper.restoreState(savedInstanceState);
        initViews();
        loadCustomerDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drafts are reloaded on every resume. A refresh requested while the activity was paused
        // runs here.
        loadFollowStates();
        refreshIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initFields, so the onEventMainThread handlers stop
        // receiving events after destruction.
        EventBus.getDefault().unregister(this);
        hideLoadingDialog();
        visitHelper.dismissDialogs();
        //清理界面间传递的对象
        DataStore.getInstance().remove(CustomerUtils.cacheKey(customerCode));
        if (presenter != null) {
            presenter.detach();
        }
    }


    /**
     * The delegate gets the first chance to open the screen. Only when it returns false is this
     * activity started with request code 1638, so the caller's onActivityResult receives the
     * RESULT_OK and follow_state_change extra set by finishWithFollowState.
     */
    public static void start(Activity activity, String code) {
        if (CustomerDetailDelegate.getInstance().openFromActivity(activity, code)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailActivity.class);
        intent.putExtra("code", code);
        activity.startActivityForResult((intent), 1638);
    }

    /**
     * Same as start, except the result goes back to the fragment's onActivityResult.
     */
    public static void startFromFragment(Fragment fragment, String code) {
        if (CustomerDetailDelegate.getInstance().openFromFragment(fragment, code)) {
            return;
        }

        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent();
        intent.setClass(activity, CustomerDetailActivity.class);
        intent.putExtra("code", code);
        fragment.startActivityForResult((intent), 1638);
    }

    /**
     * Adds the restore extra, so the screen opens in restore mode with the recovery button, and
     * uses the caller's request code.
     */
    public static void startForResult(Fragment fragment, String code, int requestCode) {
        if (CustomerDetailDelegate.getInstance().openFromFragmentAt(fragment, code, requestCode)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), CustomerDetailActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("restore", true);// 从公共池恢复的客户
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Checks authority on a background thread before launching. An invalid status or a lack of
     * authority produces a toast, and otherwise the activity starts from inside the checkAuthority
     * callback. Toasts are posted only when the context is an Activity, since runOnUiThread needs
     * one; for other contexts those outcomes show nothing.
     */
    public static void startByCode(final Context context, final String code) {
        if (CustomerDetailDelegate.getInstance().openFromContext(context, code)) {
            return;
        }

        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new CustomerRepository().checkAuthority(code, new DataCallback<CustomerAuthority>() {
                    @Override
                    public void onSuccess(CustomerAuthority data) {
                        if (data.isInvalidStatus()) {// 失效状态特殊处理
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(context, StringResolver.getString(R.string.gaikehuyishanchu));
                                    }
                                });
                            }
                        } else {
                            if (data.isAuthorized()) {
                                Intent intent = new Intent();
                                intent.setClass(context, CustomerDetailActivity.class);
                                // A non-Activity context has no task for the new activity to join,
                                // so Android requires FLAG_ACTIVITY_NEW_TASK to start an activity
                                // from it.
                                if (!(context instanceof Activity)) {
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                intent.putExtra("code", code);
                                context.startActivity(intent);
                            } else {
                                if (context instanceof Activity) {
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(context, StringResolver.getString(R.string.wuquanxianchakangaikehu));
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        if (context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the message from the callback is shown as-is.
                                    ToastUtils.show(context, message);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Same authority flow as startByCode, but the Activity type lets every outcome show a long
     * toast. A failure shows a fixed string resource instead of the callback's message.
     */
    public static void startByCodeOnUi(final Activity activity, final String code) {
        if (CustomerDetailDelegate.getInstance().openFromContext((Context) activity, code)) {
            return;
        }

        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                new CustomerRepository().checkAuthority(code, new DataCallback<CustomerAuthority>() {
                    @Override
                    public void onSuccess(CustomerAuthority data) {
                        if (data.isInvalidStatus()) {// 失效状态特殊处理
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLong(activity, StringResolver.getString(R.string.gaikehuyishanchu));
                                }
                            });
                        } else {
                            if (data.isAuthorized()) {
                                Intent intent = new Intent();
                                intent.setClass(activity, CustomerDetailActivity.class);
                                intent.putExtra("code", code);
                                activity.startActivity(intent);
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showLong(activity, StringResolver.getString(R.string.wuquanxianchakangaikehu));
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLong(activity, StringResolver.getString(R.string.wangluolianjieshibai));
                            }
                        });
                    }
                });
            }
        });
    }


    @Override
    public void setScrollListener(PtrScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private void initFields() {
        activity = this;
        // The application context serves the toasts and IM conversation calls made from background
        // callbacks, and activity serves the dialogs.
        context = getApplicationContext();
        visitHelper = new CustomerVisitHelper(this);
        // From here on the onEventMainThread handlers receive events. The matching unregister call
        // is in onDestroy.
        EventBus.getDefault().register(this);
        // Must come before setCustomerRepository below, which reads the injected mRepository.
        SOSApplication.getInstance().inject(this);
        presenter = new CustomerDetailPresenter();
        presenter.attach(this);
        fragmentManager = getSupportFragmentManager();
        // The cast requires the injected source to be a CustomerRepository, or initFields throws a
        // ClassCastException.
        visitHelper.setCustomerRepository((CustomerRepository) mRepository);
        labelManager = new com.talnodex.customer.data.util.CustomerAuthority();

        Intent intent = getIntent();
        customerCode = intent.getStringExtra("code");
        // An empty code shows a dialog whose confirm finishes the activity. initFields does not
        // return early, so the views are still built and the load still starts with that code.
        if (TextUtils.isEmpty(customerCode)) {
            new MessageDialog(activity, StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi))
                    .setConfirmListener(new MessageDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    }).show();
        }
        restore = intent.getBooleanExtra("restore", false);
    }

    private void initViews() {
        setContentView(R.layout.activity_customer_detail);
        topLeftButton = (TextView) findViewById(R.id.tv_top_left);
        topNameView = (TextView) findViewById(R.id.tv_top_name);
        // The collapsed-bar title stays hidden until the app bar is fully collapsed; see
        // onOffsetChanged.
        topNameView.setVisibility( View.GONE);
        topRightIcon = (ImageView) findViewById(R.id.iv_top_right);
        customerNameView = (TextView) findViewById(R.id.customer_name);
        customerLocView = (TextView) findViewById(R.id.customer_loc);
        topIcon = (ImageView) findViewById(R.id.iv_top);
        viewPager = (IndexViewPager) findViewById(R.id.viewpager);
        viewPager.setScanScroll(true);
        workButton = (TextView) findViewById(R.id.tv_work);
        crmProjectButton = (TextView) findViewById(R.id.tv_crmproject);
        if (FeatureSwitch.isNewVisitMode()) {
            workButton.setText(StringResolver.getString(R.string.xinjianbaifang));
        }

        // The CRM project button appears only in CRM mode with create authority on F_BUSS_OPPRO,
        // and its label comes from the presenter.
        if (FeatureSwitch.isCrmMode() && AuthorityManager.getInstance().hasAuthority("F_BUSS_OPPRO", "CREATE")) {
            crmProjectButton.setVisibility(View.VISIBLE);
            crmProjectButton.setOnClickListener(this);
            crmProjectButton.setText(presenter.getTitle());
        }

        visitButton = (TextView) findViewById(R.id.tv_visit);

        executeWorkButton = (TextView) findViewById(R.id.tv_execute_work);
        followButton = (TextView) findViewById(R.id.tv_follow);
        recoveryButton = (TextView) findViewById(R.id.tv_recovery);
        topLeftButton.setOnClickListener(this);
        topRightIcon.setOnClickListener(this);
        topIcon.setOnClickListener(this);
        workButton.setOnClickListener(this);
        visitButton.setOnClickListener(this);
        executeWorkButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        recoveryButton.setOnClickListener(this);
        visitBtnLayout = findViewById(R.id.visitbtn_layout);
        tabLayout = (TabLayout) findViewById(R.id.customer_detail_tablayout);
        // In restore mode the recovery button replaces the work button row and the menu icon.
        // Otherwise the row and the icon are shown.
        if (restore) {// 公共池的恢复按钮
            recoveryButton.setVisibility(View.VISIBLE);
            topRightIcon.setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_work).setVisibility(View.VISIBLE);
            topRightIcon.setVisibility(View.VISIBLE);
        }
        // Both the schedule button and the visit button depend on visit permission.
        if (!VisitPermissions.hasVisitPermission()) {
            workButton.setVisibility(View.GONE);
            visitButton.setVisibility(View.GONE);
        }
        if (!PluginCommonUtils.isEnabled()) {
            executeWorkButton.setVisibility(View.GONE);
        } else {
            executeWorkButton.setVisibility(View.VISIBLE);
        }

        topLeftBackArrow = (ImageView) findViewById(R.id.top_left_back_arrow);
        topLeftBackArrow.setOnClickListener(this);
        titleBackDrawable = StringResolver.getDrawable(R.drawable.title_back);
        titleBackDrawable.setBounds(0, 0, titleBackDrawable.getMinimumWidth(), titleBackDrawable.getMinimumHeight());
        titleBackWhiteDrawable = StringResolver.getDrawable(R.drawable.title_back_white);
        titleBackWhiteDrawable.setBounds(0, 0, titleBackWhiteDrawable.getMinimumWidth(), titleBackWhiteDrawable.getMinimumHeight());

        topBar = (RelativeLayout) findViewById(R.id.customer_topbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.customer_appbar);
        // verticalOffset runs from 0 when expanded to minus getTotalScrollRange() when collapsed,
        // so the ratio runs from 0 to 1. With a range of 300 and an offset of -150, the ratio is
        // 0.5 and alpha is 127. When the range is 0, the ratio is NaN and the int cast gives alpha
        // 0.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int scrollRang = appBarLayout.getTotalScrollRange();
                float alphaRetio = (float) (-verticalOffset / (scrollRang * 1.0));
                // Pull-to-load on the current page is enabled only when the app bar is fully
                // expanded. Full collapse also shows the title, and shows the small icon for
                // source-type customers.
                if (verticalOffset == 0) {
                    topNameView.setVisibility( View.GONE);
                    u8SmallIcon.setVisibility(View.GONE);
                    setSwipeEnabled(true);
                } else if (Math.abs(verticalOffset) >= scrollRang) {
                    topNameView.setVisibility(View.VISIBLE);
                    if (customerDetail != null && customerDetail.isSourceType()) {
                        u8SmallIcon.setVisibility(View.VISIBLE);
                    }
                    setSwipeEnabled(false);
                } else {
                    setSwipeEnabled(false);
                }
                // Both gradient stops share one alpha, so the top bar fades in as a whole while
                // the app bar collapses.
                int alpha = (int) (255f * alphaRetio);
                int[] colors = new int[2];
                colors[0] = Color.argb(alpha, 253, 114, 103);
                colors[1] = Color.argb(alpha, 239, 77, 72);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                StringResolver.setBackground(topBar, gradientDrawable);

                if (scrollListener != null) {
                    scrollListener.onScrolled(verticalOffset);
                }
            }
        });
        // Tapping the collapsed bar or its title expands the app bar again.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                appBarLayout.setExpanded(true);
            }
        });
        topNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                appBarLayout.setExpanded(true);
            }
        });
        newProjectButton = (TextView) findViewById(R.id.new_project);
        newProjectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(activity, NewProjectActivity.class);
                // Passes whatever customerDetail holds at the time of the click. The cast means
                // CustomerDetail must implement Parcelable.
                intent.putExtra("customerDetail", (Parcelable) customerDetail);
                startActivity(intent);
            }
        });

        // The visit button's onClick opens a progress dialog. onCustomerMissing,
        // onLoadingSchedules and onDialogDismissed close it, and onCustomerMissing also finishes.
        // onError only toasts, and onLocationUpdated refetches the customer through
        // refreshCustomer.
        visitHelper.setCallback(new CustomerVisitHelper.VisitCallback() {
            @Override
            public void onCustomerMissing() {
                hideProgress();
                finish();
            }

            @Override
            public void onLoadingSchedules() {
                hideProgress();
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onLocationUpdated() {
                refreshCustomer();
            }

            @Override
            public void onDialogDismissed() {
                hideProgress();
            }
        });

        updateNewProjectVisibility();

        u8SmallIcon = (ImageView) findViewById(R.id.u8_small_iv);
        u8SmallIcon.setVisibility(View.GONE);

        u8BigIcon = (ImageView) findViewById(R.id.u8_big_iv);

        startIcon = (ImageView) findViewById(R.id.iv_start);
        startIcon.setOnClickListener(this);
    }

    /**
     * The button needs both the F_PROJECT function and create authority on the M_PROJECT module.
     */
    private void updateNewProjectVisibility() {
        boolean hasAuthority = AuthorityManager.getInstance().hasFunction("F_PROJECT") && AuthorityManager.getInstance().hasModuleAuthority("M_PROJECT", "CREATE");
        newProjectButton.setVisibility(hasAuthority ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows the loading dialog and fetches the detail on BackgroundExecutor. The callback stores
     * the result in customerDetail, in visitHelper and in the DataStore cache, then binds on the
     * UI thread. This is the only caller of bindCustomerInfo, which builds the pager; later
     * updates go through refreshCustomer instead.
     */
    protected void loadCustomerDetail() {
        showLoadingDialog();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mRepository.getCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(CustomerDetail data) {
                        // Assigned on the callback's thread before the UI post, so code reading
                        // customerDetail may see it before the views are bound.
                        customerDetail = data;
                        visitHelper.setCustomerDetail(customerDetail);

                        DataStore.getInstance().put(CustomerUtils.cacheKey(customerCode), customerDetail);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                bindCustomerInfo();
                                if(customerDetail.isSourceType()) {
                                    u8BigIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                showToast(message);
                            }
                        });

                    }
                });
            }
        });
        //引导提示框
        GuideTraceLogger.trackGuide(this, "guide_explain_from_customer_detail");
    }

    /**
     * The same fetch as loadCustomerDetail, but with no loading dialog. It updates the views in
     * place through refreshCustomerInfo instead of rebuilding the pager, and on failure it only
     * toasts.
     */
    private void refreshCustomer() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mRepository.getCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(CustomerDetail data) {
                        customerDetail = data;
                        visitHelper.setCustomerDetail(customerDetail);

                        DataStore.getInstance().put(CustomerUtils.cacheKey(customerCode), customerDetail);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the callback delivered null, checkCustomerLoaded shows its
                                // finishing dialog and the view update is skipped.
                                if (checkCustomerLoaded()) {
                                    refreshCustomerInfo();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(activity, message);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Only the current page is affected, and only if it implements SwipeToLoadHost. The size check
     * covers offsets that arrive before bindCustomerInfo has filled fragments.
     */
    private void setSwipeEnabled(boolean enabled) {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (fragments.size() > currentItem) {
                Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
                if (currentFragment instanceof SwipeToLoadHost) {
                    ((SwipeToLoadHost) currentFragment).setSwipeEnabled(enabled);
                }
            }
        }
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created lazily. A dialog already showing is dismissed and shown again, so
     * repeated calls still leave the single instance visible.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Runs once per load on the UI thread. A deleted customer opened outside restore mode gets
     * only a dialog that finishes the activity. Otherwise the header is filled and the pager is
     * built.
     */
    protected void bindCustomerInfo() {
        if (customerDetail.isDeleted() && !restore) {
            if (isAlive()) {
                new MessageDialog(this)
                        .setTitle(StringResolver.getString(R.string.wenxintishi))
                        .setMessage(StringResolver.getString(R.string.gaikehuyijingbeishanchu))
                        .setConfirmText(StringResolver.getString(R.string.queding))
                        .setConfirmListener(new MessageDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }
                        }).show();
            }
        } else {
            topNameView.setText(customerDetail.getName());
            customerNameView.setText(customerDetail.getName());
            topIcon.setSelected(customerDetail.isTop());
            startIcon.setSelected(customerDetail.isTop());
            isAuthorized = customerDetail.isShareType();
            // Province, city and country are joined without separators, and the address follows "
            // | " when something precedes it. Province A, city B, no country and address C give
            // "AB | C"; an address alone gives "C".
            String locDesc = "";

            if (!TextUtils.isEmpty(customerDetail.getProvince())) {
                locDesc = locDesc + customerDetail.getProvince();
            }
            if (!TextUtils.isEmpty(customerDetail.getCity())) {
                locDesc = locDesc + customerDetail.getCity();
            }
            if (!TextUtils.isEmpty(customerDetail.getCountry())) {
                locDesc = locDesc + customerDetail.getCountry();
            }

            if (!TextUtils.isEmpty(customerDetail.getAddress())) {
                String address = customerDetail.getAddress();
                if (!TextUtils.isEmpty(locDesc) && !TextUtils.isEmpty(address)) {
                    locDesc = locDesc + " | ";
                }
                locDesc += address;
            }
            if (!TextUtils.isEmpty(locDesc)) {
                customerLocView.setText(locDesc);
                customerLocView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the header's layout height unchanged when there
                // is no location.
                customerLocView.setVisibility(View.INVISIBLE);
            }

            List<String> followers= customerDetail.getFollowerNames();
            labelManager.canDelete(customerDetail.getDeptCode(), followers);
            labelManager.canUpdate(customerDetail.getDeptCode(),followers);

            // The menu icon shows when the presenter allows the menu for this customer, or always
            // in restore mode.
            if (!presenter.canShowMenu(customerDetail, withWorkRecord) && !restore) {
                topRightIcon.setVisibility(View.GONE);
            } else {
                topRightIcon.setVisibility(View.VISIBLE);
            }
            // The adapter keeps references to these two lists, so the pages and titles added below
            // are visible to it before setAdapter runs.
            List<String> titles = new ArrayList<String>();
            CustomerDetailPagerAdapter adapter = new CustomerDetailPagerAdapter(fragmentManager,fragments,titles);
            // Each tag follows FragmentPagerAdapter's pattern, so after recreation the pages
            // already restored by the FragmentManager are reused instead of duplicated. Item ids
            // run 0 to 3, or 0 to 2 without the work record tab.
            long itemId = 0;
            int viewId = viewPager.getId();
            String baseInfoTag = fragmentTag(viewId, itemId);
            Fragment baseInfoFragment = fragmentManager.findFragmentByTag(baseInfoTag);
            if (null == baseInfoFragment) {
                this.baseInfoFragment = CustomerBaseInfoFragment.newInstance(customerDetail,restore,isAuthorized,withWorkRecord);
            } else {
                this.baseInfoFragment = (CustomerBaseInfoFragment)baseInfoFragment;
            }
            fragments.add(this.baseInfoFragment);
            titles.add(getString(R.string.jibenxinxi));
            itemId++;

            if (withWorkRecord) {
                String workRecordTag = fragmentTag(viewId, itemId);
                Fragment workRecordFragment = fragmentManager.findFragmentByTag(workRecordTag);
                if (null == workRecordFragment) {
                    this.workRecordFragment = CustomerWorkRecordFragment.newInstance(customerCode, customerDetail);
                } else {
                    this.workRecordFragment = (CustomerWorkRecordFragment)workRecordFragment;
                }
                fragments.add(this.workRecordFragment);
                titles.add(getString(R.string.gongzuojilu));
                itemId++;
            }

            String relatedWorkTag = fragmentTag(viewId, itemId);
            Fragment relatedWorkFragment = fragmentManager.findFragmentByTag(relatedWorkTag);
            if (null == relatedWorkFragment) {
                this.relatedWorkFragment = CustomerRelatedWorkFragmentNew.newInstance(customerDetail);
            } else {
                this.relatedWorkFragment = (CustomerRelatedWorkFragmentNew)relatedWorkFragment;
            }
            fragments.add(this.relatedWorkFragment);
            titles.add(getString(R.string.xiangguangongzuo));
            itemId++;

            String moreNewsTag = fragmentTag(viewId, itemId);
            Fragment moreNewsFragment = fragmentManager.findFragmentByTag(moreNewsTag);
            if (null == moreNewsFragment) {
                this.moreNewsFragment = CustomerMoreNewsFragment.newInstance(customerDetail);
            } else {
                this.moreNewsFragment = (CustomerMoreNewsFragment)moreNewsFragment;
            }
            fragments.add(this.moreNewsFragment);
            titles.add(getString(R.string.gengduozixun));

            // The adapter is attached only after all pages and titles are in place, so the tab
            // layout reads the final count.
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // With four pages, a limit of 3 keeps every page alive whichever tab is current.
            viewPager.setOffscreenPageLimit(3);
            tabLayout.setupWithViewPager(viewPager);
        }

    }

    /**
     * Unlike bindCustomerInfo, shows only the address, falling back to getLocDesc, and rebuilds no
     * pages. It pushes the new detail into the base info, work record and more-news fragments when
     * they exist.
     */
    protected void refreshCustomerInfo() {
        customerNameView.setText(customerDetail.getName());
        topIcon.setSelected(customerDetail.isTop());
        startIcon.setSelected(customerDetail.isTop());
        isAuthorized = customerDetail.isShareType();
        String addressLoc = null;
        String address = customerDetail.getAddress();
        if (!TextUtils.isEmpty(address)) {
            addressLoc = address;
        } else if (!TextUtils.isEmpty(customerDetail.getLocDesc())) {
            addressLoc = customerDetail.getLocDesc();
        }
        if (!TextUtils.isEmpty(addressLoc)) {
            customerLocView.setVisibility(View.VISIBLE);
            customerLocView.setText(addressLoc);
        } else {
            customerLocView.setVisibility(View.INVISIBLE);
        }
        if (null != baseInfoFragment) {
            baseInfoFragment.setCustomer(customerDetail);
        }
        if (null != workRecordFragment) {
            workRecordFragment.onCustomerLoaded(customerDetail);
        }

        if (null != moreNewsFragment) {
            moreNewsFragment.updateCustomer(customerDetail);
        }

        // Membership is recomputed only in CRM mode, from followers converted by CustomerUtils.
        if(FeatureSwitch.isCrmMode()) {
            updateMemberFlag(CustomerUtils.convertFollowers(customerDetail));
        }
    }

    /**
     * isMember becomes true when any non-null member's emp code equals the current user's, and the
     * loop checks every entry, even after a match. A null or empty list leaves it false.
     */
    public void updateMemberFlag(List<RefEmployee> members) {
        // 判断是否被分配
        isMember = false;
        if (!CollectionUtils.isEmpty(members)) {
            String userCode = UserInfo.getUserInfo().getEmpCode();
            for (RefEmployee member : members) {
                if (member != null && userCode.equals(member.getEmpCode())) {
                    isMember = true;
                }
            }
        } else {
            isMember = false;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On the first focus gain, step one points at the visit button when visit permission
        // exists and adds extra text; otherwise it points at the follow button. Its next listener
        // shows step two on the tab layout.
        if (hasFocus && !guideShown) {
            String firstStep = StringResolver.getString(R.string.diyibu_nzheili_keyi);
            String stepDes = VisitPermissions.hasVisitPermission() ? firstStep + StringResolver.getString(R.string.kaishibaifanghexinzengricheng_) : firstStep;

            GuideDialog dialog = GuideDialogHelper.showGuide(this, VisitPermissions.hasVisitPermission()
                    ? visitButton : followButton, 0, stepDes, "guide_dialog_from_customer_detail");
            if (dialog != null) {
                dialog.setOnNextListener(new GuideDialog.OnNextListener() {
                    @Override
                    public void onNext() {
                        GuideDialogHelper.showGuide(CustomerDetailActivity.this, tabLayout, 1, StringResolver.getString(R.string.dierbu)
                                + StringResolver.getString(R.string.keyichakanweiraokehu_), "guide_dialog_from_customer_detail_workstate");

                    }
                });
            }
            // Set even when showGuide returns null, so the guide is tried only once per instance.
            guideShown = true;
        }
    }

    @Override
    public void finishWithUpdate() {
        hasChanged = true;
        finishWithUpdateResult(true);
    }

    private void refreshIfNeeded() {
        // The flag is cleared before the fetch starts, so an event arriving during the refresh
        // requests another one.
        if (needRefresh) {
            needRefresh = false;
            refreshCustomer();
        }
    }

    /**
     * Results are assigned on the UI thread. A failure keeps the previous draft list.
     */
    private void loadFollowStates() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mRepository.getDrafts(customerCode, new DataCallback<List<ScheduleDraft>>() {
                    @Override
                    public void onSuccess(final List<ScheduleDraft> data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                followStates = data;
                                visitHelper.setDrafts(followStates);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {

                    }
                });
            }
        });
    }


    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        hideLoadingDialog();
    }


    @Override
    public void onDeleteClick() {
        showDeleteConfirm();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == visitButton) {
            // The progress dialog opened here is closed by the visitHelper callbacks set in
            // initViews.
            showProgress();
            visitHelper.startVisitCheck();
        } else if (v == topLeftButton || v == topLeftBackArrow) {
            finishWithFollowState();
        } else if (v == topIcon) {
            toggleFollow();
        } else if (v == workButton) {
            openAddSchedule();
        } else if (v == topRightIcon) {
            // While the customer base info module is prohibited, the server state dialog replaces
            // the menu.
            boolean isModulePermissionProhibited = ServerStateManager.getInstance().isProhibited("M_CUSTOMER_BASE_INFO");
            if (isModulePermissionProhibited) {
                showServerStateDialog();
            } else {
                presenter.showMenu(customerDetail, withWorkRecord);
            }
        } else if (v == executeWorkButton) {
            ExecuteWorkListActivity.startWithCustomer(this, customerCode);
        } else if (v == followButton) {
            openFollowRecord();
        } else if (v == recoveryButton && checkCustomerLoaded()) {
            // Opens a single-select picker over the contact and customer modules. CRM mode uses
            // type 103 with the restore provider, and other modes use type 14. The result comes
            // back with request code 4624.
            List<String> modules = new ArrayList<>();
            modules.add("F_CONTACT");
            modules.add("F_CUSTOMER");
            DataPickerBuilder builder = DataPickerBuilder.create()
                    .setTitle(StringResolver.getString(R.string.fenpeikehu))
                    .setSelectMode(0)
                    .setModules(modules);
            if (FeatureSwitch.isCrmMode()) {
                builder.setType(103)
                        .setProvider(new CustomerRestoreBizInterpolater());
            } else {
                builder.setType(14);

            }
            Bundle bundle = builder.build().toBundle();

            bundle.putString("mMembers", "");
            bundle.putString("customerCode", customerDetail.getCode());

            DataPickerLauncher.startForResult(activity, 4624, bundle);
        } else if (v == crmProjectButton) {
            if (checkCustomerLoaded()) {
                // The project editor is opened by class name through PageRouter and receives the
                // customer's code and name.
                Intent intent = PageRouter.getInstance().buildIntent(this, "com.talnodex.hqcrm.project.ui.ProjectNewOrEditActivity");
                intent.putExtra("PARAM_CUSTOMERCODE", customerDetail.getCode());
                intent.putExtra("PARAM_CUSTOMERNAME", customerDetail.getName());
                startActivity(intent);
            }
        } else if (v == startIcon) {
            // The star icon toggles follow exactly as the top icon does.
            toggleFollow();
        }
    }

    private void openAddSchedule() {
        if (checkCustomerLoaded()) {
            // In new visit mode, schedule creation opens directly with type 1 and request code
            // 10005; onActivityResult handles result code 1005. Otherwise the four-item action
            // sheet opens.
            if (FeatureSwitch.isNewVisitMode()) {
                Intent intent = new Intent();
                intent.setClass(this, AddOrEditScheduleActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("titleName", StringResolver.getString(R.string.xinzengbaifang));
                intent.putExtra("cusCode", customerDetail.getCode());
                intent.putExtra("cusName", customerDetail.getName());
                startActivityForResult(intent, 10005);
            } else {
                showAddMenu(customerDetail);
            }
        }
    }

    private void toggleFollow() {
        if (checkCustomerLoaded()) {
            // The selected state of topIcon is the current follow state, since follow and unfollow
            // set it on both icons after success.
            if (topIcon.isSelected()) {
                unfollowCustomer();
            } else {
                followCustomer();
            }
        }
    }

    public void showAddMenu(final CustomerDetail customer) {
        if (isAlive()) {
            if (addMenu == null) {
                ActionSheetBuilder.ActionSheetItem[] items = {new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinjianbaifang), StringResolver.getDrawable(R.drawable.im_add_visit_btn)),
                        new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinjianrenwu), StringResolver.getDrawable(R.drawable.im_add_task_btn)),
                        new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinjianhuiyi), StringResolver.getDrawable(R.drawable.im_add_meeting_btn)),
                        new ActionSheetBuilder.ActionSheetItem(StringResolver.getString(R.string.xinjianpeixun), StringResolver.getDrawable(R.drawable.im_add_train_btn))};
                addMenu = new ActionSheetBuilder(this).setItems(items).setCancelText(R.string.quxiao).setItemListener(new ActionSheetBuilder.ActionSheetItemListener() {
                    @Override
                    public void onItemClick(ActionSheetBuilder.ActionSheetItem item, int which) {
                        CustomerDetail customer = customerDetail;
                        // which is the item's index, and items 0 to 3 open
                        // AddOrEditScheduleActivity with types 1 to 4 and request code 200.
                        // onActivityResult turns result 300 or RESULT_OK for that code into a
                        // refresh.
                        switch (which) {
                            case 0:
                                AddOrEditScheduleActivity.start(activity, 1,
                                        customer.getCode(), customer.getName(), 200);
                                break;
                            case 1:
                                AddOrEditScheduleActivity.start(activity, 2,
                                        customer.getCode(), customer.getName(), 200);
                                break;
                            case 2:
                                AddOrEditScheduleActivity.start(activity, 3,
                                        customer.getCode(), customer.getName(), 200);
                                break;
                            case 3:
                                AddOrEditScheduleActivity.start(activity, 4,
                                        customer.getCode(), customer.getName(), 200);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }

            // The sheet is built once and reused; it reads the latest loaded customer.
            if (addMenu.isShowing()) {
                addMenu.dismiss();
            }

            addMenu.show();
        }
    }

    private void finishWithFollowState() {
        // Both back paths end here with RESULT_OK, so the caller learns whether follow state
        // changed.
        Intent output = new Intent();
        output.putExtra("follow_state_change", followStateChanged);
        setResult(RESULT_OK, output);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the result set in finishWithFollowState is the one returned.
        finishWithFollowState();
    }

    public void onEventMainThread(EventBusObject object) {
        // Types 1017 and 1025 to 1027 request a refresh, which runs at once when isResumed is set
        // and otherwise at the next onResume. Type 1022 is passed to visitHelper.
        switch (object.getType()) {
            case 1017:
            case 1025:
            case 1026:
            case 1027:
                needRefresh = true;
                if (isResumed) {
                    refreshIfNeeded();
                }
                break;
            case 1022:
                visitHelper.onEvent(object);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ScheduleChangedEvent event) {
        // Any schedule change reloads the drafts that visitHelper uses.
        loadFollowStates();
    }

    /**
     * 检查当前客户是否已经加载
     *
     * @return 当前是否已经加载客户
     */
    private boolean checkCustomerLoaded() {
        // When it is false, a dialog is also shown whose confirm finishes the activity, so callers
        // only need to skip their action.
        boolean customerLoaded = (customerDetail != null);
        if (!customerLoaded) {
            new MessageDialog(this)
                    .setTitle(StringResolver.getString(R.string.wenxintishi))
                    .setMessage(StringResolver.getString(R.string.wufahuoqukehuxinxi))
                    .setConfirmText(StringResolver.getString(R.string.queding))
                    .setConfirmListener(new MessageDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }
                    }).show();
        }
        return customerLoaded;
    }

    /**
     * On success it flips followStateChanged, marks the detail as top, saves an IM conversation
     * and posts an UPDATE event from the callback thread. It then selects both icons and shows the
     * focus guide on the UI thread.
     */
    private void followCustomer() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                mRepository.setFollow(customerCode, true, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        followStateChanged = !followStateChanged;
                        customerDetail.setTop(true);
                        CustomerConversation customerConversation = new CustomerConversation(customerDetail);
                        CustomerImHelper.saveConversation(context, customerConversation);
                        EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.UPDATE, customerCode));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topIcon.setSelected(true);
                                startIcon.setSelected(true);
                                showFocusGuide();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(context, StringResolver.getString(R.string.wangluolianjieshibai));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The IM conversation is deleted before the request and again after success. On success the
     * detail is unmarked, an UPDATE event is posted, and both icons are deselected with a toast.
     */
    private void unfollowCustomer() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                CustomerImHelper.deleteConversation(context, customerCode);
                mRepository.setFollow(customerCode, false, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        followStateChanged = !followStateChanged;
                        customerDetail.setTop(false);
                        CustomerImHelper.deleteConversation(context, customerCode);
                        EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.UPDATE, customerCode));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(context, StringResolver.getString(R.string.quxiaoguanzhu));
                                topIcon.setSelected(false);
                                startIcon.setSelected(false);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(context, StringResolver.getString(R.string.wangluolianjieshibai));
                            }
                        });
                    }
                });
            }
        });
    }

    private void showDeleteConfirm() {
        if (checkCustomerLoaded() && isAlive()) {
            new ConfirmDialogBuilder(this).setMessage(R.string.shanchuhoubukehuifu_queding).setCancelText(R.string.quxiao)
                    .setConfirmText(R.string.shanchu).setConfirmListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    deleteCustomer();
                }
            }).show();
        }
    }

    /**
     * 删除客户
     */
    public void deleteCustomer() {
        showLoadingDialog();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Reads the code from customerDetail. The caller path through showDeleteConfirm
                // has already passed checkCustomerLoaded.
                mRepository.deleteCustomers(customerDetail.getCode(), new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        CustomerImHelper.deleteConversation(context, customerCode);
                        // Listeners receive a DELETE event for this code before the activity
                        // finishes.
                        EventBus.getDefault().post(new CustomerStringLoader(Event.EventType.DELETE, customerDetail.getCode()));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog();
                                ToastUtils.show(activity, message);
                            }
                        });
                    }
                });
            }
        });
    }


    private void openFollowRecord() {
        if (checkCustomerLoaded()) {
            CustomerFollowRecordCreateActivity.start(this, 300, customerDetail.getCode());
        }
    }


    /**
     * 保存界面状态
     *
     * @param outState 业务层保存参数
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Visit state goes into the same bundle that onCreate passes back to
        // visitHelper.restoreState.
        visitHelper.saveState(outState);
    }

    /**
     * 显示结束后会回调这个方法
     *
     * @param requestCode 请求时的参数
     * @param resultCode  操作完成后的参数
     * @param data        操作完成后的返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CardScanner gets the first chance, but only once pages exist. It receives the selected
        // item count of the base info fragment at index 0 and, when it handles the result, nothing
        // else runs, not even the presenter.
        boolean handleByCardScanner = fragments != null && !fragments.isEmpty() &&
                CardScanner.handleResult(this, requestCode, resultCode, data, CardScanner.SCAN_TYPE_DEFAULT,
                        ((CustomerBaseInfoFragment) fragments.get(0)).getSelectedItems().size());
        if (handleByCardScanner) {
            return;//回调被 名片扫描器 处理
        }
        // Request 1001 refreshes only on a non-cancel result with data. Request 200 with result
        // 300 or RESULT_OK, or request 400 with any result, sets needRefresh. onResume runs after
        // this method and performs the refresh.
        if (requestCode == 1001) {
            markNeedRefresh(resultCode, data);
        } else if ((requestCode == 200
                && (resultCode == 300
                || resultCode == RESULT_OK)) ||
                (requestCode == 400)) {
            needRefresh = true;
        } else if (requestCode == 10005 && resultCode == 1005) {
            // A missing intent or extra gives an update time of 0.
            long updateTime = 0;
            if (data != null) {
                updateTime = data.getLongExtra("updateTime", 0);
            }
            onScheduleUpdated(updateTime);
        } else if (requestCode == 4624) {
            if (FeatureSwitch.isCrmMode()) {
                handleRestoreResult(resultCode);
            } else {
                handleMembersResult(data);
            }
        } else {
            visitHelper.handleActivityResult(requestCode, resultCode, data);
        }

        // The presenter sees every result that reaches this point, including those handled above.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only RESULT_OK has an effect: a toast, the customer code returned as the result when loaded,
     * then finish.
     */
    private void handleRestoreResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            ToastUtils.show(activity, StringResolver.getString(R.string.huifuchenggong));
            if (customerDetail != null) {
                Intent intent = new Intent();
                intent.putExtra("code", customerDetail.getCode());
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * members holds comma-separated login ids. Each id is looked up and unknown ids are dropped,
     * so "a,b,c" with only a and c known sends two codes. If no id resolves, nothing is sent and
     * the activity stays open.
     */
    private void handleMembersResult(Intent data) {
        if (data != null) {
            String members = data.getStringExtra("members");
            if (!TextUtils.isEmpty(members)) {
                final List<String> codes = new ArrayList<>();
                String arr[] = members.split(",");
                for (String loginId : arr) {
                    Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
                    if (employee != null) {
                        codes.add(employee.getEmpCode());
                    }
                }
                if (!CollectionUtils.isEmpty(codes)) {
                    showLoadingDialog();
                    BackgroundExecutor.getExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            mRepository.updateMembers(customerCode, codes, new OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoadingDialog();
                                            ToastUtils.show(activity, StringResolver.getString(R.string.huifuchenggong));
                                            if (customerDetail != null) {
                                                Intent intent = new Intent();
                                                intent.putExtra("code", customerDetail.getCode());
                                                setResult(RESULT_OK, intent);
                                            }
                                            finish();
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(int errorCode, final String message) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoadingDialog();
                                            showToast(message);
                                        }
                                    });
                                }
                            });
                        }
                    });

                }
            }
        }
    }

    private void onScheduleUpdated(long updateTime){
        // Only the first ScheduleListFragment found is refreshed.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof ScheduleListFragment) {
                ((ScheduleListFragment) fragment).refreshSchedule(updateTime);
                break;
            }
        }
        loadFollowStates();
        needUpdate = true;
        EventBus.getDefault().post(new CustomerRawLoader());
    }

    private void markNeedRefresh(int resultCode, Intent data) {
        // RESULT_CANCELED is 0, so any other result code counts as success when it comes with
        // data.
        boolean success = resultCode != 0 && data != null;
        if (success) {
            needRefresh = true;
        }
    }

    /**
     * Sends a follow request whenever the icon state and the detail disagree. These setFollow
     * calls run on the calling thread with empty callbacks. The result carries "update", "address"
     * and "code" extras under result code 2449. If customerDetail is null, the first check throws;
     * the catch prints the exception and finally still finishes, with no result set.
     */
    private void finishWithUpdateResult(boolean needUpdate) {
        try {
            Intent intent = new Intent();
            if (topIcon.isSelected() && !customerDetail.isTop()) {
                intent.putExtra("update", true);
                mRepository.setFollow(customerDetail.getCode(), true, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
                CustomerConversation customerConversation = new CustomerConversation(customerDetail);
                CustomerImHelper.saveConversation(context, customerConversation);
            }
            if (!topIcon.isSelected() && customerDetail.isTop()) {
                intent.putExtra("update", true);

                mRepository.setFollow(customerDetail.getCode(), false, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                    }
                });
                CustomerConversation customerConversation = new CustomerConversation(customerDetail);
                CustomerImHelper.saveConversation(context, customerConversation);
            }

            // Each base info fragment present can mark the result as updated and supplies its
            // non-empty address together with the customer code.
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof CustomerBaseInfoFragment) {
                    if (((CustomerBaseInfoFragment) fragment).isDataChanged()) {
                        intent.putExtra("update", true);
                    }
                    if (!TextUtils.isEmpty(((CustomerBaseInfoFragment) fragment).getAddress())) {
                        intent.putExtra("address", ((CustomerBaseInfoFragment) fragment).getAddress());
                        intent.putExtra("code", customerDetail.getCode());
                    }
                }
            }
            if (needUpdate || this.needUpdate) {
                intent.putExtra("update", true);
                intent.putExtra("update", true);
            }
            // Leaves the cached detail's top flag matching the icon the user last saw.
            customerDetail.setTop(topIcon.isSelected());
            if (hasChanged) {
            }
            setResult(2449, intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    public void showFocusGuide() {
        // Guarded by isAlive, as the other dialogs in this class are.
        if (isAlive()) {
            new FocusGuideDialog(this).setImage(R.drawable.customer_popup_focus)
                    .setTitle(R.string.zhongdianguanzhu).setContent(R.string.zhongdianguanzhudekehu_jiangzai)
                    .setButton(R.string.wozhidaole).show();
        }
    }


    /**
     * Serves pages directly from the lists it was given, kept by reference. getItem returns null
     * past the end, and getPageTitle expects titles to be at least as long as the pages when
     * titles is set.
     */
    private class CustomerDetailPagerAdapter extends FragmentPagerAdapter {
        private List<? extends Fragment> fragmentList = null;

        private List<String> titles;

        CustomerDetailPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
            super(fm);
            if (fragmentList != null) {
                this.fragmentList = fragmentList;
            } else {
                this.fragmentList = new ArrayList<>();
            }
        }

        CustomerDetailPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<String> titles) {
            this(fm, fragmentList);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            if (position < fragmentList.size()) {
                return fragmentList.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (titles != null) ? titles.get(position) : null;
        }
    }

    // 与 FragmentPagerAdapter 为页面生成的 tag 格式一致，用于找回已恢复的页面
    private String fragmentTag(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    private void showServerStateDialog() {
        new ServerStateDialog(this).show();
    }

    /**
     * A 200 code for the customer base info module, or for "all", refetches the customer.
     */
    public void onEventMainThread(ServerStateEvent event) {
        int code = event.getCode();
        String module = event.getModule();
        if (code == 200 && ("M_CUSTOMER_BASE_INFO".equals(module) || "all".equals(module))) {
            refreshCustomer();
        }
    }

    public void onEventMainThread(TemplateChosenEvent event) {
        // Only events from a choice made for "CustomerVisitHelper" are handled. A request is
        // answered with TemplateSelectedEvent, and otherwise the result intent goes to visitHelper.
        if ("CustomerVisitHelper".equals(event.getComeFrom())) {
            if (event.isRequest()) {
                EventBus.getDefault().post(new TemplateSelectedEvent());
            } else {
                Intent intent = event.getIntent();
                if (intent != null && visitHelper != null) {
                    visitHelper.handleTemplateResult(intent);
                }
            }
        }
    }

    @Override
    public void onAddSchedule() {
        openAddSchedule();
    }
}
