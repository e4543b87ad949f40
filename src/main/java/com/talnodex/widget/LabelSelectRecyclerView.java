/*
 * Stacks a RecyclerView that fills the frame with a vertical side bar of labels at its end. The
 * LabelAdapter wraps every row in a label header above a container, and the subclass's own holder
 * fills the container. The header shows only on the first row of a run of equal keys, so items
 * sorted by key form one group per label. The side bar is rebuilt from the distinct keys when the
 * adapter is set and on each full data-change notification, and tapping a label scrolls through
 * the adapter's positionOf. Row taps reach this view's listener through the adapter's owner link.
 */
package com.talnodex.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A list whose rows are grouped under labels (such as the initials of their names): each group
 * starts with its label, and a side bar of the labels scrolls the list to the group tapped.
 */
public class LabelSelectRecyclerView extends FrameLayout {

    /** A row's data, listed under its key. */
    public interface Labeled {
        String getKey();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position);
    }

    private final RecyclerView recyclerView;
    private final LinearLayout sideBar;
    private final LinearLayoutManager layoutManager;
    private LabelAdapter<?> adapter;
    private OnItemClickListener onItemClickListener;

    public LabelSelectRecyclerView(Context context) {
        this(context, null);
    }

    public LabelSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        sideBar = new LinearLayout(context);
        sideBar.setOrientation(LinearLayout.VERTICAL);
        addView(sideBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * The adapter must not be null. Setting owner is what lets rows reach the click listener. Only
     * onChanged is observed, so range notifications such as notifyItemInserted do not rebuild the
     * side bar.
     */
    public void setAdapter(LabelAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshSideBar();
            }
        });
        refreshSideBar();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSideBarVisibility(int visibility) {
        sideBar.setVisibility(visibility);
    }

    /** Scrolls the group of the label to the top of the list. */
    public void scrollToLabel(String label) {
        if (adapter != null) {
            // Offset 0 puts the group's first row, as the subclass's positionOf reports it, at the
            // top edge.
            layoutManager.scrollToPositionWithOffset(adapter.positionOf(label), 0);
        }
    }

    /**
     * This is only reached after setAdapter, so adapter is non-null here.
     */
    private void refreshSideBar() {
        sideBar.removeAllViews();
        // Labels come in order of first appearance, so keys A, A, B, A give A, B.
        for (final String label : adapter.labels()) {
            TextView labelView = new TextView(getContext());
            labelView.setText(label);
            // These padding values are raw pixels, not dp.
            labelView.setPadding(12, 2, 12, 2);
            labelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollToLabel(label);
                }
            });
            sideBar.addView(labelView);
        }
    }

    /** The holder of a row's own views, inside the row that also shows the group's label. */
    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            // This binds the subclass's annotated fields to views inside itemView.
            ButterKnife.bind(this, itemView);
        }
    }

    /** One row: the group's label, shown on the first row of each group, above the row's views. */
    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView labelView;
        final ViewHolder holder;

        RowHolder(View row, TextView labelView, ViewHolder holder) {
            super(row);
            this.labelView = labelView;
            this.holder = holder;
        }
    }

    /**
     * The items list drives the keys, the headers and the side bar. Subclasses supply the row
     * count, their inner holders and their binding.
     */
    public abstract static class LabelAdapter<T extends Labeled> extends RecyclerView.Adapter<RowHolder> {

        protected List<T> items = new ArrayList<T>();
        private LabelSelectRecyclerView owner;

        public void setData(List<T> data) {
            // The list is copied, so later changes to the caller's list are not seen. The
            // full-change notification also rebuilds the side bar through the observer.
            items = new ArrayList<T>(data);
            notifyDataSetChanged();
        }

        /** The position of the first row of the label's group. */
        protected abstract int positionOf(String label);

        /** Makes the holder of a row's views, inflated into the container. */
        protected abstract ViewHolder onCreateViewHolder(ViewGroup parent, ViewGroup container, int viewType);

        public abstract void onBindLabelHolder(ViewHolder holder, int position);

        public abstract int getDataCount();

        List<String> labels() {
            List<String> labels = new ArrayList<String>();
            for (T item : items) {
                // contains is a linear search, so building the labels grows with items times
                // labels.
                if (!labels.contains(item.getKey())) {
                    labels.add(item.getKey());
                }
            }
            return labels;
        }

        @Override
        public int getItemCount() {
            // The row count comes from getDataCount, but onBindViewHolder indexes items by
            // position, so getDataCount must not exceed items.size().
            return getDataCount();
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            TextView labelView = new TextView(context);
            labelView.setPadding(24, 8, 24, 8);
            row.addView(labelView);
            FrameLayout container = new FrameLayout(context);
            row.addView(container);
            // The subclass receives both the RecyclerView and the container it should inflate its
            // views into.
            return new RowHolder(row, labelView, onCreateViewHolder(parent, container, viewType));
        }

        @Override
        public void onBindViewHolder(final RowHolder rowHolder, int position) {
            String key = items.get(position).getKey();
            // With keys A, A, B, the label shows on positions 0 and 2 only.
            boolean firstOfGroup = position == 0 || !key.equals(items.get(position - 1).getKey());
            rowHolder.labelView.setText(key);
            rowHolder.labelView.setVisibility(firstOfGroup ? View.VISIBLE : View.GONE);
            rowHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (owner != null && owner.onItemClickListener != null) {
                        // The position is read when the tap happens rather than when the row was
                        // bound, so it follows later moves. RecyclerView reports NO_POSITION (-1)
                        // for a row being removed.
                        owner.onItemClickListener.onItemClick(owner.recyclerView, rowHolder.getAdapterPosition());
                    }
                }
            });
            onBindLabelHolder(rowHolder.holder, position);
        }
    }
}
