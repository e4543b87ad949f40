/*
 * Supplies one report fragment per subscription to a view pager and repeats the list so it can be
 * paged around without an end. Positions are mapped back to subscriptions with a modulo. Fragments
 * are always rebuilt when the data set changes.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.report.HomePageReportFragment;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class HomePagePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * With two or more subscriptions, getCount is size × 100000. For 3 subscriptions that is
     * 300000 pages, and position 7 maps to index 7 % 3 = 1. A single subscription gives exactly
     * one page, and an empty or null list gives none.
     */
    private final int pageMultiplier = 100000;
    private List<SubscriptionItem> subscriptions;

    public HomePagePagerAdapter(FragmentManager fm, List<SubscriptionItem> list) {
        super(fm);
        this.subscriptions = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        SubscriptionItem item = subscriptions.get(position % subscriptions.size());
        return HomePageReportFragment.newInstance(item.getCode(), item.getFunDiv());
    }

    @Override
    public int getCount() {
        if (CollectionUtils.isEmpty(subscriptions)) {
            return 0;
        } else if (subscriptions.size() == 1) {
            return 1;
        } else {
            return subscriptions.size() * pageMultiplier;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page is still valid, so
        // notifyDataSetChanged drops and recreates every fragment.
        return POSITION_NONE;
    }
}
