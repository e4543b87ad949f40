/*
 * RecyclerView that puts the adapter it is given inside a HeaderViewAdapter, so header and footer
 * rows sit around that adapter's own rows. The inner adapter keeps its own positions. An observer
 * registered on it shifts each change notice by the header count and passes it to the wrapper,
 * which is the adapter the RecyclerView actually displays. Each setAdapter call first detaches the
 * observer from the previous inner adapter.
 */
package com.talnodex.homepage.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.talnodex.homepage.widget.recyclerview.adapter.HeaderViewAdapter;

/**
 * Wraps any adapter in a HeaderViewAdapter so header and footer views can be added; the header,
 * footer and remove calls do nothing until setAdapter has run with an adapter.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * The adapter handed to the superclass; it is the inner adapter itself when that is already a
     * HeaderViewAdapter.
     */
    private HeaderViewAdapter wrapAdapter;
    private Adapter innerAdapter;
    /**
     * Relays changes from the inner adapter to the wrapper, with positions moved past the header
     * views and whole ranges reported.
     */
    private AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // When the inner adapter is the wrapper itself, its own notices already reach the
            // view, so relaying them would report each change twice.
            if (innerAdapter != null && wrapAdapter != innerAdapter) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (innerAdapter != null && wrapAdapter != innerAdapter) {
                // Inner positions become wrapper positions by adding the header count: with 2
                // headers, inner items 0 to 2 are rows 2 to 4.
                wrapAdapter.notifyItemRangeRemoved(positionStart + wrapAdapter.getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (innerAdapter != null && wrapAdapter != innerAdapter) {
                wrapAdapter.notifyItemMoved(fromPosition + wrapAdapter.getHeaderCount(), toPosition + wrapAdapter.getHeaderCount());
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (innerAdapter != null && wrapAdapter != innerAdapter) {
                wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeaderCount(), itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (innerAdapter != null && wrapAdapter != innerAdapter) {
                wrapAdapter.notifyItemRangeChanged(positionStart + wrapAdapter.getHeaderCount(), itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (innerAdapter != null && wrapAdapter != innerAdapter) {
                wrapAdapter.notifyItemRangeInserted(positionStart + wrapAdapter.getHeaderCount(), itemCount);
            }
        }
    };

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is removed from the old inner adapter so it stops relaying changes into a
        // wrapper that is no longer shown.
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
            innerAdapter = null;
        }
        // A null adapter clears the list; there is nothing to wrap or listen to.
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        innerAdapter = adapter;

        if (adapter instanceof HeaderViewAdapter) {
            wrapAdapter = (HeaderViewAdapter) adapter;
        } else {
            wrapAdapter = new HeaderViewAdapter(adapter);
        }
        // The observer is registered only after the wrapper is set, and the span lookup is
        // installed last, so a GridLayoutManager must already be attached for header and footer
        // rows to span the full row.
        super.setAdapter(wrapAdapter);
        innerAdapter.registerAdapterDataObserver(dataObserver);
        wrapAdapter.adjustSpanSize(this);
    }

    public void addHeaderView(View v) {
        if (wrapAdapter != null) {
            wrapAdapter.addHeaderView(v);
        }
    }

    public void addFooterView(View v) {
        if (wrapAdapter != null) {
            wrapAdapter.addFooterView(v);
        }
    }

    public void removeFooterView(View v) {
        if (wrapAdapter != null) {
            wrapAdapter.removeFooterView(v);
        }
    }
}
