package com.talnodex.ent_plugin.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The plug-in detail's pages. A state pager drops the pages of a previous load, so a reload (such
 * as after a review) shows its new pages rather than the old ones under their positions.
 */
public class PluginPagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;

    public PluginPagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
