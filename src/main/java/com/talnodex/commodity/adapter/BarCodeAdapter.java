/*
 * Shows CommodityItem rows in a RecyclerView, each with a select checkbox, a numbered name, the
 * code and an editable bar field. bindItem points the holder at its item and installs listeners
 * that write checkbox changes and every edit of the bar text back into that item. As a result, the
 * item list itself holds the user's input. setItems only swaps the list reference, and the count
 * is zero while no list is set.
 */
package com.talnodex.commodity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.commodity.spec.CommodityItem;
import com.talnodex.mgm.R;

import java.util.ArrayList;

public class BarCodeAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<CommodityItem> items;

    /**
     * The list is stored as given, with no notify call, so the RecyclerView shows it only after
     * the caller signals a change.
     */
    public void setItems(ArrayList<CommodityItem> items) {
        this.items = items;
    }

    public BarCodeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BarCodeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // onCreateViewHolder delegates here, and the row is inflated without a parent.
        View inflate = View.inflate(context, R.layout.list_item_bar_code, null);
        return new BarCodeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BarCodeViewHolder) holder, position);
    }

    public void bindItem(final BarCodeViewHolder holder, final int position) {
        CommodityItem item = items.get(position);
        // Set before updating the views so listeners left from an earlier bind write to this item.
        holder.item = item;
        // Any checked listener from an earlier bind is still attached at this point, so a state
        // change writes the new value into the new item.
        holder.cbSelect.setChecked(item.isSelected());
        // The name text gets the one-based row number, so position 0 passes "1".
        holder.tvName.setText(item.getNormText("" + (position + 1)));
        holder.tvCode.setText(item.getCode());
        // This also fires the watcher added by an earlier bind. It writes this same text into
        // holder.item.
        holder.etBar.setText(item.getBar());
        holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                holder.item.setSelected(isChecked);
            }
        });
        // The watcher from an earlier bind is removed before a new one is added, so a recycled row
        // keeps only one.
        holder.etBar.removeTextChangedListener(holder.barWatcher);
        holder.barWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every change with the full text, so the item's bar always matches the
                // field.
                holder.item.setBar(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.etBar.addTextChangedListener(holder.barWatcher);
    }

    @Override
    public int getItemCount() {
        // With no list set yet, the view is empty rather than failing.
        return items == null ? 0 : items.size();
    }

    static class BarCodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_select)
        CheckBox cbSelect;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.et_bar)
        EditText etBar;
        CommodityItem item;
        /**
         * The watcher currently attached to etBar, kept so the next bind can remove it.
         */
        TextWatcher barWatcher;

        public BarCodeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
