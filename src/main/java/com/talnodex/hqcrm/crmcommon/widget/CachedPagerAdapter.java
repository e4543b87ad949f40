/*
 * Records every page the pager currently holds, keyed by position, by wrapping page creation and
 * removal. Subclasses build pages in createItem and tear them down in destroyItemView, and getItem
 * reads the record.
 */
package com.talnodex.hqcrm.crmcommon.widget;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class CachedPagerAdapter extends PagerAdapter implements ItemProvider {

    protected SparseArray<Object> items = new SparseArray<>();

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object item = createItem(container, position);
        // If a page is created twice at the same position, the second one overwrites the first.
        items.put(position, item);

        return item;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object item) {
        // The entry is removed before the subclass hook runs, so getItem returns null for this
        // position from then on.
        items.remove(position);
        destroyItemView(container, position, item);
    }

    public abstract Object createItem(ViewGroup container, int position);

    public abstract void destroyItemView(ViewGroup container, int position, Object item);

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }
}
