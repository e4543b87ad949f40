/*
 * Wraps another adapter so the list shows fixed header views before its rows and footer views
 * after them. With h headers and n inner rows, positions 0 to h-1 are headers, the next n are
 * inner rows shifted by h, and the rest are footers. View types encode a header or footer index as
 * an offset from two bases near Integer.MIN_VALUE, so a holder can be made from the type alone.
 * The inner adapter's change events are forwarded shifted by h, and binding reaches the inner
 * adapter only for its own rows.
 */
package com.talnodex.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its rows and footer views after them. The inner
 * adapter binds and reports its own rows' positions, the headers not counted (innerPosition).
 */
public class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header i has type MIN_VALUE + i and footer j has type MIN_VALUE + 1000 + j. The two ranges
     * stay apart while there are fewer than 1000 headers, and the inner adapter's own types must
     * lie outside both.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    private final RecyclerView.Adapter adapter;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public HeaderRecyclerAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Inner change events are re-announced with positions shifted past the headers. Example:
        // with 2 headers, an insert at inner position 0 is announced at position 2.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is announced as a full change.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        // Every later position shifts by one, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    /**
     * The holder's row in its own adapter: in a list wrapped by this adapter the headers before it
     * are not counted. NO_POSITION stays as it is.
     */
    public static int innerPosition(RecyclerView.ViewHolder holder) {
        // Example: adapter position 5 under a wrapper with 2 headers gives 3. A holder outside a
        // RecyclerView, or under another adapter, keeps its adapter position.
        int position = holder.getAdapterPosition();
        ViewParent parent = holder.itemView.getParent();
        if (position != RecyclerView.NO_POSITION && parent instanceof RecyclerView
                && ((RecyclerView) parent).getAdapter() instanceof HeaderRecyclerAdapter) {
            return position - ((HeaderRecyclerAdapter) ((RecyclerView) parent).getAdapter()).getHeaderCount();
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        int inner = position - headerViews.size();
        if (inner < adapter.getItemCount()) {
            return adapter.getItemViewType(inner);
        }
        // Example: with 2 headers and 3 inner rows, position 6 gives inner index 4, which is
        // footer 1, so the type is TYPE_FOOTER + 1.
        return TYPE_FOOTER + inner - adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses the type encoding. Any type outside both ranges is created by the inner
        // adapter.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            return new FixedViewHolder(headerViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER));
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - headerViews.size();
        // Header and footer views are shown as given and never bound. Inner rows are bound at
        // their position minus the header count.
        if (!(holder instanceof FixedViewHolder) && inner >= 0 && inner < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, inner);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The payload form used for partial rebinds applies the same filtering and passes the
        // payloads through unchanged.
        int inner = position - headerViews.size();
        if (!(holder instanceof FixedViewHolder) && inner >= 0 && inner < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, inner, payloads);
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // A view without layout params gets full width and wrapped height, so it lays out as a
            // full-width row; views with their own params keep them.
            if (itemView.getLayoutParams() == null) {
                itemView.setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
