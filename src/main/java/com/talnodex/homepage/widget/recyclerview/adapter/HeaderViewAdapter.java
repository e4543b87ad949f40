/*
 * Adapter that shows fixed header views, then the rows of a wrapped adapter, then fixed footer
 * views, as one list. Each header or footer view gets its own view type from static counters, so
 * onCreateViewHolder can hand back the right view from the type alone. All other types and binds
 * go to the wrapped adapter, with positions shifted past the headers. Header and footer rows are
 * never bound, because their views are fixed. adjustSpanSize makes those rows fill a whole row of
 * a grid.
 */
package com.talnodex.homepage.widget.recyclerview.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class HeaderViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The counters are static, so each header or footer type is handed out once across all
     * instances and only increases.
     */
    private static int nextHeaderType = 10000000;
    private static int nextFooterType = 20000000;

    private RecyclerView.Adapter wrappedAdapter;
    private SparseArray<View> headers;
    private SparseArray<View> footers;

    public HeaderViewAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        headers = new SparseArray<>();
        footers = new SparseArray<>();
        // The wrapped adapter's full refreshes are handed on, so its rows follow its data.
        wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            View headerView = headers.get(viewType);
            return createFixedViewHolder(headerView);
        }
        if (isFooterType(viewType)) {
            View footerView = footers.get(viewType);
            return createFixedViewHolder(footerView);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }


    private boolean isFooterType(int viewType) {
        return footers.indexOfKey(viewType) >= 0;
    }

    private RecyclerView.ViewHolder createFixedViewHolder(View headerView) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the fixed
        // view.
        return new RecyclerView.ViewHolder(headerView) {
        };
    }

    private boolean isHeaderType(int viewType) {
        return headers.indexOfKey(viewType) >= 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        int internalPosition = position - headers.size();
        wrappedAdapter.onBindViewHolder(holder, internalPosition);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // SparseArray keeps its keys in ascending order and the types only increase, so
            // headers and footers appear in the order they were added.
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            // With 2 headers, 5 items and 1 footer, position 7 gives 7 - 2 - 5 = 0, which is the
            // first footer's type.
            int internalPosition = position - headers.size() - wrappedAdapter.getItemCount();
            return footers.keyAt(internalPosition);
        }
        int internalPosition = position - headers.size();
        return wrappedAdapter.getItemViewType(internalPosition);
    }

    private boolean isFooterPosition(int position) {
        return position >= headers.size() + wrappedAdapter.getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    @Override
    public int getItemCount() {
        return wrappedAdapter.getItemCount() + headers.size() + footers.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void addHeaderView(View headerView) {
        // A view that is already present is not added twice, but the list is still refreshed.
        if (headers.indexOfValue(headerView) < 0) {
            headers.put(nextHeaderType++, headerView);
        }
        notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        if (footers.indexOfValue(footerView) < 0) {
            footers.put(nextFooterType++, footerView);
        }
        notifyDataSetChanged();
    }

    public void removeFooterView(View footerView) {
        int index = footers.indexOfValue(footerView);
        if (index >= 0) {
            footers.removeAt(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Only a GridLayoutManager that is already attached gets the lookup; a layout manager attached
     * later, or of another kind, is left unchanged.
     */
    public void adjustSpanSize(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeaderOrFooterPosition =
                            isHeaderPosition(position) || isFooterPosition(position);
                    // Header and footer rows use the value of gridLayoutManager.getSpanCount(); every other
                    // item spans 1.
                    return isHeaderOrFooterPosition ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}
