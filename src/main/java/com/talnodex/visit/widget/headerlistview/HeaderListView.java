/*
 * Wraps a ListView that fills this frame and turns each row click into a header or child click on
 * the sectioned adapter, by mapping the row position back to its group and child. setAdapter keeps
 * the field and the list's adapter the same, and clicks reach nothing until it is called.
 * setHasMore adds or removes one empty, unselectable footer row.
 */
package com.talnodex.visit.widget.headerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.talnodex.mgm.R;

/**
 * A list of groups with their header rows (a {@link SectionedBaseAdapter}). A click on a row goes
 * to the adapter as a header or child click. {@link #setHasMore} tells whether a "load more" row
 * closes the list.
 */
public class HeaderListView extends FrameLayout {

    private final ListView listView;
    private SectionedBaseAdapter adapter;
    private View moreView;

    public HeaderListView(Context context) {
        this(context, null);
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setId(R.id.visits_header_list);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row's position is at or past the adapter's count, because it follows
                // all group rows, so clicks on it are dropped, as are clicks made before any
                // adapter is set.
                if (adapter == null || position >= adapter.getCount()) {
                    return;
                }
                int group = adapter.getGroupForPosition(position);
                int child = adapter.getChildForPosition(position);
                // A child index of -1 marks a header row. For example, with two groups that each
                // show a header and two children, position 3 maps to group 1, child -1, which is
                // its header.
                if (child < 0) {
                    adapter.onHeaderClick(parent, view, group, id);
                } else {
                    adapter.onChildClick(parent, view, group, child, id);
                }
            }
        });
    }

    public void setAdapter(SectionedBaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public ListView getListView() {
        return listView;
    }

    public void setHasMore(boolean hasMore) {
        // At most one footer exists. Repeated true calls add nothing, and false removes the footer
        // only when one is present.
        if (hasMore && moreView == null) {
            moreView = new View(getContext());
            listView.addFooterView(moreView, null, false);
        } else if (!hasMore && moreView != null) {
            listView.removeFooterView(moreView);
            moreView = null;
        }
    }
}
