/*
 * Pages a ViewPager through fragments built beforehand and held in a list, returned by position
 * from getItem, with page titles taken from each fragment's getTitleArg. The list-taking
 * constructor keeps the caller's list itself, or a new empty one for null. addFragment skips a
 * fragment already in the list, judged by equals, while addFragments does not check for
 * duplicates.
 */
package com.talnodex.hqcrm.crmcommon.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通过Fragment列表填充Viewpager的每一页
 */


public class FragmentListAdapter<T extends CRMBaseFragment> extends FragmentPagerAdapter {
    private final List<T> fragments;
    private Context context;

    public FragmentListAdapter(FragmentManager fm, Context context) {
        super(fm);
        fragments = new ArrayList<>();
        this.context = context;
    }

    public FragmentListAdapter(final FragmentManager fm, final Context context, final List<T> fragments) {
        super(fm);
        this.context = context;
        if(fragments == null){
            this.fragments = new ArrayList<>();
        }else{
            this.fragments = fragments;
        }

    }

    @Override
    public Fragment getItem(final int position) {
        return getFragment(position);
    }

    @SafeVarargs
    public final void addFragments(final T... fragments) {
        Collections.addAll(this.fragments, fragments);
        notifyDataSetChanged();
    }
    //防止重复添加
    public void addFragment(final T fragment,final boolean notify) {
            if(!fragments.contains(fragment)){
                fragments.add(fragment);
                // Passing false lets several fragments be added before one notifyDataSetChanged
                // call.
                if(notify)
                 notifyDataSetChanged();
            }
    }
    public void addFragment(final T fragment) {
            if(!fragments.contains(fragment)){
                fragments.add(fragment);
                notifyDataSetChanged();
            }
    }


    public T getFragment(final int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, so getPageTitle and
        // getItem need a valid page position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return getFragment(position).getTitleArg();
    }
}
