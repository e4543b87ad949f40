/*
 * Hosts the clue lists in a ViewPager with tabs and offers a popup menu of clue actions. onCreate
 * binds the views and builds the pages: the caller's own clue list always, plus a subordinate list
 * depending on ClueAuthority. With a single page the tab strip is hidden in favour of a plain
 * title; with two pages the second tab is selected. After the pages exist, pool channel settings
 * are fetched in the background and pushed to every page as its sort items.
 */
package com.talnodex.hqcrm.clue.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.deprecated._customernew.adapter.ContactMenuAdapter;
import com.talnodex.deprecated._customernew.entity.ActionMenuItem;
import com.talnodex.hqcrm.clue.permission.ClueAuthority;
import com.talnodex.hqcrm.crmcommon.adapter.FragmentListAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.rx.ErrorHandlers;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索列表主页类
 *
 */
@Page("com.talnodex.hqcrm.clue.ui.ClueListActivity")
public class ClueListActivity extends CRMBaseActivity {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.top_activity_name)
    TextView title;

    /**
     * Starts this screen from any context, without extras.
     */
    public static void launch(Context context){
        Intent intent=new Intent(context,ClueListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clue_list);
        // Must follow setContentView so the annotated fields can be found; setupTabs relies on
        // them being set.
        ButterKnife.bind(this);
        setupTabs();
    }

    private void setupTabs() {
        List<ClueListFragment> fragments = new ArrayList<>();
        fragments.add(ClueListFragment.newMyClueList());
        // The subordinate list is added only when hasClueAccess returns false, so the page count
        // is always 1 or 2.
        if (!ClueAuthority.hasClueAccess()) {
            fragments.add(ClueListFragment.newSubordinateClueList());
        }
        FragmentListAdapter adapter = new FragmentListAdapter<>(getSupportFragmentManager(), this, fragments);
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);
        // Example: with only the own list, getCount is 1 and just the title shows. With both
        // lists, tab index 1, the subordinate list, opens first.
        if (adapter.getCount() == 1) {
            showTitleOnly();
        } else {
            TabLayout.Tab tab = tablayout.getTabAt(1);
            if (tab != null) {
                tab.select();
            }
        }

        // 设置fragment可用过滤项
        loadFragmentSettings(fragments);
    }

    @OnClick({R.id.top_left_text})
    void doBack() {
        finish();
    }

    /**
     * Bound to the top right image; parent is that view and serves as the popup's anchor.
     */
    @OnClick(R.id.top_right_image)
    void showPopMenu(View parent) {
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View popMenu = inflater.inflate(R.layout.contact_menu, null);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The menu is 130 dp wide, which is 260 pixels on a screen with density 2.0. Its height
        // follows the content.
        int popMenuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, metrics);
        int popMenuHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popMenu, popMenuWidth, popMenuHeight);
        // Being focusable, having a background drawable and accepting outside touches together let
        // a tap outside the popup, or the back key, close it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);

        final List<ActionMenuItem> menuItems = new ArrayList<>();
        // The clue pool entry is always present. The new clue entry requires both permission
        // checks, so the menu holds one or two items.
        menuItems.add(ActionMenuItem.create(getString(R.string.xiansuochi), R.drawable.clue_pool_icon, new Runnable() {
            @Override
            public void run() {
                CluePoolListActivity.start(ClueListActivity.this);
            }
        }));
        if (ClueAuthority.canManageClueModule() && ClueAuthority.canCreateClue()) {
            menuItems.add(ActionMenuItem.create(getString(R.string.xinzengxiansuo_title), R.drawable.new_clue, new Runnable() {
                @Override
                public void run() {
                    ClueNewOrEditActivity.launchNewClue(ClueListActivity.this);
                }
            }));
        }

        // The adapter receives the popup window as well as the items, whose Runnables open the
        // chosen screen.
        ContactMenuAdapter adapter = new ContactMenuAdapter(this, popupWindow, menuItems);

        ListView listView = (ListView) popMenu.findViewById(R.id.list);
        listView.setAdapter(adapter);

        // Shifts the popup left by 70% of its width so it sits under the anchor's right side: with
        // a 260 px width the x offset is -182 px. The -5 px y offset moves it slightly up.
        int xoffInPixels = (int) (-popMenuWidth * 0.7f);
        if(!(popupWindow instanceof PopupWindow)){
            popupWindow.showAsDropDown(parent, xoffInPixels, -5);
        } else {
            VdsAgent.showAsDropDown(popupWindow, parent, xoffInPixels, -5);
        }
    }

    /**
     * Used when there is only one page, where a tab strip would add nothing.
     */
    private void showTitleOnly() {
        title.setVisibility(View.VISIBLE);
        tablayout.setVisibility(View.GONE);
    }

    /**
     * The list is the same one given to the pager adapter, so the fetched items reach the pages
     * already shown. The fetch runs on an io thread and delivers on the main thread, where
     * fragment state may be touched. Failures go to the default error handler and leave the pages
     * without sort items.
     */
    private void loadFragmentSettings(final List<ClueListFragment> fragments) {
        CrmFactory.getClueManager().getPoolChannels()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<List<ConfigItem>>() {
                @Override
                public void accept(List<ConfigItem> items) throws Exception {
                    // Each fragment receives the same list of items; an empty fragment list skips
                    // the loop.
                    if (!CollectionUtils.isEmpty(fragments)) {
                        for (ClueListFragment fragment : fragments) {
                            fragment.setSortItems(items);
                        }
                    }
                }
            }, ErrorHandlers.defaultHandler());
    }
}
