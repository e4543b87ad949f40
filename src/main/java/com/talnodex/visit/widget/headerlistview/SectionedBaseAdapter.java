package com.talnodex.visit.widget.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A list adapter of groups: each group shows its header row (when the subclass lets it) followed
 * by its children. Subclasses give the groups and children and their views; the adapter lays
 * them out as one list and turns a row's position back into its group and child.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHILD = 1;

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int group);

    public abstract Object getChild(int group, int position);

    public abstract Object getGroup(int group);

    public abstract View getHeaderView(int section, View convertView, ViewGroup parent);

    public abstract View getChildView(int section, int position, View convertView, ViewGroup parent);

    public boolean isSectionHeaderVisible(int section) {
        return true;
    }

    /**
     * A child row was clicked; subclasses that react to it override this.
     */
    public void onChildClick(AdapterView<?> parent, View view, int group, int child, long id) {
    }

    /**
     * A group's header row was clicked; subclasses that react to it override this.
     */
    public void onHeaderClick(AdapterView<?> parent, View view, int group, long id) {
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            count += (isSectionHeaderVisible(group) ? 1 : 0) + getChildrenCount(group);
        }
        return count;
    }

    /**
     * The group of the row at the position.
     */
    public int getGroupForPosition(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            int size = (isSectionHeaderVisible(group) ? 1 : 0) + getChildrenCount(group);
            if (position < start + size) {
                return group;
            }
            start += size;
        }
        return -1;
    }

    /**
     * The child index within its group of the row at the position, or -1 for a header row.
     */
    public int getChildForPosition(int position) {
        int start = 0;
        for (int group = 0; group < getGroupCount(); group++) {
            boolean header = isSectionHeaderVisible(group);
            int size = (header ? 1 : 0) + getChildrenCount(group);
            if (position < start + size) {
                return header ? position - start - 1 : position - start;
            }
            start += size;
        }
        return -1;
    }

    public boolean isHeader(int position) {
        return getGroupForPosition(position) >= 0 && getChildForPosition(position) < 0;
    }

    @Override
    public Object getItem(int position) {
        int group = getGroupForPosition(position);
        int child = getChildForPosition(position);
        return child < 0 ? getGroup(group) : getChild(group, child);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_CHILD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int group = getGroupForPosition(position);
        int child = getChildForPosition(position);
        return child < 0 ? getHeaderView(group, convertView, parent) : getChildView(group, child, convertView, parent);
    }
}
