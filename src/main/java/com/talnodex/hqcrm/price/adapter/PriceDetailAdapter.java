/*
 * Read-only RecyclerView adapter that lists price products with name, standard, price and an icon
 * for the enabled or disabled state. setProducts gives the list that is read on each bind, and
 * rows are inflated with the Context passed to the constructor rather than the parent's.
 */
package com.talnodex.hqcrm.price.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.hqcrm.price.model.PriceProduct;

import com.talnodex.mgm.R;

import java.util.List;

public class PriceDetailAdapter extends RecyclerView.Adapter<PriceDetailAdapter.ProductViewHolder> {

    private Context context;
    /**
     * Null until setProducts is called; getItemCount then reports zero, so bindItem is not asked
     * for any row.
     */
    private List<PriceProduct> products;

    public PriceDetailAdapter(Context context) {
        this.context = context;
    }

    public void setProducts(List<PriceProduct> products) {
        this.products = products;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ProductViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself; the parent only supplies
        // layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_price_list_details_product_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(ProductViewHolder holder, int position) {
        holder.bind(products.get(position), position);
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView standardView;
        TextView priceView;
        ImageView enableIcon;

        public ProductViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvName);
            standardView = (TextView) view.findViewById(R.id.tvStandard);
            priceView = (TextView) view.findViewById(R.id.tvPrice);
            enableIcon = (ImageView) view.findViewById(R.id.ivItemEnable);
        }

        public void bind(final PriceProduct product, int position) {
            nameView.setText(product.getName());
            // TextUtils.isEmpty is true for null or "", and either case shows "--" so the column
            // is never blank.
            standardView.setText(TextUtils.isEmpty(product.getStandard()) ? "--" :
                    product.getStandard());
            priceView.setText(product.getPrice());
            // The icon only shows the state; no handler here changes the flag, unlike the toggle
            // in the editable adapter.
            if (product.isEnable()) {
                enableIcon.setImageResource(R.drawable.public_select_icon);
            } else {
                enableIcon.setImageResource(R.drawable.pricelist_no);
            }
        }
    }
}
