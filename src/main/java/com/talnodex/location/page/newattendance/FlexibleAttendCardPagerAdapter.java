/*
 * Pages flexible-attendance days in a ViewPager from a private copy of the given list, with one
 * page per day. Each page fragment is built from its position only, and the page title is that
 * day's title.
 */
package com.talnodex.location.page.newattendance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodex.log.AppLogger;
import com.talnodex.location.page.newattendance.view.NFlexibleAttendanceCardFragment;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;

import java.util.ArrayList;

class FlexibleAttendCardPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<SignAttendanceInfo.FlexibleSignDay> cards = new ArrayList<>();

    public FlexibleAttendCardPagerAdapter(FragmentManager fm, ArrayList<SignAttendanceInfo.FlexibleSignDay> cards) {
        super(fm);
        this.cards.clear();
        this.cards.addAll(cards);
    }

    @Override
    public Fragment getItem(int position) {
        NFlexibleAttendanceCardFragment fragment = NFlexibleAttendanceCardFragment.newInstance(position);
        AppLogger.debug("AttendCardAdapter", fragment.toString());
        return fragment;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A failed lookup, such as an out-of-range position, prints its stack trace and gives an
        // empty title.
        String title = "";
        try {
            title = cards.get(position).getTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }
}
