/*
 * Supplies the report screen's tab pages from a list of type keys. Each key maps to the
 * assigned-content, all-plugins or all-templates fragment and to its tab title. getItem creates a
 * fragment once per key and returns the cached instance afterwards, so repeated requests for a tab
 * reuse the same fragment. An unknown key gets no fragment from getItem but the templates title
 * from getPageTitle.
 */
package com.talnodex.schedule.report.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.schedule.report.view.AllPluginFragment;
import com.talnodex.schedule.report.view.AllScheduleTemplateFragment;
import com.talnodex.schedule.report.view.AssignReportTypeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：分类 页卡
 **/
public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    /**
     * Keyed by type, so a duplicate key in titles maps two pages to one fragment instance.
     */
    private HashMap<String, Fragment> fragmentCache = new HashMap<>();
    private List<String> titles = new ArrayList<>();

    public ReportPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the list return null instead of throwing; negative positions reach
        // List.get.
        if (position >= titles.size()) {
            return null;
        }
        String type = titles.get(position);
        if (fragmentCache.containsKey(type)) {
            return fragmentCache.get(type);
        }

        Fragment fragment = null;
        if ("assign".equals(type)) {
            fragment = AssignReportTypeFragment.newInstance("123", "abc");
        } else if ("allplugin".equals(type)) {
            fragment = AllPluginFragment.newInstance("123", "abc");
        } else if ("allschedule".equals(type)) {
            fragment = AllScheduleTemplateFragment.newInstance("123", "abc");
        }

        if (fragment != null) {
            fragmentCache.put(type, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String type = titles.get(position);
        return "assign".equals(type) ? StringResolver.getString(R.string.zhidinghuibaoneirong) : "allplugin".equals(type) ? StringResolver.getString(R.string.quanbuchajiangongneng) : StringResolver.getString(R.string.quanburichengmoban);
    }
}
