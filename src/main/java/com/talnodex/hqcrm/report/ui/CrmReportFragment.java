/*
 * Shows the user's subscribed reports as a list on the main screen and opens the chart screen that
 * matches a tapped report. onCreate creates the message handler and asks the shared
 * SubscriptionManager to refresh its items. onActivityCreated then either shows a loading overlay
 * and schedules a load, or shows the empty view. Every load posts LOAD_SUCCESS to ReportHandler,
 * which rebuilds the adapter from the manager's current list, reveals the list and ends any
 * pull-to-refresh. Most screens opened from here use request code 101, so returning with result
 * 102 reloads the list, and an emptied subscription list switches to the empty view.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.exreport.view.workexecute.WorkTrackMapActivity;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.hqcrm.report.ReportListAdapter;
import com.talnodex.hqcrm.report.subscription.SubscriptionManager;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.log.AppLogger;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.report.CustomLevelPieActivity;
import com.talnodex.report.CustomNewLevelPieActivity;
import com.talnodex.report.CustomerVisitedChartActivity;
import com.talnodex.report.ElectricFenceActivity;
import com.talnodex.report.GPSCollectChartActivity;
import com.talnodex.report.LocationTrajectoryActivity;
import com.talnodex.report.NewCustomerRankChartActivity;
import com.talnodex.report.VisitCollectChartActivity;
import com.talnodex.report.VisitRankChartActivity;
import com.talnodex.report.WorkExecuteChartActivity;
import com.talnodex.report.firstpage.FirstPageReportListView;
import com.talnodex.report.module.project.ProjectReportChartActivity;
import com.talnodex.report.module.sign.SignManageChartActivity;
import com.talnodex.template.Config;
import com.talnodex.template.GuideDialogHelper;
import com.talnodex.template.GuideTraceLogger;
import com.talnodex.util.IntParser;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import com.talnodex.mgm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 报表Fragment
 *
 */
public class CrmReportFragment extends BaseMainFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, PtrFrameLayout.OnRefreshListener {

    /**
     * The only message code ReportHandler acts on; a message with any other code is ignored.
     */
    private static final int LOAD_SUCCESS = 100;

    private TextView topLeftText;
    private TextView titleText;
    private ImageView subscribeIcon;
    private PtrClassicDefaultFrameLayout reportRefreshLayout;
    private FirstPageReportListView reportListView;
    private View emptyView;
    private RelativeLayout loginFailedLayout;
    private RelativeLayout loadingLayout;
    private TextView loginTipsText;
    /**
     * Created once in onCreate on the main thread, so its messages are handled on the main looper,
     * where touching views is allowed.
     */
    private ReportHandler handler;

