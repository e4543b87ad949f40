/*
 * Shows the contacts picked so far as a RecyclerView list of plain name labels, one per
 * SelectableContact. Binding is a single step: the name is taken from the wrapped contact and
 * written to the row's text view.
 */
package com.talnodex.bizphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.bizphone.entity.SelectableContact;
import com.talnodex.common.adapter.BaseRecyclerAdapter;

import com.talnodex.mgm.R;

/**
 * It is based on BaseRecyclerAdapter rather than BaseHolderAdapter, so binding is done here
 * through onBindViewHolder instead of inside the holder.
 */
public class BizPhoneSelectedAdapter extends BaseRecyclerAdapter {

    public BizPhoneSelectedAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return com.talnodex.mgm.R.layout.common_sift_choosed_item;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createViewHolder(parent, itemView, viewType);
    }

    protected ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position) {
        // Every item must be a SelectableContact and every holder must be this ViewHolder;
        // anything else fails the cast at bind time.
        bindView((ViewHolder) holder, (SelectableContact) data, position);
    }

    protected void bindView(ViewHolder holder, SelectableContact data, int position) {
        // Only the name is shown. getContact() must be non-null, because no check is made.
        holder.tvName.setText(data.getContact().getName());
    }

    /**
     * It is static and holds only the name view, because binding happens in the adapter, not in
     * the holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.action_bar_container)
        TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
