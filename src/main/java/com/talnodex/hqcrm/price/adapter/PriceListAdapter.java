/*
 * Lists price lists, each row showing the name, the scope names joined by commas, and an enabled
 * or disabled label. Tapping a row opens PriceListDetailsActivity for that price list and passes
 * false, where PriceListCopyAdapter passes its detailEditable flag. The owner hands in the list
 * through setData, and ButterKnife binds each holder's views.
 */
package com.talnodex.hqcrm.price.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.ScopeItem;
import com.talnodex.hqcrm.price.ui.PriceListDetailsActivity;

import com.talnodex.mgm.R;

import java.util.List;

public class PriceListAdapter extends RecyclerView.Adapter {

    private List<PriceList> items;
    private Activity activity;

    public PriceListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only replaces the list reference; it does not call notifyDataSetChanged itself.
     */
    public void setData(List<PriceList> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
        // Uses the activity's inflater, not the parent's context.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_price_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }


    public void bindItem(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // Before setData is called the list is null and the adapter shows no rows.
        return items == null ? 0 : items.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_price_item)
        RelativeLayout rlPriceItem;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvScope)
        TextView tvScope;
        @BindView(R.id.tvEnable)
        TextView tvEnable;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Example: scopes named "A" and "B" build "A,B,", and the trailing comma is deleted to
         * give "A,B".
         */
        private String joinScopeNames(List<ScopeItem> scopeList) {

            // Returning early here also keeps deleteCharAt from running on an empty buffer, where
            // it would throw.
            if (scopeList == null || scopeList.size() == 0) {
                return "";
            }

            StringBuffer buffer = new StringBuffer();
            for (ScopeItem scope : scopeList) {
                buffer.append(scope.getName());
                buffer.append(",");
            }
            return buffer.deleteCharAt(buffer.length() - 1).toString();
        }

        public void bind(final PriceList priceList) {
            tvName.setText(priceList.getName());
            tvScope.setText(joinScopeNames(priceList.getScopeList()));
            // Shows "启用" (enabled) when isEnable is true, otherwise "禁用" (disabled).
            tvEnable.setText(priceList.isEnable() ? "启用" : "禁用");

            // Set again on every bind so that the listener captures the price list now shown in
            // this recycled row.
            rlPriceItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PriceListDetailsActivity.start(activity, priceList, false);
                }
            });

        }

    }

}
