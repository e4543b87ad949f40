/*
 * Shows a checkable list of clue pool items and records the user's picks in the items themselves.
 * Each row binds an item's name and selected flag to a text view and a check box, and a tap on the
 * row flips both together. The caller keeps the list it passed in, or reads it back through
 * getItems, to see which items are selected.
 */
package com.talnodex.hqcrm.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.report.presenter.CluePoolLoader.CluePoolItem;

import com.talnodex.mgm.R;

import java.util.List;

public class ClueSelectAdapter extends RecyclerView.Adapter {

    /**
     * The same list the caller passed in, with no copy made; row taps change each item's selected
     * flag inside it.
     */
    private List<CluePoolItem> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createClueViewHolder.
        bindClueViewHolder((ClueViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClueViewHolder(parent, viewType);
    }

    public ClueSelectAdapter(Context context, List<CluePoolItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Returns the live list, so callers see the selected flags as the user left them.
     */
    public List<CluePoolItem> getItems() {
        return items;
    }

    public ClueViewHolder createClueViewHolder(ViewGroup parent, int viewType) {
        return new ClueViewHolder(LayoutInflater.from(context).inflate(R.layout.item_clue_select, parent, false));
    }

    public void bindClueViewHolder(final ClueViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled holder keeps the text, check state and
        // listener from its previous item.
        final CluePoolItem item = items.get(position);
        if (item != null) {
            holder.nameView.setText(item.name);
            // The check box is reset from the item on every bind, so a recycled row never shows
            // the previous item's state.
            holder.checkBox.setChecked(item.selected);
            // tapping the row toggles the check box and the item's selection
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The check box state decides the new value, and item.selected is set to match
                    // it, keeping view and data the same.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        item.selected = false;
                    } else {
                        holder.checkBox.setChecked(true);
                        item.selected = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return null == items ? 0 : items.size();
    }

    class ClueViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootLayout;
        public CheckBox checkBox;
        public TextView nameView;

        public ClueViewHolder(View view) {
            super(view);

            rootLayout = (LinearLayout) view.findViewById(R.id.root);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            nameView = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
