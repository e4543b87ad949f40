/*
 * Home screen: a presenter loads the home sections and calls back into the show methods. Those
 * methods add or remove card adapters in a merged adapter laid out on a 4-column grid, and
 * showCardList builds the chart pager at the top. onCreateView binds the views. onActivityCreated
 * then creates the adapters, then wires the views and attaches the presenters, and only then loads
 * data, so callbacks always find a view. EventBus events reload either the whole page or a single
 * chart. The app bar offset drives a fade of the top bar from transparent to white.
 */
package com.talnodex.hqcrm.home.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.hqcrm.crmcommon.adapter.ListRvAdapter;
import com.talnodex.hqcrm.crmcommon.widget.WrapContentViewPager;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.home.adapter.CardPagerAdapter;
import com.talnodex.hqcrm.home.adapter.HomeAwaitApprovalAdapter;
import com.talnodex.hqcrm.home.adapter.HomeCardAdapter;
import com.talnodex.hqcrm.home.adapter.HomeCustomMadeAdapter;
import com.talnodex.hqcrm.home.adapter.HomeSpanSizeAdapter;
import com.talnodex.hqcrm.home.adapter.HomeVipCustomerAdapter;
import com.talnodex.hqcrm.home.adapter.HomeVisitScheduleAdapter;
import com.talnodex.hqcrm.home.cards.AttentionSection;
import com.talnodex.hqcrm.home.cards.FunctionItem;
import com.talnodex.hqcrm.home.cards.HomeEntry;
import com.talnodex.hqcrm.home.cards.ItemSection;
import com.talnodex.hqcrm.home.cards.PagedSection;
import com.talnodex.hqcrm.home.cards.RecentItem;
import com.talnodex.hqcrm.home.cards.RecordItem;
import com.talnodex.hqcrm.home.cards.ScheduleRecord;
import com.talnodex.hqcrm.home.cards.ScheduleSection;
import com.talnodex.hqcrm.home.event.HomeCardEvent;
import com.talnodex.hqcrm.home.presenter.HomeContract;
import com.talnodex.hqcrm.home.presenter.HomePresenter;
import com.talnodex.hqcrm.home.presenter.ProjectInfoPresenter;
import com.talnodex.hqcrm.home.statusbar.StatusBarHelper;
import com.talnodex.hqcrm.project.chart.ContactChart;
import com.talnodex.hqcrm.project.chart.ComparisonChart;
import com.talnodex.hqcrm.project.chart.LatestChart;
import com.talnodex.hqcrm.project.chart.ReportChart;
import com.talnodex.hqcrm.project.chart.SaleFunnelCard;
import com.talnodex.hqcrm.project.chart.TargetChart;
import com.talnodex.hqcrm.project.event.RefreshEvent;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.project.ui.CRMProjectChangesDetail;
import com.talnodex.hqcrm.project.ui.FollowRecordDetailActivity;
import com.talnodex.hqcrm.project.ui.ProjectSaleChangesDetail;
import com.talnodex.hqcrm.report.ui.ReportListActivity;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.template.Config;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.userdefined.photomsgs.PhotoMsgsDetailListActivity;
import com.talnodex.util.DensityUtils;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;

