package com.talnodex.base.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pages removed in destroyItem go to a pool and are handed back to createPageView for later pages.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private static final String TAG = RecyclingPagerAdapter.class.getSimpleName();
    /**
     * 活着的view
     */
    private SparseArray<View> activeViews = new SparseArray<>();
    /**
     * view缓存池
     */
    private List<View> recycledViews = new ArrayList<>();
    /*
     * This method must create a new view for each page. For performance reasons,
     * it can provide a view which will be recycled, so the implementing class should
     * check if the convertView parameter is null before inflating a new layout.
     */
    protected abstract View createPageView(int position, View convertView, ViewGroup container);

    @Override
    public int getItemPosition(Object object)
    {
        // Returning POSITION_NONE makes ViewPager destroy and recreate every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View pageView = obtainRecycledView();
        pageView = createPageView(position, pageView, container);
        // The view is stored by position so destroyItem can find it. A reused position overwrites
        // the old entry.
        activeViews.put(position, pageView);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        View pageView = activeViews.get(position);
        recycleView(pageView);
        container.removeView(pageView);
    }


    private View obtainRecycledView()
    {
        // Poll from recycle queue
        View view = null;
        Iterator<View> iterator = recycledViews.iterator();
        // Takes the first pooled view, or null when the pool is empty. createPageView must then
        // inflate.
        if (iterator.hasNext()){
            View next = iterator.next();
            view = next;
        }
        if (view != null) {
            recycledViews.remove(view);
        }
        return view;
    }

    private void recycleView(View view) {
        // The contains check stops one view entering the pool twice and being given to two pages.
        if (!recycledViews.contains(view)) {
            recycledViews.add(view);
        }
        AppLogger.log(TAG, "viewPagerPool size=" + recycledViews.size());
    }
}
