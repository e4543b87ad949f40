/*
 * Feeds one DATA item to each ViewPager page, shown by a PagerFragment that subclasses build in
 * createFragment. The pager calls instantiateItem, which records the page in fragments, hands it
 * its item through setData, and calls bindData at once if the fragment is already added; a new
 * fragment binds later in onViewCreated. setItems replaces the list and runs notifyDataSetChanged,
 * which rebinds each tracked page before the pager recounts.
 */
package com.talnodex.hqcrm.crmcommon.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持解析数据的FragmentPagerAdapter
 *
 */

public abstract class BaseFragmentPagerAdapter<DATA, F extends BaseFragmentPagerAdapter.PagerFragment<DATA>>
        extends FragmentPagerAdapter {

    private static final String TAG = BaseFragmentPagerAdapter.class.getSimpleName();
    protected final List<DATA> items = new ArrayList<>();
    protected final SparseArray<F> fragments = new SparseArray<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // this position; otherwise it reuses the stored one.
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppLogger.log(TAG, toString() + ".instantiateItem");
        F fragment = (F) super.instantiateItem(container, position);
        // Keying live pages by position lets notifyDataSetChanged reach them; destroyItem drops
        // the entry so a detached page is not rebound.
        fragments.put(position, fragment);
        // 当Fragment被创建的时候，对Fragment的调用者传递有正确数据
        fragment.setData(getData(position));
        // 当Fragment已经被创建的时候，直接刷新数据。
        if (fragment.isAdded()) {
            fragment.bindData(getData(position));
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public final F getFragment(int position) {
        return createFragment(position);
    }

    protected abstract F createFragment(int position);

    public DATA getData(int position) {
        return items.get(position);
    }

    public void setItems(List<DATA> items) {
        // The items are copied, so later edits to the caller's list do not reach the pager until
        // setItems runs again.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // 当调用notifyDataSetChanged方法时，刷新所有已经被创建的Fragment的数据
        for (int i = 0; i < items.size(); i++) {
            F fragment = fragments.get(i);
            // 只对已经被创建的Fragment传入最新的数据
            if (fragment != null) {
                fragment.bindData(items.get(i));
            }
        }
        super.notifyDataSetChanged();
    }

    public static abstract class PagerFragment<DATA> extends CRMBaseFragment {

        DATA data;

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // A restored page is not bound here; it relies on instantiateItem, which binds
            // whenever the fragment is already added.
            if (savedInstanceState == null) {
                bindData(data);
            }
        }

        /**
         * 在Fragment正式工作前调用这个方法，当数据已经加载完的时候也可以调用
         */
        public void setData(DATA data) {
            this.data = data;
        }

        /**
         * 将数据传入Fragment的地方，在Fragment被创建加载后，回调的地方。
         */
        protected abstract void bindData(DATA dataObj);

    }

}
