/*
 * Shows the plugin market: a looping, auto-advancing banner pager above industry tabs whose pages
 * are IndustryFragments, plus a bottom bar, shown only to enterprise admins, that opens the plugin
 * center. onCreate builds the presenter and adapters, binds the views, then asks the presenter to
 * load; the presenter calls back into showBanners, showIndustries, showConnectionFailure and the
 * loading methods on the main thread. When handleStatusCode receives -9, the market content is
 * hidden and a fixed list of plugin information rows is shown instead.
 */
package com.talnodex.ent_plugin.page.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.irecyclerview.IRecyclerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.entity.NoPluginInfo;
import com.talnodex.ent_plugin.data.entity.PluginBanner;
import com.talnodex.ent_plugin.data.entity.Industry;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.ent_plugin.helper.PluginOperations;
import com.talnodex.ent_plugin.page.manage_center.PluginCenterActivity;
import com.talnodex.ent_plugin.page.market.industry.IndustryFragment;
import com.talnodex.ent_plugin.page.search.PluginSearchActivity;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.ToastUtils;
import com.talnodex.util.fragment.FragmentTags;
import com.talnodex.util.timer.IntervalTimer;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.page_status.HPageStatusLayout;
import com.talnodex.widget.page_status.PageStatus;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class PluginMarketActivity extends UserTrackActivity implements PluginMarketHost,
        GoalDetailView.PluginMarketView {

    /**
     * Created in initPresenters with this activity as its view.
     */
    private GoalDetailView.Presenter presenter;

    private BannerPagerAdapter bannerAdapter;
    private FragmentManager fragmentManager;
    private IndustryPagerAdapter industryAdapter;
    /**
     * Created on the first showBanners call that has more than one banner, reused afterwards, and
     * cancelled in onDestroy.
     */
    private IntervalTimer bannerAutoScroll;
    /**
     * The padded banner list, with its end copies, that the auto-scroll tick uses to wrap the page
     * index.
     */
    private List<PluginBanner> loopBanners;

    private LoadingDialog loadingDialog;

    // views
    @BindView(R.id.cl_container)
    CoordinatorLayout clContainer;
    @BindView(2131495404)
    HPageStatusLayout pslBannerStatus;
    @BindView(2131497070)
    ViewPager vpBanners;
    @BindView(2131496214)
    TabLayout tlIndustries;
    @BindView(2131497075)
    ViewPager vpIndustries;
    @BindView(2131495572)
    RelativeLayout rlBottomBar;
    @BindView(2131494451)
    ImageView ivSearch;
    @BindView(2131495757)
    IRecyclerView rvNoPlugin;
    @BindView(2131496361)
    TextView tvBottomText;
    /**
     * Read from the launch intent, then forced to false in initViews for users who are not
     * enterprise admins.
     */
    private boolean showBottomButton;

    /**
     * A null activity starts nothing; the result returns to the caller under requestCode.
     */
    public static void start(Activity activity, int requestCode, boolean showBottomButton) {
        if (activity == null) {
            return;
        }

        Intent i = new Intent();
        i.setClass(activity, PluginMarketActivity.class);
        i.putExtra("param_show_bottom_button", showBottomButton);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent returns true in every case, so this finish branch is not reached.
        if (!parseIntent(savedInstanceState)) {
            finish();
            return;
        }
        // Order matters: initViews hands the adapters built in initPresenters to the pagers, and
        // loadData needs both the presenter and the bound views for its callbacks.
        initPresenters();
        initViews();
        loadData();
    }

    private boolean parseIntent(Bundle bundle) {
        // Defaults to true when the extra is absent.
        showBottomButton = getIntent().getBooleanExtra("param_show_bottom_button", true);
        return true;
    }

    private void initPresenters() {
        this.presenter = new PluginMarketPresenter(this);

        this.bannerAdapter = new BannerPagerAdapter(this);
        this.fragmentManager = getSupportFragmentManager();
        this.industryAdapter = new IndustryPagerAdapter(fragmentManager);
    }

    private void initViews() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(com.talnodex.mgm.R.layout.activity_plugin_market);
        ButterKnife.bind(this);

        // Example: launched with true by a non-admin, the bar is GONE; launched with false, it is
        // GONE for everyone.
        showBottomButton = showBottomButton && UserInfo.getUserInfo().isEntAdmin();
        rlBottomBar.setVisibility(showBottomButton ? View.VISIBLE : View.GONE);

        vpBanners.setAdapter(bannerAdapter);
        vpIndustries.setAdapter(industryAdapter);

        tlIndustries.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Links the tabs to vpIndustries, so selecting a tab switches the page and swiping moves
        // the tab indicator.
        tlIndustries.setupWithViewPager(vpIndustries);

        // Banner clicks go to the presenter, which decides from the banner type what to open.
        bannerAdapter.setOnItemClickListener(new ItemSelectionListener<PluginBanner>() {
            @Override
            public void onItemSelected(int position, PluginBanner data) {
                presenter.onBannerClick(data);
            }
        });
    }

    private void loadData() {
        PluginOperations.prepare();
        this.presenter.loadData();
    }

    @OnClick({
            2131496350, // 返回按钮
            2131494451, // 搜索
            2131496361,
    })
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Dispatches on view id; these three views are the ones the binding class wires to this
        // method.
        int id = view.getId();
        if (id == com.talnodex.mgm.R.id.tv_back) {
            finish();
        } else if (id == com.talnodex.mgm.R.id.iv_search) {
            openSearch();
        } else if (id == com.talnodex.mgm.R.id.tv_bottom_text) {
            openPluginCenter();
        }
    }

    private void openSearch() {
        PluginSearchActivity.start(this, 1);
    }

    private void openPluginCenter() {
        PluginCenterActivity.start(this, 100, false);
    }

    @Override
    public void showLoading() {
        // When isAlive() is false, no dialog is created or shown.
        if (!isAlive()) {
            return;
        }
        // One dialog is created on first use and reused for later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading never created the dialog; both presenter loads call this, so
        // the first to finish dismisses it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showBanners(final List<PluginBanner> banners) {
        // A count of zero marks the banner area EMPTY; a single banner is shown with no looping
        // and no auto-scroll.
        int bannerSize = CollectionUtils.size(banners);
        pslBannerStatus.setStatus(bannerSize > 0 ? PageStatus.NORMAL : PageStatus.EMPTY);
        // Drops the wrap-around listener from an earlier call, so repeated calls do not stack
        // listeners.
        vpBanners.clearOnPageChangeListeners();
        if (bannerSize > 1) {
            // wrap with copies of the last and first banner so the pager can loop
            final PluginBanner first = banners.get(0);
            // Example: [A, B, C] becomes [C, A, B, C, A], where positions 1 to 3 are the real
            // banners and 0 and 4 are copies; the caller's list is changed in place.
            banners.add(0, banners.get(banners.size() - 1));
            banners.add(banners.size(), first);
            this.vpBanners.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // ignore
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Only once scrolling settles, jump without animation from a copy to its real
                    // counterpart: idle at 0 (copy of C) goes to size-2 = 3, and idle at 4 (copy
                    // of A) goes to 1.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        int currItem = vpBanners.getCurrentItem();
                        if (currItem == 0) {
                            vpBanners.setCurrentItem(banners.size() - 2, false);
                        } else if (currItem == (banners.size() - 1)) {
                            vpBanners.setCurrentItem(1, false);
                        }
                    }
                }
            });
            // Starts on the first real banner rather than the leading copy.
            vpBanners.setCurrentItem(1);
            vpBanners.setPageMargin(DisplayUtil2.dpToPx(getApplicationContext(), 10.0F));
            loopBanners = banners;
            // The timer is built only once, but its listener reads loopBanners on each tick, so it
            // follows the most recent padded list.
            if (bannerAutoScroll == null) {
                bannerAutoScroll = new IntervalTimer()
                        .setStart(0L)
                        .setCount(Long.MAX_VALUE)
                        .setInterval(5000L)
                        .setStep(1L)
                        .setListener(new IntervalTimer.TickListener() {
                            @Override
                            public void onTick(long position, boolean isLast) {
                                // Advances one page with animation, and the modulo keeps the index
                                // inside the padded list; with size 5 it moves from 3 to 4, after
                                // which the idle listener jumps to 1.
                                int pos = (vpBanners.getCurrentItem() + 1) % loopBanners.size();
                                vpBanners.setCurrentItem(pos, true);
                            }
                        });
            }
            bannerAutoScroll.start();
        }
        // The adapter appends this padded list, so the pager positions match the indices used
        // above.
        bannerAdapter.addBanners(banners);
    }

    @Override
    protected void onDestroy() {
        // Stops the auto-scroll ticks before the activity is torn down by super.onDestroy.
        if (bannerAutoScroll != null) {
            bannerAutoScroll.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showConnectionFailure() {
        // Only the banner area shows a failure status; a failed industry load only shows a toast.
        pslBannerStatus.setStatus(PageStatus.CONNECTION_FAILURE);
    }

    @Override
    public void showIndustries(List<Industry> industries) {
        // Titles and fragments are both mapped in order from the same list, so title i belongs to
        // fragment i.
        industryAdapter.setTitles(
                CollectionUtils.map(industries, new CollectionUtils.ListMapper<Industry, String>() {
                    @Override
                    public String map(int pos, Industry industry) {
                        return industry.getName();
                    }
                }));
        industryAdapter.setFragments(
                CollectionUtils.map(industries, new CollectionUtils.ListMapper<Industry, IndustryFragment>() {
                    @Override
                    public IndustryFragment map(int pos, Industry industry) {
                        // reuse the fragment the pager already holds for this position
                        String tag = FragmentTags.makeTag(vpIndustries.getId(), pos);
                        // The tag is built from the pager id and position, so a fragment the
                        // manager already holds under it, for example after recreation, is reused
                        // instead of duplicated; otherwise a new fragment is made for the
                        // industry's id.
                        IndustryFragment fragment = (IndustryFragment) fragmentManager.findFragmentByTag(tag);
                        return fragment == null ? IndustryFragment.newInstance(industry.getId()) : fragment;
                    }
                })
        );
    }

    @Override
    public void openPluginDetail(String pluginId) {
        PluginDetailActivity.start(this, pluginId);
    }

    @Override
    public void openPlugin(String url) {
        PluginLauncher.launch(this, url);
    }

    // ------------------------------------------------------------------------------------------------------------
    // no plugin
    // ------------------------------------------------------------------------------------------------------------

    @Override
    public boolean handleStatusCode(int status) {
        // -9 is the only status handled here; returning true tells the caller the status was
        // consumed, and every other value returns false.
        if (status == -9) {
            showNoPluginView();
            return true;
        }
        return false;
    }

    /**
     * Hides search, the market content and the bottom bar, then fills the recycler view with a
     * footer and three information rows.
     */
    private void showNoPluginView() {
        ivSearch.setVisibility(View.GONE);
        clContainer.setVisibility(View.GONE);
        rlBottomBar.setVisibility(View.GONE);

        rvNoPlugin.setVisibility(View.VISIBLE);

        NoPluginAdapter adapter = new NoPluginAdapter(this);
        rvNoPlugin.setLayoutManager(new LinearLayoutManager(this));
        rvNoPlugin.setIAdapter(adapter);

        LinearLayout footerView = rvNoPlugin.getFooterContainer();
        View footer = LayoutInflater.from(this)
                .inflate(com.talnodex.mgm.R.layout.view_plugin_market_no_plugin_footer_view, footerView, false);
        TextView tvInfo = (TextView) footer.findViewById(com.talnodex.mgm.R.id.tv_info);
        tvInfo.setText(com.talnodex.mgm.R.string.hongquanchajianpingtaitongguozhenghegengduo__);
        ImageView iv = (ImageView) footer.findViewById(com.talnodex.mgm.R.id.iv_logo);
        // If neither brand switch is on, the logo keeps the image from its layout.
        if (FeatureSwitch.isPrimaryBrand()) {
            iv.setImageResource(com.talnodex.mgm.R.drawable.icon_logo_hqt);
        } else if (FeatureSwitch.isMarketingBrand()) {
            iv.setImageResource(com.talnodex.mgm.R.drawable.icon_logo_hqyx);
        }
        // The footer was inflated without attaching, so it is added to the footer container here.
        footerView.addView(footer);

        List<NoPluginInfo> list = new ArrayList<>();
        list.add(new NoPluginInfo(
                StringResolver.getDrawable(com.talnodex.mgm.R.drawable.icon_plugin_market_no_plugin_1),
                getString(com.talnodex.mgm.R.string.hongquanpingtaizhichilinghuochajiannengli),
                getString(com.talnodex.mgm.R.string.manzuninqiyedegexinghuaxuqiu)
        ));
        list.add(new NoPluginInfo(
                StringResolver.getDrawable(com.talnodex.mgm.R.drawable.icon_plugin_market_no_plugin_2),
                getString(com.talnodex.mgm.R.string.chajiantixiquanmianguantonghongquanyewuduixiang),
                getString(
                        com.talnodex.mgm.R.string.kehu_zhixinggongzuo_liantian_zhixinggongzuo___
                )
        ));
        list.add(new NoPluginInfo(
                StringResolver.getDrawable(com.talnodex.mgm.R.drawable.icon_plugin_market_no_plugin_3),
                getString(com.talnodex.mgm.R.string.qiyezizhudingyichajiandeshiyongfangzhi),
                getString(com.talnodex.mgm.R.string.chajiandeshiyongfanwei_chajiangongnengdiandeshiyongrukou)
        ));

        // Rows appear in the order they were added.
        adapter.setPlugins(list);
    }
}
