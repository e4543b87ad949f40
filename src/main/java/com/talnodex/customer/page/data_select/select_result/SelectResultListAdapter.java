/*
 * Backs the horizontal result list with its own copy of the selected items. setItems replaces the
 * copy wholesale and redraws every row, while removeItem drops a single row with a removal
 * notification. Each bound row forwards taps on its name to the click listener, together with the
 * row's current position.
 */
package com.talnodex.customer.page.data_select.select_result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class SelectResultListAdapter extends RecyclerView.Adapter<SelectResultListAdapter.SelectResultViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Separate from the presenter's list: setItems copies the elements, so changes to the caller's
     * list are not seen until the next setItems or removeItem.
     */
    private final List<SelectItem> items;

    private ItemSelectionListener<SelectItem> itemClickListener;

    public SelectResultListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);

        items = new ArrayList<>();
    }

    public void setItems(List<SelectItem> items) {
        this.items.clear();
        // A null list is treated as empty, which clears the strip.
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItem(SelectItem item) {
        if (item != null && items.contains(item)) {
            // The index is looked up before removal because notifyItemRemoved needs the old
            // position, and only the first equal element goes. Example: removing B from [A, B, C]
            // removes index 1 and animates row 1 out, and C moves to index 1.
            int index = items.indexOf(item);
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public SelectResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public SelectResultViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.view_select_result_list_item, parent, false);
        return new SelectResultViewHolder(root);
    }

    @Override
    public void onBindViewHolder(SelectResultViewHolder holder, int position) {
        bindRow(holder, position);
    }

    public void bindRow(final SelectResultViewHolder viewHolder, final int position) {
        final SelectItem item = items.get(position);
        viewHolder.tvName.setText(item.getName());
        // A new listener is set on each bind because holders are reused for other rows.
        viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    // The position is read at tap time rather than taken from the bound one, since
                    // removeItem shifts rows without rebinding them; the item itself is the one
                    // captured at bind time.
                    itemClickListener.onItemSelected(viewHolder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setItemClickListener(ItemSelectionListener<SelectItem> listener) {
        this.itemClickListener = listener;
    }

    static class SelectResultViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)  TextView tvName;

        SelectResultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
