/*
 * RecyclerView adapter showing SelectItem rows with a name and a check icon. It keeps its own
 * list, which setItems replaces and addItem appends to, and it reports row clicks to one listener.
 * refreshItem redraws only the icon by passing the checked state as a payload to the partial bind.
 */
package com.talnodex.customer.page.data_select.data_list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据列表适配器
 */

public class DataListAdapter extends RecyclerView.Adapter<DataListAdapter.DataListViewHolder> {
    private LayoutInflater inflater;

    private ItemSelectionListener<SelectItem> itemClickListener;

    private List<SelectItem> items;

    DataListAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        items = new ArrayList<>();
    }

    void setItems(List<SelectItem> items) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // don't reach it; null leaves the list empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    void addItem(SelectItem item) {
        // The old size is the new row's index, as notifyItemInserted needs.
        int position = items.size();
        items.add(item);
        notifyItemInserted(position);
    }

    @Override
    public DataListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.view_data_list_item, parent, false);
        return new DataListViewHolder(root);
    }

    @Override
    public void onBindViewHolder(DataListViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The first payload must be the Boolean sent by refreshItem; only the icon changes,
            // while the name and click listener stay as bound.
            boolean isChecked = (boolean) payloads.get(0);
            holder.ivCheck.setImageResource(isChecked ?
                    R.drawable.icon_checkbox_select2 :
                    R.drawable.icon_checkbox_unselect2);
        }
    }

    @Override
    public void onBindViewHolder(final DataListViewHolder holder, int position) {
        final SelectItem item = items.get(position);
        holder.tvName.setText(item.getName());

        holder.ivCheck.setImageResource(item.isChecked() ?
                R.drawable.icon_checkbox_select2 :
                R.drawable.icon_checkbox_unselect2);
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time, so it stays right after rows are
                    // inserted; with no listener set the click does nothing.
                    itemClickListener.onItemSelected(holder.getAdapterPosition(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ItemSelectionListener<SelectItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    void refreshItem(int position) {
        // Sending the checked state as payload lets the partial bind update just the icon of this
        // row.
        notifyItemChanged(position, items.get(position).isChecked());
    }

    static class DataListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        DataListViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
