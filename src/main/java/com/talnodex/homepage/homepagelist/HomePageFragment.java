/*
 * Drives the home screen: a pull-to-refresh list whose header holds a report chart pager and a
 * paged grid of work items, followed by cards. initData creates HomeListPresenter, which does the
 * loading and calls back into onSubscriptionLoaded, onWorkItemsLoaded and onCardsLoaded to fill
 * the header pagers and the card list. onActivityCreated must run initData before
 * initRecyclerView, because the header needs chartItems; initListeners must run after
 * initRecyclerView, because it needs listAdapter. EventBus delivers server-state events that hide
 * or restore the report and card sections, and report refresh events that make the presenter save
 * the subscription. Scrolling fades the title bar from transparent to white and swaps its icons
 * between light and dark sets.
 */
package com.talnodex.homepage.homepagelist;

import android.animation.IntEvaluator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.customer.ui.VIPListActivity;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.navigation.ScheduleNavigator;
import com.talnodex.homepage.data.repository.SubscriptionRepository;
import com.talnodex.homepage.data.entity.HomePageCard;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.homepagelist.adapter.HomePageMultiAdapter;
import com.talnodex.homepage.homepagelist.adapter.HomePagePagerAdapter;
import com.talnodex.homepage.setting.HomePageSettingActivity;
import com.talnodex.mgm.R;
import com.talnodex.report.HomePageReportFragment;
import com.talnodex.report.module.event.ReportRefreshEvent;
import com.talnodex.serverstate.HomePageEvent;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.userdefined.approve.ApproveActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.decoration.LinearDividerDecoration;
import com.talnodex.widget.CircleIndicatorNavigator;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrClassicFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.widget.ChartPageTransformer;
import com.talnodex.work.entity.WorkItem;
import com.talnodex.work.entity.WorkItemWrapper;
import com.talnodex.work.mvp.view.adapter.WorkPagerAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class HomePageFragment extends BaseMainFragment implements HomeListContract.View, PtrFrameLayout.OnRefreshListener {
    @BindView(R.id.iv_progress)
    ImageView mProgressView;
    @BindView(R.id.swipe_refresh_header)
    PtrClassicDefaultFrameLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.iv_foreground)
    ImageView ivForeground;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.iv_redbg)
    ImageView ivRedbg;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_setting)
    ImageView ivSetting;
    @BindView(R.id.title_line)
    View titleLine;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    /**
     * Looked up in the separately inflated header view inside initHeader rather than bound by
     * ButterKnife, because the header is not part of the fragment layout.
     */
    ViewPager worksPager;
    private FrameLayout reportContainer;
    ViewPager chartPager;

    /**
     * True while the rotating pull indicator is shown. It guards showLoading and hideLoading so
     * each acts only on a change.
     */
    private boolean loadingShown;

    private HomeListPresenter presenter;

    private View headerView;
    private HomePageMultiAdapter listAdapter;
    private LinearLayoutManager layoutManager;

    private FrameLayout degradeContainer;
    private List<HomePageCard> cards;
    private List<SubscriptionItem> subscriptionItems;
    private List<WorkItem> workItems;

    private int titleThreshold;//以TitleBar底部的高度来进行判断
    private int titleBarHeight;
    private IntEvaluator colorEvaluator;

    /**
     * Set to true again in onCreate and on each pull refresh. onCardsLoaded clears it after the
     * first non-empty card list and uses it to decide whether to end the refresh.
     */
    private boolean firstLoad = true;

    private HomePagePagerAdapter chartAdapter;
    private FragmentManager childFragmentManager;
    private List<SubscriptionItem> chartItems;
    /**
     * Set to true when no subscriptions arrive, and set to false when subscriptions or work items
     * arrive. updateEmptyState reads it to choose whether the adapter shows its empty view.
     */
    private boolean isListEmpty;

    /**
     * onDestroyView resets this to true, so the foreground fade runs again for each new view.
     */
    private boolean foregroundPending = true;
    //Rotation degree of the progress view while dragging
    private int pullDegree = 0;
    private final int animationDuration = 2000;
    /**
     * A single card shown on its own when the subscribe module reports degraded service.
     */
    private HomePageCard placeholderCard = new HomePageCard(1005);

    private MagicIndicator magicIndicator;
    private WorkPagerAdapter workAdapter;
    private CircleIndicatorNavigator circleNavigator;
    private View worksLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstLoad = true;
        // Registering here and unregistering in onDestroy ties event delivery to the fragment's
        // whole life rather than to its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_homepage, container, false);
        // Binds the annotated fields from this view, so those fields are null until onCreateView
        // has run.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initRecyclerView();
        initListeners();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the foreground fade. The flag checked in fadeOutForeground keeps later resumes
        // from repeating it.
        fadeOutForeground();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Posted on every stop, whether or not the fragment is then destroyed.
        EventBus.getDefault().post(new HomePageEvent(2));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        foregroundPending = true;
    }

    @Override
    public void onDestroy() {
        // presenter is null if onActivityCreated never ran, because initData is the only place it
        // is created.
        if (presenter != null) presenter.detachView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    private void fadeOutForeground() {
        // Runs at most once per fragment view, on the first resume after the view is created.
        if (foregroundPending) {
            foregroundPending = false;
            // Fades the overlay from opaque to transparent over two seconds, then sets it to GONE
            // so it stops covering the page.
            AlphaAnimation am = new AlphaAnimation(1f, 0f);
            am.setDuration(2000);
            am.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    //No operation required
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivForeground.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    //No operation required
                }
            });
            ivForeground.startAnimation(am);
        }
    }

    /**
     * Shows the rotating pull indicator only when the progress bar is already gone. The settings
     * icon is hidden in both cases as long as loadingShown was false.
     */
    public void showLoading() {
        if (!loadingShown) {
            if (pbLoading.getVisibility() == View.GONE) {
                loadingShown = true;
                mProgressView.setVisibility(View.VISIBLE);
                pbLoading.setVisibility(View.GONE);
            }
            ivSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Reverses showLoading. The settings icon returns only when the progress bar is gone, so it
     * stays hidden while a refresh is actually running.
     */
    public void hideLoading() {
        if (loadingShown) {
            loadingShown = false;
            mProgressView.setVisibility(View.GONE);
            if (pbLoading.getVisibility() == View.GONE) {
                ivSetting.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Used once a refresh starts: the spinning progress bar replaces the rotating indicator until
     * showContent runs.
     */
    private void showLoadingState() {
        loadingShown = false;
        mProgressView.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        ivSetting.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingShown = false;
        pbLoading.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        ivSetting.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // Clears the repository cache before reloading, and resets firstLoad so onCardsLoaded
        // treats the next non-empty card list as a first load.
        showLoadingState();
        SubscriptionRepository.getInstance().clearCache();
        firstLoad = true;
        loadData();
    }

    private void initListeners() {
        swipeTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                HomePageFragment.this.onListScrolled(recyclerView, dx, dy);
            }
        });

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnUIPositionChangeListener(new PtrClassicFrameLayout.OnUIPositionChangeListener() {
            @Override
            public void onPositionChanged(int currentY) {
                // The pull distance maps to one full turn over 300dp. For example, if 300dp is
                // 900px, currentY 450 gives 450*360/900 = 180 degrees, and anything past 900px
                // stays at 360.
                int screenBottom = DensityUtil.dp2px(SOSApplication.getAppContext(), 300f);
                int pullDegree;
                if (currentY <= screenBottom) {
                    pullDegree = currentY * 360 / screenBottom;
                } else {
                    pullDegree = 360;
                }
                HomePageFragment.this.pullDegree = pullDegree;

                // The indicator appears above 3 degrees and hides below, so very small drags do
                // not make it flash.
                if (HomePageFragment.this.pullDegree > 3) {
                    showLoading();
                } else {
                    hideLoading();
                }

                mProgressView.setRotation(HomePageFragment.this.pullDegree);
            }//End onPositionChanged

        });

        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each clickable child view must carry an Integer tag giving the card type; this
                // cast unboxes that tag.
                switch ((int) view.getTag()) {
                    //VIP客户
                    case 1002:
                        VIPListActivity.start(getContext());
                        break;
                    //日程安排
                    case 1003:
                        Activity activity = getActivity();
                        ScheduleNavigator.open(activity);
                        // The host is finished only when it is MainFragmentActivity; any other
                        // host stays open behind the schedule screen.
                        if (activity instanceof MainFragmentActivity) {
                            activity.finish();
                        }
                        break;
                    //等待审批
                    case 1004:
                        Intent intent = new Intent(getActivity(), ApproveActivity.class);
                        intent.putExtra("TYPE", "ISWAITMEAPPROVAL");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Acts only while the report header is visible and the header row at position 0 is still on
     * screen.
     */
    private void onListScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy == 0) return;

        if (reportContainer.getVisibility() == View.VISIBLE) {
            // titleThreshold is measured once, on first use, as the title bar's window Y plus its
            // 48dp height, and is then cached.
            if (titleThreshold < 1) {
                int loc[] = new int[2];
                titleBar.getLocationInWindow(loc);
                titleThreshold = (loc[1] + titleBarHeight);
            }

            boolean fullyVisible = layoutManager.findFirstVisibleItemPosition() == 0;
            if (fullyVisible) {
                // Fills the shared windowLocation array instead of allocating a new array on each
                // scroll event.
                chartPager.getLocationInWindow(windowLocation);
                int offset = titleThreshold - windowLocation[1];
                if (offset >= 0) {
                    //滚动距离(尚未滚到指定位置)
                    float fraction = (float) offset / DensityUtil.dp2px(SOSApplication.getAppContext(), 100f);
                    fraction = fraction > 1f ? 1f : fraction;

                    if (fraction > 0.618) {
                        switchToDarkTitle();
                    } else {
                        switchToLightTitle();
                    }
                    // For example, an offset of 150px with 100dp equal to 300px gives a fraction
                    // of 0.5, alpha (int)(0.5*255) = 127 and a light title. Past a fraction of
                    // 0.618 the title turns dark, and the fraction is capped at 1, giving alpha
                    // 255.
                    int alpha = colorEvaluator.evaluate(fraction, 0, 255);
                    int color = Color.argb(alpha, 255, 255, 255);
                    titleBar.setBackgroundColor(color);
                }
            }
        }
    }


    private void initData() {
        titleBarHeight = DensityUtil.dp2px(SOSApplication.getAppContext(), 48f);
        colorEvaluator = new IntEvaluator();

        presenter = new HomeListPresenter(this);

        chartItems = new ArrayList<>();
    }

    private void initRecyclerView() {
        // The refresh layout's own header content is hidden; the rotating progress view acts as
        // the pull indicator instead.
        swipeToLoadLayout.getHeaderContent().setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getContext());
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        //添加简单分隔线
        int padding = DensityUtil.dp2px(getContext(), 6f);
        swipeTarget.addItemDecoration(new LinearDividerDecoration.Builder(getContext())
                .size(padding)
                .color(0xfff4f4f4)
                .build());

        //添加适配器
        listAdapter = new HomePageMultiAdapter(getActivity(), cards);
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty, null);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The empty view fills the whole list area. updateEmptyState switches it on or off.
        listAdapter.setEmptyView(emptyView);
        //添加底座
        View footer = View.inflate(getActivity(), R.layout.main_footer, null);
        listAdapter.addFooterView(footer);
        swipeTarget.setAdapter(listAdapter);

        initHeader();
        AuthorityManager.getInstance().applyAuthority("M_REPORT", ivReport);
    }

    private void initHeader() {
        //报表图片滚动页
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_homepage_header, null);
        listAdapter.addHeaderView(headerView);
        reportContainer = headerView.findViewById(R.id.fl_report);
        degradeContainer = headerView.findViewById(R.id.fl_report_serverdegrade);
        chartPager = headerView.findViewById(R.id.vp_chart);
        chartPager.setPageTransformer(false, new ChartPageTransformer(getContext()));
        // Keeps up to five pages on each side in memory, so chart fragments are not recreated
        // while swiping.
        chartPager.setOffscreenPageLimit(5);
        // The chart and work pagers share this child fragment manager. onSubscriptionLoaded later
        // scans it for HomePageReportFragment instances to refresh.
        childFragmentManager = getChildFragmentManager();
        chartAdapter = new HomePagePagerAdapter(childFragmentManager, chartItems);
        chartPager.setAdapter(chartAdapter);
        //初始化工作模块
        worksLayout = headerView.findViewById(R.id.ll_works);
        workAdapter = new WorkPagerAdapter(childFragmentManager);
        worksPager = headerView.findViewById(R.id.vp_works);
        worksPager.setAdapter(workAdapter);
        magicIndicator = headerView.findViewById(R.id.magic_indicator);
        circleNavigator = new CircleIndicatorNavigator(getContext());
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(Color.RED);
        final int min = DisplayUtil.dp2px(SOSApplication.getAppContext(), 3f);
        circleNavigator.setMinRadius(min);
        // Indicator circles range in radius from 3dp to 3dp plus one pixel.
        circleNavigator.setMaxRadius(min + 1);
        magicIndicator.setNavigator(circleNavigator);
        circleNavigator.setCircleClickListener(new CircleIndicatorNavigator.CircleClickListener() {
            @Override
            public void onClick(int index) {
                worksPager.setCurrentItem(index);
            }
        });

        // Binding keeps the indicator in step with swipes; the click listener above handles the
        // opposite direction, from tap to page.
        ViewPagerHelper.bind(magicIndicator, worksPager);
    }

    @Override
    public void refreshData() {
        loadData();
    }

    /**
     * Every reload goes through the presenter: first show, pull refresh, server recovery and
     * refreshData. Results come back through the onXxxLoaded callbacks.
     */
    private void loadData() {
        presenter.loadHomeList();
    }

    private void openReport() {
        // Opens the report page by asking MainFragmentActivity to show the fragment tagged
        // CrmReportFragment.
        Intent intent = new Intent(getActivity(), MainFragmentActivity.class);
        intent.putExtra("fragmentTag", "CrmReportFragment");
        startActivity(intent);
    }

    @OnClick({R.id.iv_report, R.id.tv_setting})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_report) {
            openReport();
        } else if (id == R.id.tv_setting) {
            HomePageSettingActivity.start(this);
        }
    }

    @Override
    public void onSubscriptionLoaded(List<SubscriptionItem> subscriptionItems) {
        // If the new list matches the current one by code and order, it counts as unchanged, and
        // each live report fragment is refreshed instead of the pager being rebuilt. An empty list
        // always counts as a change, because isSameSubscription returns false for it.
        boolean isFirstTime = !isSameSubscription(subscriptionItems, this.subscriptionItems);

        if (isFirstTime) {
            this.subscriptionItems = subscriptionItems;
            if (CollectionUtils.isEmpty(subscriptionItems)) {
                //隐藏报表
                reportContainer.setVisibility(View.GONE);
                degradeContainer.setVisibility(View.GONE);

                isListEmpty = true;
                ivRedbg.setVisibility(View.GONE);

                //Padding(0，48，0，0)
                int padding = DensityUtil.dp2px(SOSApplication.getAppContext(), 48f);
                swipeTarget.setPadding(0, padding, 0, 0);
                switchToDarkTitle();
            } else {
                isListEmpty = false;
                ivRedbg.setVisibility(View.VISIBLE);
                swipeTarget.setPadding(0, 0, 0, 0);
                //显示报表
                reportContainer.setVisibility(View.VISIBLE);

                //图表底部低于 titleBar 底部时，使用浅色标题
                int loc[] = new int[2];
                reportContainer.getLocationInWindow(loc);
                if (chartPager.getVisibility() == View.VISIBLE) {
                    int padding = DensityUtil.dp2px(SOSApplication.getAppContext(), 50f);
                    // titleThreshold may still be 0 here if no scroll has measured it yet; in that
                    // case any positive value of last selects the light title.
                    int last = loc[1] + reportContainer.getHeight() - padding;
                    if (last > titleThreshold) {
                        switchToLightTitle();
                    }
                }

                // chartItems is the same list the pager adapter holds, so it is refilled in place
                // rather than replaced.
                chartItems.clear();
                chartItems.addAll(subscriptionItems);
                chartAdapter.notifyDataSetChanged();

                // Opens on the middle page so there are pages on both sides. For example, a count
                // of 5 opens on index 2.
                chartPager.setCurrentItem(chartAdapter.getCount() / 2);
            }
        } else {
            List<Fragment> fragments = childFragmentManager.getFragments();
            if (!CollectionUtils.isEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    // The support FragmentManager's list can contain null entries for removed
                    // fragments.
                    if (fragment == null) {
                        continue;
                    }
                    if (fragment instanceof HomePageReportFragment) {
                        ((HomePageReportFragment) fragment).refresh();
                    }
                }
            }
        }
    }

    /**
     * Used while the chart is behind the transparent title bar: white text, light icons and no
     * divider line.
     */
    private void switchToLightTitle() {
        titleLine.setVisibility(View.GONE);
        ivReport.setImageResource(R.drawable.home_report_selector);
        tvTitleText.setTextColor(Color.WHITE);
        ivSetting.setImageResource(R.drawable.home_setup_selector);
    }

    /**
     * Used when the bar background is mostly white or when there is no chart: dark text, dark
     * icons and the divider line.
     */
    private void switchToDarkTitle() {
        titleLine.setVisibility(View.VISIBLE);
        ivReport.setImageResource(R.drawable.common_topleft_drawable);
        tvTitleText.setTextColor(Color.parseColor("#333333"));
        ivSetting.setImageResource(R.drawable.btn_nav_set);
    }

    @Override
    public void onWorkItemsLoaded(List<WorkItem> workItems) {
        this.workItems = workItems;
        // Each page holds at most eight items. The dot indicator gets one circle per page and is
        // hidden when there is only one page. isListEmpty is only cleared here, never set, so an
        // empty work list keeps the value set by onSubscriptionLoaded.
        if (this.workItems != null && this.workItems.size() >= 1) {
            worksLayout.setVisibility(View.VISIBLE);
            final int maxItemCount = 8;
            ArrayList<WorkItemWrapper> wrappers = WorkItemWrapper.splitIntoPages(workItems, maxItemCount);

            circleNavigator.setCircleCount(wrappers.size());
            if (wrappers.size() < 2) {
                magicIndicator.setVisibility(View.GONE);
            } else {
                magicIndicator.setVisibility(View.VISIBLE);
                circleNavigator.notifyDataSetChanged();
            }

            workAdapter.setData(wrappers);
            isListEmpty = false;
        } else {
            worksLayout.setVisibility(View.GONE);
        }
        updateEmptyState();
    }

    /**
     * Must run after isListEmpty changes; notifyDataSetChanged makes the adapter redraw with or
     * without its empty view.
     */
    private void updateEmptyState() {
        if (isListEmpty) {
            listAdapter.isUseEmpty(true);
        } else {
            listAdapter.isUseEmpty(false);
        }
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCardsLoaded(List<HomePageCard> cards) {
        // On the first non-empty list after creation or a pull refresh, every card is marked
        // STATE_LOADING and the refresh indicator keeps running. An empty list or any later list
        // ends the refresh. Either way, the new list replaces the adapter data.
        if (!CollectionUtils.isEmpty(cards) && firstLoad) {
            if (!firstLoad) {
                finishRefreshing();
            }

            firstLoad = false;

            for (HomePageCard card : cards) {
                card.setState(HomePageCard.STATE_LOADING);
            }
        } else {
            finishRefreshing();
        }

        this.cards = cards;
        listAdapter.setNewData(cards);
    }

    /**
     * Returns the header icons to their idle state and tells the refresh layout to collapse its
     * header.
     */
    private void finishRefreshing() {
        showContent();
        swipeToLoadLayout.refreshComplete();
    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * Returns true only when both lists are non-empty, the same size and hold the same codes in
     * the same order. For example, [A, B] against [B, A] is false, and an empty list against any
     * list is false.
     */
    private boolean isSameSubscription(List<SubscriptionItem> subscriptionItems1, List<SubscriptionItem> subscriptionItems2) {
        boolean result = false;

        if (!CollectionUtils.isEmpty(subscriptionItems1)
                && !CollectionUtils.isEmpty(subscriptionItems2)
                && subscriptionItems1.size() == subscriptionItems2.size()) {

            result = true;

            for (int i = 0; i < subscriptionItems1.size(); i++) {
                boolean sameCode = TextUtils.equals(subscriptionItems1.get(i).getCode(), subscriptionItems2.get(i).getCode());
                if (!sameCode) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Scratch array filled by getLocationInWindow while the list scrolls.
     */
    int[] windowLocation = new int[2];

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. When the
     * report module degrades, both subscription lists are emptied, so the next successful load
     * counts as a change and rebuilds the chart pager.
     */
    public void onEventMainThread(ServerStateEvent event) {
        if (TextUtils.equals("M_HOMEPAGE_REPORT", event.getModuleCode())) {
            // -902: 服务降级, 200: 服务恢复
            if (event.getStateCode() == -902) {
                degradeContainer.setVisibility(View.VISIBLE);
                if (!CollectionUtils.isEmpty(subscriptionItems))
                    subscriptionItems.clear();
                chartItems.clear();
                chartAdapter.notifyDataSetChanged();
            } else if (event.getStateCode() == 200) {
                degradeContainer.setVisibility(View.GONE);
                //开始加载数据
                loadData();
            }
        }

        if (TextUtils.equals("M_HOMEPAGE_SUBSCRIBE", event.getModuleCode())) {
            if (event.getStateCode() == -902) {
                // When the subscribe module degrades, all cards are replaced by the single
                // placeholder card and the presenter cache is cleared; when it recovers, the page
                // reloads.
                if (cards == null) cards = new ArrayList<>();
                cards.clear();
                presenter.clearCache();
                cards.add(placeholderCard);
                listAdapter.setNewData(cards);
            } else if (event.getStateCode() == 200) {
                loadData();
            }
        }
    }

    public void onEventMainThread(ReportRefreshEvent event) {
        if (presenter != null) {
            // A report refresh event makes the presenter save the current subscription.
            presenter.saveSubscription();
        }
    }
}
