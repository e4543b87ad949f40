/*
 * Supplies one list fragment per tab to a view pager. bizType fixes the fragment type for every
 * page: 1 gives order lists and 2 gives contract lists. The title at a page's position goes to
 * that fragment's factory, and the page count is the number of titles.
 */
package com.talnodex.hqcrm.BizList.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodex.hqcrm.BizList.ui.BizListFragment;
import com.talnodex.hqcrm.BizList.ui.ContractListFragment;
import com.talnodex.hqcrm.BizList.ui.OrderListFragment;

public class BizPagerAdapter extends FragmentPagerAdapter {

    private int bizType;
    private String[] titles;

    public BizPagerAdapter(FragmentManager fm, int bizType, String... titles) {
        super(fm);
        this.bizType = bizType;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        BizListFragment fragment;
        switch (bizType) {
            case 1: // order
                fragment = OrderListFragment.newInstance(titles[position]);
                break;
            case 2: // contract
                fragment = ContractListFragment.newInstance(titles[position]);
                break;
            default:
                // Any bizType other than 1 or 2 fails only when a page is first requested, not
                // when the adapter is built.
                throw new RuntimeException("BizPagerAdapter中BizTag未定义错误");
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

}
