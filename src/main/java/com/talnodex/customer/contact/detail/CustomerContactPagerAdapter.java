/*
 * Holds the fragments and their titles in two lists kept at the same positions, so the title of
 * page n is the one added with fragment n.
 */
package com.talnodex.customer.contact.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the contact detail screen, in the order they are added, each with its title.
 */
public class CustomerContactPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public CustomerContactPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * The count the pager reads is just the number of tabs added, and the pager learns of a tab
     * added later only once the adapter is notified.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
