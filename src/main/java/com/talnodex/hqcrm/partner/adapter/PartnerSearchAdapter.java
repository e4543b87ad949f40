/*
 * Shows a caller-supplied list of partners, one name per row. Each holder is inflated from a
 * single row layout, and binding hands the partner at that position to the holder's
 * ContractCallback accept method.
 */
package com.talnodex.hqcrm.partner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.partner.entity.Partner;

import com.talnodex.mgm.R;

import java.util.List;

public class PartnerSearchAdapter extends RecyclerView.Adapter<PartnerSearchAdapter.ViewHolder> {
    private List<Partner> partners;

    private Context context;

    public PartnerSearchAdapter(Context context, List<Partner> partners) {
        this.context = context;
        // The list is kept by reference, so the row count follows its current size. A null list
        // gives zero rows.
        this.partners = partners;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindPartnerViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_price_list_search_item, parent, false);

        return new ViewHolder(view);
    }
    public void bindPartnerViewHolder(ViewHolder holder, int position) {
        Partner partner = partners.get(position);
        holder.accept(partner);
    }
    @Override
    public int getItemCount() {
        return partners == null ? 0 : partners.size();
    }

    /**
     * Public static holder that doubles as a ContractCallback, so accept is the only step that
     * writes a partner into the row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements ContractCallback<Partner> {
        @BindView(R.id.tvName)
        TextView tvName;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @Override
        public void accept(Partner partner) {
            tvName.setText(partner.getName());

        }
    }
}
