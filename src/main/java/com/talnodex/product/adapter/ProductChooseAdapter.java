/*
 * RecyclerView adapter that shows each product's name in one text view. When the product asks for
 * it, the name is prefixed with its parent's name.
 */
package com.talnodex.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.base.ui.adapter.BaseRecyclerAdapter;
import com.talnodex.mgm.R;
import com.talnodex.product.model.Product;

public class ProductChooseAdapter extends BaseRecyclerAdapter<Product, ProductChooseAdapter.ProductViewHolder>{
    public ProductChooseAdapter(Context context) {
        super(context);
    }

    @Override
    protected ProductViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ProductViewHolder(itemView);
    }

    @Override
    protected void bindItem(ProductViewHolder holder, Product data, int position) {
        holder.bindProduct(data);
    }

    @Override
    protected int getItemLayoutId(int type) {
        return R.layout.product_choosed_item;
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        public ProductViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }

        void bindProduct(Product product){
            // With parent "A" and product "B" the text is "A  B", separated by two spaces; without
            // a parent it is just "B".
            if(product.isShowParentName()){
                StringBuilder sb = new StringBuilder();
                Product parent = product.getParent();
                if(parent != null){
                    sb.append(parent.getName()).append("  ");
                }
                sb.append(product.getName());
                nameView.setText(sb.toString());
            }else {
                nameView.setText(product.getName());
            }
        }
    }
}
