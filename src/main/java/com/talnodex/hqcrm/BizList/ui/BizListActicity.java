/*
 * Hosts a list screen for one business type, passed as an int in the launching Intent, with a
 * ViewPager of list pages under either a single title or a two-tab header. onCreate reads the
 * type, inflates the views and restores any saved type and page index, then hands both to
 * BizListPresenter. The presenter calls back through the BizListView methods to set labels, build
 * the pager adapter, select a page, show the create menu or open a new-contract page. The pager
 * and tab handlers keep curIndex and the tabs' selected state in step, and both curBiz and
 * curIndex are saved across recreation. A result from the order chooser is opened as a plugin page
 * only when the business type is BIZ_ORDER.
 */
package com.talnodex.hqcrm.BizList.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.BizList.adapter.BizPagerAdapter;
import com.talnodex.hqcrm.BizList.adapter.BizPopAdapter;
import com.talnodex.hqcrm.BizList.presenter.BizListPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.order.ui.ChooseOrderAcitivty;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.template.Config;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.UrlParamUtils;

import com.talnodex.mgm.R;

import java.util.List;

@Page("com.talnodex.hqcrm.BizList.ui.BizListActicity")
public class BizListActicity extends CRMBaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, BizListPresenter.BizListView {
    /**
     * CUR_BIZ is read both from the launch Intent and from saved state, so one key serves both
     * sources.
     */
    private static final String CUR_BIZ = "CurBiz";
    private static final String CUR_INDEX = "CurIndex";

    /**
     * Only this curBiz value makes onActivityResult act on the chooser result; any other value
     * ignores results.
     */
    private static final int BIZ_ORDER = 1;

    private int curBiz;
    /**
     * -1 means no page index has been restored, and it is what setUpTabs receives on a fresh
     * launch; a restored bundle replaces it with the saved value, which can itself be -1 if no
     * page was ever selected.
     */
    private int curIndex = -1;

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TextView midTitleView, selfTab, allTab;
    private ImageView topRightIcon;
    private LinearLayout orderLayout;
    private PopupWindow popupWindow;
    private TextView topLeftView;

    private BizListPresenter presenter;

    /**
     * The business type travels as the CUR_BIZ extra and is read back in readIntent.
     */
    public static void start(Context context, int curBiz) {
        Intent intent = new Intent(context, BizListActicity.class);
        intent.putExtra(CUR_BIZ, curBiz);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntent runs before initViews, so a saved-state value overrides the Intent's; attach
        // comes before setUpTabs so the presenter already holds this view when tab setup starts,
        // with curBiz and curIndex at their final values.
        super.onCreate(savedInstanceState);
        readIntent();
        initViews(savedInstanceState);
        presenter = new BizListPresenter();
        presenter.attach(this);
        presenter.setUpTabs(curBiz, curIndex);
    }