import com.talnodex.mgm.R;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener, HomeContract.HomeView, OnLoadMoreListener {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_report)
    ImageView tvReport;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_setting)
    ImageView tvSetting;
    @BindView(R.id.top_divider)
    View topDivider;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.swipeToLoadLayout)
    SwipeRefreshLayout swipe;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    @BindView(R.id.vp_chart)
    WrapContentViewPager vpChart;
    @BindView(R.id.topChart)
    RelativeLayout topChart;

    private HomePresenter presenter;
    private GridLayoutManager gridLayoutManager;

    private ProjectInfoPresenter chartPresenter;
    private CardPagerAdapter cardPagerAdapter;
    private HomeSpanSizeAdapter mergeAdapter;
    private HomeCustomMadeAdapter customMadeAdapter; // 个性化配置
    private HomeCardAdapter attentionAdapter; // 重点关注
    private HomeVipCustomerAdapter vipCustomerAdapter; // 重点客户
    private HomeCardAdapter todayScheduleAdapter; // 日程提醒
    private HomeVisitScheduleAdapter visitScheduleAdapter; // 拜访日程
    private HomeCardAdapter awaitApproveAdapter; // 待审批
    private HomeAwaitApprovalAdapter awaitApprovalAdapter; // 待审批列表


    /**
     * True while pageTransformer is installed on vpChart, so the transformer is set once per swipe
     * rather than on every scroll callback.
     */
    private boolean scrollListenerAttached;
    /**
     * Index into chartKeys of the page shown; updateChartTitle keeps it within the key count.
     */
    private int currentChartIndex;
    /**
     * Charts keyed by their title; chartKeys holds the page order. Entries are overwritten per
     * title and never removed here.
     */
    private Map<String, ReportChart> projectChartMap;
    private String currentChartKey = "";
    private List<String> chartKeys = new ArrayList<>();
    private int chartHeight;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the fragment manager adds the returned
        // view itself.
        View view = inflater.inflate(R.layout.frag_home, container, false);
        ButterKnife.bind(this, view);
        initStatusBar();
        return view;
    }

    private void initStatusBar() {
        // Applies the shade drawable behind the status bar on the hosting activity.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_shade_status_bar);
        StatusBarHelper.applyStatusBar(getActivity(), drawable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the adapters must exist before initViews hands them to the
        // RecyclerView, and the presenters are attached in initViews before loadData triggers any
        // callbacks.
        initAdapters();
        initViews(savedInstanceState);
        loadData();
        // EventBus throws if the same subscriber is registered twice, which could happen when the
        // activity is recreated for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initAdapters() {
        chartPresenter = new ProjectInfoPresenter();
        presenter = new HomePresenter();
        projectChartMap = new HashMap<>();
        mergeAdapter = new HomeSpanSizeAdapter(context);
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        // Each grid position's column span (out of 4) is decided by the merged adapter, so
        // sections can mix full-width cards and smaller tiles.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    return mergeAdapter.convertPosition(position, 4);
                                }
                            }
        );
        customMadeAdapter = new HomeCustomMadeAdapter(context);
        // A custom-made entry handles its own navigation.
        customMadeAdapter.setOnItemClickListener(new ListRvAdapter.OnItemClickListener<HomeEntry>() {
            @Override
            public void onItemClick(HomeEntry homeEntry, int position) {
                homeEntry.onClick(context);
            }
        });
        todayScheduleAdapter = new HomeCardAdapter(context, "F_Card_TodaySchedule");
        visitScheduleAdapter = new HomeVisitScheduleAdapter(context);
        visitScheduleAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The grid position is translated twice: first into a position inside the card
                // adapter, then into an index of the wrapped visit list, before the record is
                // read.
                int positionRemoveHead = mergeAdapter.getPositionInAdapter(position);
                int contentPosition = todayScheduleAdapter.getContentPosition(positionRemoveHead);
                ScheduleRecord scheduleRecord = visitScheduleAdapter.getItem(contentPosition);
                VisitNavigator.startVisitDetailForResult(getActivity(), scheduleRecord.getExt(), null);
            }
        });
        // The visit list is shown inside the today-schedule card, and its positions are mapped
        // through that card.
        todayScheduleAdapter.setContentAdapter(visitScheduleAdapter);
        attentionAdapter = new HomeCardAdapter(context, "F_Card_ImportantAttention");
        vipCustomerAdapter = new HomeVipCustomerAdapter(context);
        vipCustomerAdapter.setListener(new HomeVipCustomerAdapter.CustomerClickListener() {
            @Override
            public void onIconClick(String name) {
                ContactInfoActivity.launch(context, name);
            }

            @Override
            public void onNameClick(String id) {
                CustomerDetailActivity.startWithContext(context, id);
            }

            @Override
            public void onContentClick(RecentItem recentItem) {
                presenter.onCardClick(recentItem);
            }
        });
        attentionAdapter.setContentAdapter(vipCustomerAdapter);
        awaitApproveAdapter = new HomeCardAdapter(context, "F_Card_AwaitApprove");
        awaitApprovalAdapter = new HomeAwaitApprovalAdapter(context);
        awaitApprovalAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The same two-step position mapping as the visit list, this time through the
                // await-approve card.
                int positionRemoveHead = mergeAdapter.getPositionInAdapter(position);
                int contentPosition = awaitApproveAdapter.getContentPosition(positionRemoveHead);
                ApprovalInstance approvalInstance = ((RecordItem) awaitApprovalAdapter.getItem(contentPosition)).getExt();
                // An instance without a detailId is opened in the template editor through the
                // plugin launcher; otherwise the approval detail screen is opened with that
                // detailId.
                if (TextUtils.isEmpty(approvalInstance.detailId)) {
                    String templateEditUrl = Config.getTemplateEditUrl("examine", approvalInstance.templateId, approvalInstance.id, false);
                    PluginLauncher.launch(getActivity(), templateEditUrl);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ApprovesDetailActivity.class);
                    intent.putExtra("detailId", approvalInstance.detailId);
                    startActivity(intent);
                }
            }
        });
        awaitApproveAdapter.setContentAdapter(awaitApprovalAdapter);
        // This sets the initial section order in the merged list; the show and showEmptyCards
        // methods then add or remove sections as data arrives.
        mergeAdapter.setAdapters(customMadeAdapter, todayScheduleAdapter, attentionAdapter, awaitApproveAdapter);
    }

    private void initViews(Bundle savedInstanceState) {
        // The report button appears only for users holding the M_REPORT authority.
        tvReport.setVisibility(AuthorityManager.getInstance().hasAuthority("M_REPORT") ? View.VISIBLE : View.GONE);
        // The chart area stays hidden until showCardList receives a non-empty list.
        topChart.setVisibility(View.GONE);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // percent is the fraction of the collapse, and it is squared so the fade starts
                // slowly. Example: range 200, offset -100 gives percent 0.5, mulPercent 0.25,
                // alpha (int)(0.25 * 255) = 63.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int absOffset = Math.abs(verticalOffset);
                float percent = (float) (absOffset / (totalScrollRange * 1.0));
                float mulPercent = percent * percent;
                if (absOffset == 0) {
                    // 0xffffff and 0x999999 have zero alpha, so at rest the bar and divider are
                    // fully transparent, while the title is opaque white.
                    rlTop.setBackgroundColor(0xffffff);
                    tvReport.clearColorFilter();
                    tvSetting.clearColorFilter();
                    tvTitleText.setTextColor(0xffffffff);
                    topDivider.setBackgroundColor(0x999999);
                } else if (absOffset >= totalScrollRange) {
                    // Fully collapsed: opaque white bar, red icons, dark grey title and an opaque
                    // grey divider.
                    rlTop.setBackgroundColor(0xffffffff);
                    tvReport.setColorFilter(0xffe15151);
                    tvSetting.setColorFilter(0xffe15151);
                    tvTitleText.setTextColor(0xff333333);
                    topDivider.setBackgroundColor(0xff999999);
                } else {
                    tvReport.setColorFilter(Color.argb((int) (mulPercent * 0xff), 0xe1, 0x51, 0x51));
                    tvSetting.setColorFilter(Color.argb((int) (mulPercent * 0xff), 0xe1, 0x51, 0x51));
                    rlTop.setBackgroundColor(Color.argb((int) (mulPercent * 0xff), 0xff, 0xff, 0xff));
                    topDivider.setBackgroundColor(Color.argb((int) (mulPercent * 0xff), 0x99, 0x99, 0x99));
                    // The title fades from 255 toward 0x33: at mulPercent 0.25 it is (int)(-204 *
                    // 0.25) + 255 = 204; at 1 it is 51, matching the collapsed 0xff333333.
                    int textColor = (int) (-0xcc * mulPercent) + 0xff;
                    tvTitleText.setTextColor(Color.rgb(textColor, textColor, textColor));
                }
            }
        });
        swipeTarget.setLayoutManager(gridLayoutManager);
        swipeTarget.setAdapter(mergeAdapter);

        // Pull-to-refresh calls onRefresh, which reloads the whole page.
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.main_red));

        // Both presenters must be attached before loadData runs in onActivityCreated.
        presenter.attach(this);
        chartPresenter.attachView(this);
        scrollListenerAttached = false;
    }

    @OnPageChange(R.id.vp_chart)
    public void onPageSelected(int position) {
        updateChartTitle(position);
    }

    // 滑动过程中挂上缩放动画，停止后移除
    @OnPageChange(value = R.id.vp_chart, callback = OnPageChange.Callback.PAGE_SCROLLED)
    public void onPageScroll(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the pager has settled on a page, so the scaling transformer is
        // removed until the next swipe starts.
        if (positionOffset == 0) {
            vpChart.setPageTransformer(false, null);
            scrollListenerAttached = false;
        } else if (!scrollListenerAttached) {
            vpChart.setPageTransformer(false, pageTransformer);
            scrollListenerAttached = true;
        }
    }

    private ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View view, float position) {
            // Pages more than one page width away are left as they are.
            if (position < -1 || position > 1) return;
            // The scale falls with the distance from the centre but never below 0.8: at position
            // 0.1 it is 0.9, and from 0.2 onward it stays 0.8.
            float scale = Math.max(1 - Math.abs(position), 0.8f);
            view.setScaleY(scale);

            // Redraws the chart of the current index while pages scale. This relies on chartKeys
            // being non-empty while the pager scrolls.
            ReportChart chart = projectChartMap.get(chartKeys.get(currentChartIndex));
            chart.invalidateChart();
        }
    };

    /**
     * Returns the chart whose title is at this index in chartKeys; the index must lie within the
     * list.
     */
    public ReportChart getProjectChart(int position) {
        int curPos = position == currentChartIndex ? currentChartIndex : position;
        return projectChartMap.get(chartKeys.get(curPos));
    }

    private void addChart(ReportChart chart) {
        // A title already in chartKeys is skipped, so a second card with the same title adds no
        // page.
        if (!chartKeys.contains(chart.getTitle())) {
            chartKeys.add(chart.getTitle());
            projectChartMap.put(chart.getTitle(), chart);
        }
    }

    public void updateChartTitle(int position) {
        if (chartKeys.isEmpty()) {
            return;
        }
        // The modulo wraps the index: with 3 keys, position 4 maps to 1. The early return above
        // prevents division by zero when no charts exist.
        currentChartIndex = position % chartKeys.size();
        String key = chartKeys.get(currentChartIndex);
        if (!StringUtils.isEqual(key, currentChartKey)) {
            currentChartKey = key;
        }
    }

    private void loadData() {
        // Every reload path (start, pull-to-refresh, reload, home card events) goes through this
        // single presenter call.
        presenter.loadHome();
    }

    @Override
    public void reload() {
        loadData();
        super.reload();
    }

    @Override
    public void showLoading() {
        // Loading state is shown only through the refresh spinner.
        swipe.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipe.setRefreshing(false);
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showError(String s) {

    }

    @Override
    public void onRefreshFinished() {

    }

    public void onEvent(RefreshEvent event) {
        // Only type 7 is handled: it reloads the chart at the position carried in the event data,
        // not the whole page.
        if (7 == event.getType()) {
            int position = event.getData().optInt("position");
            ReportChart chart = getProjectChart(position);
            chartPresenter.loadProject(chart, position);
        }
    }

    public void onEvent(HomeCardEvent event) {
        // Only a HomeCardEvent at position 2 triggers the chart reset and the full reload.
        if (2 == event.getPosition()) {
            // Clearing makes the next refreshChartCards rebuild the pager, unless no cards come
            // back. The pager adapter shares this list, so it sees zero pages on notify. The
            // pager is notified only once cardPagerAdapter has been created.
            chartKeys.clear();
            if (cardPagerAdapter != null) {
                cardPagerAdapter.notifyDataSetChanged();
            }
            loadData();
        }
    }

    @Override
    public void showSummary(ItemSection summarySection) {
        // The adapters are nulled in onDestroyView, so presenter callbacks that arrive after the
        // view is gone do nothing.
        if (customMadeAdapter == null) return;
        // The section is added again each time, because showEmptyCards may have removed it on an
        // earlier load.
        mergeAdapter.addAdapter(customMadeAdapter);
        customMadeAdapter.setItems(summarySection.getItems());
    }

    @Override
    public void showTodaySchedule(ScheduleSection noticeSection) {
        if (todayScheduleAdapter == null) return;
        mergeAdapter.addAdapter(todayScheduleAdapter);
        todayScheduleAdapter.setDataSource(noticeSection);
        // The inner list gets the page records, and the card gets the section as its data source.
        visitScheduleAdapter.replaceItems(noticeSection.getPage().getRecords(), true);
    }

    @Override
    public void showImportantAttention(AttentionSection todoSection) {
        if (attentionAdapter == null) return;
        mergeAdapter.addAdapter(attentionAdapter);
        attentionAdapter.setDataSource(todoSection);
        vipCustomerAdapter.replaceItems(todoSection.getPage().getRecords(), true);
    }

    @Override
    public void showAwaitApprove(PagedSection bannerSection) {
        if (awaitApproveAdapter == null) return;
        mergeAdapter.addAdapter(awaitApproveAdapter);
        awaitApproveAdapter.setDataSource(bannerSection);
        awaitApprovalAdapter.replaceItems(bannerSection.getPage().getRecords(), true);
    }

    @Override
    public void showEmptyCards() {
        if (todayScheduleAdapter != null) {
            mergeAdapter.removeAdapter(todayScheduleAdapter);
        }
        if (attentionAdapter != null) {
            mergeAdapter.removeAdapter(attentionAdapter);
        }
        if (awaitApproveAdapter != null) {
            mergeAdapter.removeAdapter(awaitApproveAdapter);
        }
    }

    @Override
    public void openFollowRecordDetail(String id, String type, long projectId) {
        // Follow-record details take the id, the type and the numeric project id as extras.
        Intent intent = new Intent(context, FollowRecordDetailActivity.class);
        intent.putExtra("PARAM_FOLLOWID", id);
        intent.putExtra("PARAM_TYPE", type);
        intent.putExtra("PARAM_PROJECTID", projectId);
        startActivity(intent);
    }

    @Override
    public void openProjectChangesDetail(String detailId, String type, long projectId) {
        Intent intent = new Intent(context, CRMProjectChangesDetail.class);
        intent.putExtra("PARAM_DETAILID", detailId);
        intent.putExtra("PARAM_TYPE", type);
        intent.putExtra("PARAM_PROJECTID", projectId);
        startActivity(intent);
    }

    @Override
    public void openProjectSaleChangesDetail(String detailId, long projectId, String hm) {
        Intent intent = new Intent(context, ProjectSaleChangesDetail.class);
        intent.putExtra("PARAM_DETAILID", detailId);
        // This screen takes the project id as a String, unlike the other detail screens. hm equal
        // to "1" turns on the multi flag.
        intent.putExtra("PARAM_PROJECTID", Long.toString(projectId));
        intent.putExtra("param_is_multi", "1".equals(hm));
        startActivity(intent);
    }

    @Override
    public void openVisitDetail(String scheduleId) {
        VisitNavigator.startVisitDetail(context, scheduleId, 1, null);
    }

    @Override
    public void openCustomerFollowDetail(String itemName, String customerName, long time, String remark) {
        // The timestamp is formatted as yyyy-MM-dd HH:mm before it is passed on.
        CustomerFollowDetailActivity.start(context, itemName, customerName, remark, DensityUtils.formatTime(time, "yyyy-MM-dd HH:mm"));
    }

    @Override
    public void openPhotoMsgsDetail(String detailId) {
        Intent intent = new Intent();
        intent.putExtra("detailId", detailId);
        ActivityNavigator.open(context, PhotoMsgsDetailListActivity.class, intent);
    }

    @Override
    public void showCardItem(ReportData reportData, int position) {
        // Expects refreshChartCards to have already created cardPagerAdapter.
        cardPagerAdapter.bindData(reportData, position);
    }

    @Override
    public void showCardList(List<FunctionItem> cardItems) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) swipe.getLayoutParams();
        // An empty list hides the chart area without touching the existing pages.
        if (cardItems.isEmpty()) {
            topChart.setVisibility(View.GONE);
        } else {
            topChart.setVisibility(View.VISIBLE);
            refreshChartCards(cardItems);
        }
    }

    private void refreshChartCards(List<FunctionItem> cardItems) {
        //数量未变时，刷新当前图表数据
        if (chartKeys.size() == cardItems.size()) {
            // Equal counts count as the same cards, so only the current chart's data is reloaded.
            chartPresenter.loadProject(getProjectChart(currentChartIndex), currentChartIndex);
        }
        //item发生更新，创建新的列表
        else {
            // A fresh list is built for the new pager adapter; a previous adapter keeps its own
            // list.
            chartKeys = new ArrayList<>();
            for (int i = 0, size = cardItems.size(); i < size; i++) {
                FunctionItem functionItem = cardItems.get(i);
                // Each function code maps to one chart type. The goal and contact charts also need
                // an authority. Unknown codes add nothing, so chartKeys can end up shorter than
                // cardItems, which makes the next refresh rebuild again.
                if ("F_Report_Achievement".equals(functionItem.getFunctionCode())) {
                    addChart(new LatestChart(chartHeight, i));
                } else if ("F_Report_AchievementCompare".equals(functionItem.getFunctionCode())) {
                    addChart(new ComparisonChart(0, chartHeight, i));
                } else if ("F_Report_GoalAchievement".equals(functionItem.getFunctionCode()) && AuthorityManager.getInstance()
                        .hasAuthority("M_GOAL")) {
                    addChart(new TargetChart());
                } else if ("F_Report_SalesFunnel".equals(functionItem.getFunctionCode())) {
                    addChart(new SaleFunnelCard());
                } else if ("F_Report_ContactFunnel".equals(functionItem.getFunctionCode()) && AuthorityManager.getInstance()
                        .hasAuthority("M_SALES_CONTACT")) {
                    SettingsCache cache = new SettingsCache();
                    addChart(new ContactChart(cache.loadDefaultContactPeriods()));
                }
            }
            cardPagerAdapter = new CardPagerAdapter(context, chartHeight, projectChartMap, chartKeys, vpChart);
            vpChart.setAdapter(cardPagerAdapter);
            // After a rebuild, the current index returns to the first page.
            updateChartTitle(0);
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @OnClick({R.id.tv_report, R.id.tv_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_report:
                startActivity(new Intent(context, ReportListActivity.class));
                break;
            case R.id.tv_setting:
                HomeSettingActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters here, matching the register in onActivityCreated, so events stop once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The key list is cleared and the section adapters are released with the view. The null
        // checks in the show methods then skip late presenter callbacks.
        chartKeys.clear();
        customMadeAdapter = null;
        attentionAdapter = null;
        vipCustomerAdapter = null;
        todayScheduleAdapter = null;
        visitScheduleAdapter = null;
        awaitApproveAdapter = null;
        awaitApprovalAdapter = null;
        super.onDestroyView();
    }
}
