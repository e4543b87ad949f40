/*
 * RecyclerView adapter that shows a row of product titles, each followed by an arrow. The first
 * item shows an extra leading blank view. The last item gets the normal text colour and no arrow,
 * while every earlier item is drawn in red with its arrow shown.
 */
package com.talnodex.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.base.ui.adapter.BaseRecyclerAdapter;
import com.talnodex.mgm.R;
import com.talnodex.product.model.Product;

public class OrgTitleAdapter extends BaseRecyclerAdapter<Product, OrgTitleAdapter.OrgTitleViewHolder>{
    public OrgTitleAdapter(Context context) {
        super(context);
    }

    @Override
    protected OrgTitleViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new OrgTitleViewHolder(itemView);
    }

    @Override
    protected void bindItem(OrgTitleViewHolder holder, Product data, int position) {
        // The last item is found by position: with 3 items, only position 2 gets true.
        holder.bindData(data, position == getItemCount()-1 ? true : false);
    }

    @Override
    protected int getItemLayoutId(int type) {
        return R.layout.sift_org_title;
    }

    static class OrgTitleViewHolder extends RecyclerView.ViewHolder{
        View divider;
        TextView titleView;
        ImageView arrowView;
        public OrgTitleViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.v_blank);
            titleView = (TextView) itemView.findViewById(R.id.tv_sift_org_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_sift_org_arrow);
        }

        void bindData(Product product , boolean isLastItem){
            titleView.setText(product.getName());

            // Uses the holder's adapter position, not the bind position, so only the first row
            // shows the leading blank view.
            if(getAdapterPosition() == 0){
                divider.setVisibility(View.VISIBLE);
            }else {
                divider.setVisibility(View.GONE);
            }
            Context context = divider.getContext();
            // Colour and arrow are set on both branches because recycled holders would otherwise
            // keep the previous row's styling.
            if(isLastItem){
                titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.tab_bar_text_normal));
                arrowView.setVisibility(View.GONE);
            }else{
                titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.main_red));
                arrowView.setVisibility(View.VISIBLE);
            }
        }
    }
}