    /**
     * Replaced as a whole by updateReports with the list the subscription manager returns; nothing
     * in this class adds to it item by item.
     */
    private List<ReportType> reportItems = new ArrayList<>();
    private ReportListAdapter reportAdapter = null;
    /**
     * Set on the first pre-draw, so the guide dialog is scheduled at most once per fragment
     * instance, even when the view is rebuilt.
     */
    private boolean guideShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields (handler, adapter, guideShown) across configuration
        // changes; onCreate then does not run again, so the handler is not recreated and the
        // subscription refresh is not repeated.
        this.setRetainInstance(true);
        handler = new ReportHandler(this);
        // hasCachedReports and setupAdapter later read the list this manager holds.
        SubscriptionManager.INSTANCE.refreshSubscriptedItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View reportFragmentView = inflater.inflate(R.layout.firstpage_report_fragment_layout, container, false);
        initViews(reportFragmentView);
        return reportFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        // The initial state depends only on whether any report is subscribed.
        if (hasCachedReports()) {
            // Shows the loading overlay on a light background with pull-to-refresh disabled;
            // ReportHandler.showReportLayout later hides the overlay and enables pull-to-refresh.
            showContentState();
            //使用消息延迟更新View
            sendLoadMessage(LOAD_SUCCESS);
        } else {
            // With no subscriptions, no load is scheduled; the empty view stays until a
            // LOAD_SUCCESS arrives.
            showEmptyState();
        }
        // Logged on each onActivityCreated, whichever state was chosen.
        GuideTraceLogger.record(activity, "guide_trace_from_report1");
    }

    private void initViews(View reportFragmentView) {
        topLeftText = (TextView) reportFragmentView.findViewById(R.id.tv_top_left);
        // When the switch is on, the top-left text is hidden, so its click handler, which finishes
        // the host activity, cannot be reached.
        if (FeatureSwitch.isEnabled()) {
            topLeftText.setVisibility(View.GONE);
        }
        subscribeIcon = (ImageView) reportFragmentView.findViewById(R.id.imageview_subscribe);
        reportRefreshLayout = (PtrClassicDefaultFrameLayout) reportFragmentView.findViewById(R.id.report_ptr);
        reportListView = (FirstPageReportListView) reportFragmentView.findViewById(R.id.report_lsv);
        // Adds a blank header row above the report rows; onItemClick reads the report from the
        // row's tag rather than its position, so the header does not change which report opens.
        reportListView.addHeaderView(new View(activity));
        reportListView.setOnItemClickListener(this);
        emptyView = reportFragmentView.findViewById(R.id.no_report_data);

        titleText = (TextView) reportFragmentView.findViewById(R.id.titlename);
        titleText.setText(R.string.baobiao);

        //加载失败与加载中视图
        loginFailedLayout = (RelativeLayout) reportFragmentView.findViewById(R.id.rl_logining_faild);
        loadingLayout = (RelativeLayout) reportFragmentView.findViewById(R.id.rl_im_loading);
        loginTipsText = (TextView) reportFragmentView.findViewById(R.id.tv_im_logintips);

        // The guide is set up when the mode check fails or the given guide flag is set.
        if (!Config.isModeOneFourFive() || GuideDialogHelper.hasFlag("guide_dialog_from_is_exp")) {
            // A pre-draw listener runs before every frame and is never removed here; guideShown
            // limits it to scheduling the dialog once, and returning true lets each draw go ahead.
            reportFragmentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!guideShown) {
                        // Posted 200 ms after the first pre-draw, when the views have been
                        // measured and laid out, because the dialog is anchored to the subscribe
                        // icon.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GuideDialogHelper.show(activity, subscribeIcon, 1, StringResolver.getString(R.string.keyitianjiaheshanchubaobiao), "guide_dialog_from_report");
                            }
                        }, 200);
                        guideShown = true;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used for the subscription screen and for the chart screens
        // started with startActivityForResult.
        if (requestCode == 101) {
            // Returning to an emptied subscription list shows the empty view whatever the result
            // code; with items left, only result 102 triggers a reload.
            if (hasCachedReports()) {
                if (resultCode == 102) {
                    // Unlike the other load paths, this posts straight to the handler, since the
                    // call is already on the main thread.
                    handler.sendEmptyMessage(LOAD_SUCCESS);
                }
            } else {
                showEmptyState();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending LOAD_SUCCESS so the adapter is not rebuilt after destroy; the weak
        // reference alone would not stop this while the fragment object is still reachable.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Must run after initViews has set these fields; onActivityCreated is called after
     * onCreateView, which keeps that order.
     */
    private void bindListeners() {
        topLeftText.setOnClickListener(this);
        subscribeIcon.setOnClickListener(this);
        reportRefreshLayout.setOnRefreshListener(this);
        loginFailedLayout.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);
        loginTipsText.setOnClickListener(this);
    }

    /**
     * Initial state while the first load is pending: the empty view is hidden, the loading overlay
     * covers the list, and pull-to-refresh is off, so a pull cannot start a second load before the
     * first completes.
     */
    private void showContentState() {
        //进入界面初始状态其他控件显示状态
        emptyView.setVisibility(View.GONE);
        loginFailedLayout.setBackgroundColor(Color.parseColor("#f8f8f8"));
        loadingLayout.setVisibility(View.VISIBLE);
        loginTipsText.setVisibility(View.GONE);
        loginFailedLayout.setVisibility(View.VISIBLE);
        reportRefreshLayout.setVisibility(View.VISIBLE);
        reportRefreshLayout.setPullRefreshEnable(false);
    }

    /**
     * True when the subscription manager holds at least one report; checked when the view is first
     * built and on return from a screen started with code 101.
     */
    private boolean hasCachedReports() {
        return !SubscriptionManager.INSTANCE.getSubscriptedItems().isEmpty();
    }


    /**
     * The list and the overlay are hidden together; only a later LOAD_SUCCESS, through
     * showReportLayout, shows the list again.
     */
    private void showEmptyState() {
        //数据为空
        emptyView.setVisibility(View.VISIBLE);
        reportRefreshLayout.setVisibility(View.GONE);
        loginFailedLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter on every load. updateReports runs first, so on later loads the previous
     * adapter also receives the new list just before it is replaced; on the first load
     * reportAdapter is still null and only the field changes.
     */
    private void setupAdapter() {
        updateReports(SubscriptionManager.INSTANCE.getSubscriptedItems());
        reportAdapter = new ReportListAdapter(getActivity(), reportItems);
        reportListView.setAdapter(reportAdapter);
    }

    /**
     * The parameter shadows the field, so the field must be named with this. for the assignment to
     * take effect.
     */
    private void updateReports(List<ReportType> reportItems) {
        this.reportItems = reportItems;
        if (reportAdapter != null) {
            reportAdapter.setItems(this.reportItems);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Opened with code 101, so a return with result 102 reloads the list in
            // onActivityResult.
            case R.id.imageview_subscribe:
                Intent intent = new Intent(activity, SubscribeReportActivity.class);
                startActivityForResult(intent, 101);
                break;
            case R.id.tv_im_logintips:
                // Tapping the tip text retries by running the same load as the initial one.
                sendLoadMessage(LOAD_SUCCESS);
                break;
            case R.id.tv_top_left:
                // Closes the whole host activity, not just this fragment.
                activity.finish();
                break;
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // A pull does not fetch anything new; it rebuilds the list from the manager's current
        // items, and the handler then calls refreshComplete to end the pull animation.
        sendLoadMessage(LOAD_SUCCESS);
    }

    private void notifyAdapterChanged() {
        if (reportAdapter != null) {
            reportAdapter.notifyDataSetChanged();
        }
    }

    private void stopRefresh() {
        reportRefreshLayout.refreshComplete();
    }

    /**
     * The background thread does nothing but post the message; the work runs on the handler's main
     * looper after the current main-thread work finishes, so the views are updated in a later step
     * rather than inline.
     */
    private void sendLoadMessage(final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(
                        android.os.Process.THREAD_PRIORITY_BACKGROUND);
                handler.sendEmptyMessage(what);
            }
        }).start();
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // The report comes from the ViewHolder that ReportListAdapter stores as the row's tag.
        ReportType item = ((ReportListAdapter.ViewHolder) view.getTag()).item;
        String itemSortMode = item.getType();
        AppLogger.debug("ReportActivity", "onSortModeSelect>>" + itemSortMode);
        // Only the "3" and "2" cases use this variable, because they add a level extra taken from
        // the item's subtype.
        Intent intent = null;
        // Each case returns right after starting its screen, and a type with no case does nothing.
        // For example, type "7" opens CustomerVisitedChartActivity with code 101.
        switch (itemSortMode) {
            case "0":
                startActivityForResult(new Intent(activity, GPSCollectChartActivity.class), 101);
                return;
            case "1":
                startActivityForResult(new Intent(activity, VisitCollectChartActivity.class), 101);
                return;
            case "9":
                startActivityForResult(new Intent(activity, NewCustomerRankChartActivity.class), 101);
                return;
            case "8":
                startActivityForResult(new Intent(activity, VisitRankChartActivity.class), 101);
                return;
            case "7":
                startActivityForResult(new Intent(activity, CustomerVisitedChartActivity.class), 101);
                return;
            case "6":
                startActivityForResult(new Intent(activity, WorkTrackMapActivity.class), 101);
                return;
            case "5":
                String subType = item.getSubType();
                // Plugin reports are launched through PluginLauncher with the subtype parsed to an
                // int, not with startActivityForResult from this fragment, so returning from them
                // does not trigger onActivityResult here.
                PluginLauncher.launch(activity, IntParser.parse(subType));
                return;
            case "4":
                startActivityForResult(new Intent(activity, WorkExecuteChartActivity.class), 101);
                return;
            case "3":
                intent = new Intent(activity, CustomLevelPieActivity.class);
                intent.putExtra("level", item.getSubType());
                startActivityForResult(intent, 101);
                return;
            case "2":
                intent = new Intent(activity, CustomNewLevelPieActivity.class);
                intent.putExtra("level", item.getSubType());
                startActivityForResult(intent, 101);
                return;
            case "11":
                startActivityForResult(new Intent(activity, ProjectReportChartActivity.class), 101);
                return;
            case "10":
                startActivityForResult(new Intent(activity, SignManageChartActivity.class), 101);
                return;
            case "12":
                // The flag is cleared before this screen is opened, and the same happens for the
                // location trajectory flag in case "13".
                PreferenceUtil.setElectricFenceFlag(false);
                startActivityForResult(new Intent(activity, ElectricFenceActivity.class), 101);
                return;
            case "13":
                PreferenceUtil.setLocationTrajectoryFlag(false);
                startActivityForResult(new Intent(activity, LocationTrajectoryActivity.class), 101);
                return;

            //销售管理相关
            case "500"://销售预测
                startActivityForResult(new Intent(activity, SaleForecastActivity.class), 101);
                return;
            case "501": // 目标管理
                startActivityForResult(new Intent(activity, SaleTargetActivity.class), 101);
                return;
            case "503"://销售漏斗
                startActivityForResult(new Intent(activity, SaleFunnelActivity.class), 101);
                return;
            case "502"://销售阶梯
                startActivityForResult(new Intent(activity, SaleLadderActivity.class), 101);
                return;
            case "504":
                startActivityForResult(new Intent(activity, SaleCompareActivity.class), 101);
                return;
            case "505"://销售区域排名
                startActivityForResult(new Intent(activity, SaleAreaSortActivity.class), 101);
                return;
            case "506"://平均业绩执行
                startActivityForResult(new Intent(activity, AVGSaleExecuteActivity.class), 101);
                return;
            case "507"://产品分析
                startActivityForResult(new Intent(activity, SaleProductActivity.class), 101);
                return;
            case "508"://陪访效果分析
                startActivityForResult(new Intent(activity, AccompanyVisitActivity.class), 101);
                return;
            case "509"://线索转化分析
                startActivityForResult(new Intent(activity, ClueConvertActivity.class), 101);
                return;
            case "510":
                startActivityForResult(new Intent(activity, ReasoningRateActivity.class), 101);
                return;
            case "511"://销售执行
                startActivityForResult(new Intent(activity, SaleWorkExecuteActivity.class), 101);
                return;
            case "512"://订单业绩
                startActivityForResult(new Intent(activity, OrderAchieveActivity.class), 101);
                return;
            case "513":
                startActivityForResult(new Intent(activity, ContactActivity.class), 101);
                return;
            default:
                return;
        }
    }

    /**
     * 报表Fragment Handler
     */
    static class ReportHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a destroyed fragment alive; if the
         * fragment has been collected, the message is ignored.
         */
        private WeakReference<CrmReportFragment> fragmentRef;

        ReportHandler(CrmReportFragment reportFragment) {
            fragmentRef = new WeakReference<>(reportFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CrmReportFragment reportFragment = fragmentRef.get();
            if (reportFragment != null) {
                if (msg.what == LOAD_SUCCESS) {
                    // The adapter is rebuilt first, then the list is revealed and the refresh
                    // ended; refreshComplete is called through stopRefresh and again directly.
                    reportFragment.setupAdapter();
                    showReportLayout(reportFragment);
                    reportFragment.stopRefresh();
                    reportFragment.notifyAdapterChanged();
                    reportFragment.reportRefreshLayout.refreshComplete();
                }
            }
        }

        /**
         * Undoes showContentState: hides the overlay and the empty view and turns on
         * pull-to-refresh, which stays off until the first load completes.
         */
        private void showReportLayout(CrmReportFragment reportFragment) {
            reportFragment.emptyView.setVisibility(View.GONE);
            reportFragment.loginFailedLayout.setVisibility(View.GONE);
            reportFragment.reportRefreshLayout.setVisibility(View.VISIBLE);
            reportFragment.reportRefreshLayout.setPullRefreshEnable(true);
        }
    }
}
