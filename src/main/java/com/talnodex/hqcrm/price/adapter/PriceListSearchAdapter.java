/*
 * Shows one price list name per row. The holder implements ContractCallback<PriceList>, so
 * bindItem passes each item to the holder's accept, which writes the name into the row's text
 * view. A null list shows as no rows. ButterKnife binds the holder's name view when the holder is
 * built.
 */
package com.talnodex.hqcrm.price.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.price.model.PriceList;

import com.talnodex.mgm.R;

import java.util.List;

public class PriceListSearchAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<PriceList> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        // Inflates with the context field and attachToRoot false.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_price_list_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }


    public void bindItem(ViewHolder holder, int position) {
        holder.accept(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements ContractCallback<PriceList> {

        @BindView(R.id.tvName)
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void accept(PriceList priceList) {

            tvName.setText(priceList.getName());

        }
    }

}
