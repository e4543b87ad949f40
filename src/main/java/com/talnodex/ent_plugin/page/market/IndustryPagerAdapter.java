/*
 * Serves the market's industry tabs as fragments from two parallel lists, one of fragments and one
 * of titles.
 */
package com.talnodex.ent_plugin.page.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodex.ent_plugin.page.market.industry.IndustryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The market's industry pages: page i shows the plug-ins of industry i under its name as the
 * tab title.
 */
public class IndustryPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles = new ArrayList<>();
    private final List<IndustryFragment> fragments = new ArrayList<>();

    public IndustryPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setTitles(List<String> titles) {
        // A null list just clears the titles. No notifyDataSetChanged is called here, so setting
        // titles before setFragments lets its refresh show them.
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    public void setFragments(List<IndustryFragment> fragments) {
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragments alone, so titles without a fragment are never
        // shown.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when there are fewer titles than fragments, rather than throwing for that
        // position.
        return position < titles.size() ? titles.get(position) : null;
    }
}