    private void readIntent() {
        if (getIntent() != null) {
            // A missing extra yields 0, which is not BIZ_ORDER, so order results are then ignored.
            curBiz = getIntent().getIntExtra(CUR_BIZ, 0);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
        // For example, launched with curBiz 1, swiped to page 1 and then recreated, the screen
        // comes back with curBiz 1 and curIndex 1.
        if (savedInstanceState != null) {
            curBiz = savedInstanceState.getInt(CUR_BIZ);
            curIndex = savedInstanceState.getInt(CUR_INDEX, 0);
        }
        topLeftView = (TextView) findViewById(R.id.topLeft);
        midTitleView = (TextView) findViewById(R.id.tv_mid_self);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);
        selfTab = (TextView) findViewById(R.id.tv_self);
        allTab = (TextView) findViewById(R.id.tv_all);
        topRightIcon = (ImageView) findViewById(R.id.topRight);

        // Only the two top-bar views get click listeners here; the tab listeners are attached in
        // setSelections, and only when there are at least two pages.
        topLeftView.setOnClickListener(this);
        topRightIcon.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void onClick(View v) {
        // The two tabs route to different presenter calls, onIndexChanged with 0 and onIndexReset
        // with 1, so the presenter decides how each moves the pager.
        switch (v.getId()) {
            case R.id.topLeft:
                finish();
                break;
            case R.id.topRight:
                presenter.startCreate(curBiz);
                break;
            case R.id.tv_self:
                presenter.onIndexChanged(0);
                break;
            case R.id.tv_all:
                presenter.onIndexReset(1);
                break;

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions that fail the bounds check are ignored; otherwise curIndex follows the swipe,
        // and only positions 0 and 1 change the tab highlight, so a higher page leaves the tabs as
        // they were.
        if (position < 0 || position > pagerAdapter.getCount()) return;
        curIndex = position;
        switch (position) {
            case 0:
                selfTab.setSelected(true);
                allTab.setSelected(false);
                break;
            case 1:
                selfTab.setSelected(false);
                allTab.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showOptionLabels(String mainTitle, String subTitle, boolean iconVisible) {
        // mainTitle fills both the single title and the first tab, so either header that
        // setSelections shows carries the same main label; GONE also frees the create icon's
        // space.
        midTitleView.setText(mainTitle);
        selfTab.setText(mainTitle);
        allTab.setText(subTitle);
        topRightIcon.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelections(int type, String... selections) {
        // Each call builds a new adapter, replacing any previous pages. With two or more
        // selections the tab row replaces the middle title and swipes report to onPageSelected;
        // with one, the single title shows and no page listener is added.
        pagerAdapter = new BizPagerAdapter(getSupportFragmentManager(), type, selections);
        viewPager.setAdapter(pagerAdapter);
        if (selections.length > 1) {
            orderLayout.setVisibility(View.VISIBLE);
            midTitleView.setVisibility(View.GONE);
            selfTab.setOnClickListener(this);
            allTab.setOnClickListener(this);
            viewPager.addOnPageChangeListener(this);
        } else {
            midTitleView.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCreateOptions(List<Integer> entries) {
        // The popup is built once and reused; it is 130dp wide and wraps its list's height, and
        // being focusable and outside-touchable with a background drawable lets a tap outside
        // close it.
        if (popupWindow == null) {
            //初始化弹出view
            popupWindow = new PopupWindow(this);
            View rootView = LayoutInflater.from(this).inflate(R.layout.order_list_menu, null);
            popupWindow.setContentView(rootView);
            ((RecyclerView) rootView.findViewById(R.id.recyclerview)).addItemDecoration(new DividerItemDecoration(
                    this, LinearLayout.HORIZONTAL, DensityUtil.dp2px(this, 0.5f), ContextCompat.getColor(this, R.color.gray_normal), false));
            popupWindow.setWidth(DensityUtil.dp2px(this, 130f));
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
        }
        if (popupWindow.getContentView() == null) return;
        //刷新数据
        RecyclerView recyclerView = (RecyclerView) popupWindow.getContentView().findViewById(R.id.recyclerview);
        // The list inside the reused popup gets a new layout manager and adapter on every call.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Entries are string resource ids supplied by the presenter, and each click switches on
        // that id. fuyongdingdan opens the chooser with request code 1, the code onActivityResult
        // checks; shoudongxinjian opens a new-order plugin page. Both dismiss the popup; any other
        // id does nothing.
        final BizPopAdapter adapter = new BizPopAdapter(this);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (adapter.getItem(position)) {
                    case R.string.fuyongdingdan:
                        Intent intent = new Intent(BizListActicity.this, ChooseOrderAcitivty.class);
                        intent.putExtra("fromPage", "order");
                        startActivityForResult(intent, 1);
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        break;
                    case R.string.shoudongxinjian:
                        PluginLauncher.launch(BizListActicity.this, Config.getCrmOrderNewUrl("", "", "", "", "order"));
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
        adapter.setItems(entries);
        // The x offset shifts the menu left by 70% of its width: if dp2px gives 260px, (int)(-260
        // * 0.7f) is -182, so the menu hangs mostly left of the icon, and -5 lifts it 5px.
        popupWindow.showAsDropDown(topRightIcon, (int) (-popupWindow.getWidth() * 0.7f), -5);
    }

    @Override
    public void openNewContract() {
        // Opens the new-contract template page with a contract parameter added.
        String url = Config.getCrmTemplateNewUrl("crm-contract", "", "", "", "", "");
        url = UrlParamUtils.addParam(url, "contract");
        PluginLauncher.launch(this, url);
    }

    @Override
    public void setSelectedIndex(int index) {
        // curIndex is set here as well because onPageSelected is registered only in the multi-page
        // case; the tab states match onPageSelected for indexes 0 and 1.
        viewPager.setCurrentItem(index);
        curIndex = index;
        switch (curIndex) {
            case 0:
                selfTab.setSelected(true);
                allTab.setSelected(false);
                break;
            case 1:
                selfTab.setSelected(false);
                allTab.setSelected(true);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are saved even while curIndex is still -1, so a restore before any page
        // change returns -1.
        super.onSaveInstanceState(outState);
        outState.putInt(CUR_BIZ, curBiz);
        outState.putInt(CUR_INDEX, curIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when curBiz is BIZ_ORDER, the request code is the chooser's 1 and the result is
        // RESULT_OK does the chooser's param_agreement string go to Config.getCrmOrderUrl and open
        // as a plugin page.
        switch (curBiz) {
            case BIZ_ORDER:
                if (requestCode == 1 && resultCode == RESULT_OK) {
                    PluginLauncher.launch(this, Config.getCrmOrderUrl(
                            data.getStringExtra("param_agreement")));
                }
                break;
        }
    }
}
