/*
 * RecyclerView adapter for one level of the data tree. The presenter replaces the list with
 * setItems. Each row shows a name, a checkbox image drawn from the item's checked flag, and an
 * arrow only for expandable items. Clicks on the checkbox and on the row go to two separately
 * registered listeners with the bound position and item. notifyCheckedChanged sends the checked
 * flag as a payload, so a later bind only swaps the checkbox image and leaves the rest of the row
 * as it is.
 */
package com.talnodex.customer.page.data_select.data_tree;

import android.annotation.SuppressLint;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class DataTreeAdapter extends RecyclerView.Adapter {


    /**
     * Own copy of the rows. setItems copies the entries in, so clearing the caller's list later
     * does not empty the adapter.
     */
    private final List<SelectItem> items;

    private final LayoutInflater inflater;

    /**
     * Receives clicks anywhere on the row; when unset, row clicks are ignored.
     */
    private ItemSelectionListener<SelectItem> rowClickListener;

    /**
     * Receives clicks on the checkbox only; when unset, those clicks are ignored.
     */
    private ItemSelectionListener<SelectItem> checkClickListener;

    public DataTreeAdapter(Context context){
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * A null list leaves the adapter empty instead of failing, and the whole list is redrawn in
     * either case.
     */
    public void setItems(List<SelectItem> items){
        this.items.clear();
        if(items != null){
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        bindViewHolder((DataTreeViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayloads((DataTreeViewHolder) holder, position, payloads);
    }

    public DataTreeViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        View root = inflater.inflate(R.layout.view_data_tree_list_item, parent, false);
        return new DataTreeViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A bind with no payload is a full bind. Otherwise only the first payload is read, and it must
     * be a Boolean, as notifyCheckedChanged supplies.
     */
    public void bindPayloads(DataTreeViewHolder holder, int position, List payloads){
        if(payloads.isEmpty()){
            bindViewHolder(holder, position);
            return;
        }
        Boolean checked = (Boolean) payloads.get(0);
        holder.ivCheckbox.setImageResource(checked ? R.drawable.icon_checkbox_select2 : R.drawable.icon_checkbox_unselect2);
    }

    /**
     * Fills every view of the row from the item. The click listeners are rebuilt on each bind, so
     * they capture the position and item of this bind.
     */
    public void bindViewHolder(DataTreeViewHolder holder, final @SuppressLint("RecyclerView") int position){
        final SelectItem item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.ivCheckbox.setImageResource( item.isChecked() ? R.drawable.icon_checkbox_select2 : R.drawable.icon_checkbox_unselect2);
        // The arrow marks rows whose children can be opened, matching the isExpanded check the
        // presenter makes before descending.
        holder.ivArrow.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        holder.ivCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(checkClickListener != null){
                    checkClickListener.onItemSelected(position, item);
                }
            }
        });
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(rowClickListener != null){
                    rowClickListener.onItemSelected(position, item);
                }
            }
        });
    }


    public void setRowClickListener(ItemSelectionListener<SelectItem> rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    public void setCheckClickListener(ItemSelectionListener<SelectItem> checkClickListener) {
        this.checkClickListener = checkClickListener;
    }

    /**
     * Passing the checked flag as the payload routes the rebind through bindPayloads. For example,
     * after item 2 becomes checked, only row 2's checkbox changes to the selected icon.
     */
    void notifyCheckedChanged(int position) {
        notifyItemChanged(position, items.get(position).isChecked());
    }

    /**
     * View fields are package-visible so the binding class can assign them when the holder is
     * created.
     */
    static class DataTreeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_checkbox)
        ImageView ivCheckbox;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.rl_root)
        RelativeLayout rlRoot;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;

        DataTreeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
