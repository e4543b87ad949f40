/*
 * ListView adapter that shows one row per Product2 with its name, classic text and a joined spec
 * list. A top line is visible only on the first row. Rows become clickable only when a click
 * listener has been set and the product's code is non-empty. Rows that cannot be bound have their
 * texts cleared.
 */
package com.talnodex.product.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.R;
import com.talnodex.product.entity.Product2;
import com.talnodex.product.entity.ProductSpec;
import com.talnodex.util.ViewFinder;

import java.util.List;

/**
 * ListView adapter for products. A row whose product has a non-empty code stores that code as tag
 * R.id.data, so the shared click listener can read it.
 */
public class ProductServiceListAdapter extends BaseAdapter {

    /**
     * May be null; getCount reports 0 in that case.
     */
    private List<Product2> products;

    private LayoutInflater inflater;

    /**
     * Read on each getView call, so rows bound before it was set keep their old click state until
     * they are bound again.
     */
    private View.OnClickListener itemClickListener;

    public ProductServiceListAdapter(List<Product2> products) {
        this.products = products;
        initInflater();
    }

    private void initInflater() {
        this.inflater = LayoutInflater.from(SOSApplication.getAppContext());
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public Product2 getProduct(int position) {
        // No bounds check here; getView checks the range before calling it.
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_service_list, null);
        }
        View viewLineTop = ViewFinder.find(R.id.view, convertView, R.id.view_line_top);
        TextView textViewName = (TextView) ViewFinder.find(R.id.view, convertView, R.id.name);
        TextView textViewClassic = (TextView) ViewFinder.find(R.id.view, convertView, R.id.classic);
        TextView textViewStandard = (TextView) ViewFinder.find(R.id.view, convertView, R.id.standard);
        boolean updateViewSuccess = false;
        // Only the first row shows the top line; INVISIBLE keeps the row height the same for all
        // rows.
        if (position == 0) {
            viewLineTop.setVisibility(View.VISIBLE);
        } else {
            viewLineTop.setVisibility(View.INVISIBLE);
        }
        // An out-of-range position or a null product leaves updateViewSuccess false and falls
        // through to the clearing step.
        if (!(position < 0 || position >= getCount())) {
            Product2 product = getProduct(position);
            if (product != null) {
                textViewName.setText(product.getName());
                textViewClassic.setText(product.getClassic());
                textViewStandard.setText(buildSpecText(product));
                // Without a listener, a recycled view keeps the tag and click state from its
                // previous binding.
                if (itemClickListener != null) {
                    String code = product.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        convertView.setTag(R.id.data, code);
                        convertView.setOnClickListener(itemClickListener);
                    } else {
                        convertView.setTag(R.id.data, null);
                        convertView.setOnClickListener(null);
                        convertView.setClickable(false);
                    }
                }
                updateViewSuccess = true;
            }
        }
        // Clears recycled rows so they do not show text from a product bound earlier.
        if (!updateViewSuccess) {
            textViewName.setText("");
            textViewClassic.setText("");
            textViewStandard.setText("");
        }
        return convertView;
    }

    /**
     * Specs "S" and "M" first build "S , M , ", and the trailing separator is then cut to give "S
     * , M". A null or empty spec list gives the zanwuguige string.
     */
    private String buildSpecText(Product2 product) {
        String result = "";
        List<ProductSpec> list = product.getSpecs();
        if (list != null && list.size() > 0) {
            for (ProductSpec spec : product.getSpecs()) {
                result += spec.getName() + " , ";
            }
            // Always true when the loop ran, because every spec appends at least the separator.
            if (result.length() > 0) {
                result = result.substring(0, result.length() - " , ".length());
            }
        } else {
            result = StringResolver.getString(R.string.zanwuguige);
        }
        return result;
    }

}
