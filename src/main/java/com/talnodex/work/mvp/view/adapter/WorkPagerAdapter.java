/*
 * Shows a pager with one page per WorkItemWrapper given to setData, each page a grid of that
 * wrapper's work items. The adapter builds each page through WorkPageFragment.newInstance, which
 * packs the wrapper into the fragment's arguments. The fragment reads the wrapper back when it
 * makes its view and backs the grid with an inline BaseAdapter over the wrapper's item list. A tap
 * on a grid cell passes the page fragment to the tapped item's launchFromFragment.
 */
package com.talnodex.work.mvp.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.work.entity.WorkItem;
import com.talnodex.work.entity.WorkItemWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of work modules: one page per WorkItemWrapper, each a grid of its work items; a tap
 * on an item opens it.
 */
public class WorkPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Starts empty, so getCount is 0 before the first setData call.
     */
    private List<WorkItemWrapper> pages = new ArrayList<>();

    public WorkPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<WorkItemWrapper> pages) {
        // A null list becomes an empty one, so getCount and getItem never meet null; a given list
        // is kept as it is, not copied.
        this.pages = pages == null ? new ArrayList<WorkItemWrapper>() : pages;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a fresh fragment on each call; position must be below getCount, or pages.get
        // throws.
        return WorkPageFragment.newInstance(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt on every new data set.
        return POSITION_NONE;
    }

    /**
     * One page: a grid of the work items of its wrapper.
     */
    public static class WorkPageFragment extends Fragment {

        /**
         * Bundle key under which newInstance stores the wrapper and onCreateView reads it back.
         */
        private static final String KEY_PAGE = "page";

        public static WorkPageFragment newInstance(WorkItemWrapper page) {
            WorkPageFragment fragment = new WorkPageFragment();
            // The wrapper goes into the arguments rather than a field because the framework keeps
            // a fragment's arguments when it re-creates it, so a page rebuilt by
            // FragmentStatePagerAdapter still finds its wrapper.
            Bundle args = new Bundle();
            args.putParcelable(KEY_PAGE, page);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WorkItemWrapper page = getArguments().getParcelable(KEY_PAGE);
            final List<WorkItem> items = page.getWorkItems();
            // Inflated without attaching (false) because the pager adds the returned view to its
            // container itself.
            GridView grid = (GridView) inflater.inflate(R.layout.work_page_grid, container, false);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.size();
                }

                @Override
                public Object getItem(int position) {
                    return items.get(position);
                }

                @Override
                public long getItemId(int position) {
                    // Positions serve as ids.
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Reuses a recycled cell when the grid offers one and inflates a new cell only
                    // otherwise; either way the icon and name are set again below, so nothing from
                    // the cell's earlier item is left.
                    View view = convertView != null ? convertView
                            : LayoutInflater.from(parent.getContext()).inflate(R.layout.work_page_grid_item, parent, false);
                    WorkItem item = items.get(position);
                    item.loadIcon((ImageView) view.findViewById(R.id.iv_work_icon));
                    ((TextView) view.findViewById(R.id.tv_work_name)).setText(item.getName());
                    return view;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position equals the index in items because the grid's adapter
                    // serves items in list order.
                    items.get(position).launchFromFragment(WorkPageFragment.this);
                }
            });
            return grid;
        }
    }
}
