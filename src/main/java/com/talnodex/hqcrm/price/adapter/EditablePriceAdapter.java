/*
 * Shows an editable list of priced products in a RecyclerView, one row per product, where the user
 * can type a price, toggle a product on or off, or delete the row. setProducts supplies the list
 * that the adapter both reads and changes in place. Each holder's text watcher writes typed text
 * back into the bound product, the toggle flips its enable flag, and delete removes the product
 * from the same list and rebinds every row. focusedPosition is shared by all holders and records
 * which row's price field last gained focus, so a rebind can request focus on that row again.
 */
package com.talnodex.hqcrm.price.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.price.model.PriceProduct;

import com.talnodex.mgm.R;

import java.util.List;

public class EditablePriceAdapter extends RecyclerView.Adapter<EditablePriceAdapter.EditableItemHolder> {

    /**
     * Held by reference, so price edits, enable toggles and deletions change the caller's list
     * directly; while it is null the adapter reports zero items.
     */
    private List<PriceProduct> products;

    /**
     * Index of the row whose price field should take focus on bind; an int defaults to 0, so the
     * first row asks for focus until another row gains focus or a value is set.
     */
    private int focusedPosition;

    @Override
    public EditableItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(EditableItemHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setProducts(List<PriceProduct> products) {
        this.products = products;
    }

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }

    public EditableItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_product_price_item,
                parent,
                false);
        return new EditableItemHolder(view);
    }

    public void bindItem(EditableItemHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so the index stays within the
        // list.
        holder.bind(products.get(position), position);
    }

    @Override
    public int getItemCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * Holds one row's views and a single PriceTextWatcher, which is pointed at whichever product
     * the row is currently bound to.
     */
    class EditableItemHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        ImageView deleteIcon;
        ImageView toggleIcon;
        TextView nameView;
        TextView standardView;
        EditText priceEdit;

        private EditablePriceAdapter.EditableItemHolder.PriceTextWatcher watcher;

        public EditableItemHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_product_item);
            deleteIcon = (ImageView) view.findViewById(R.id.iv_delete);
            toggleIcon = (ImageView) view.findViewById(R.id.iv_open_or_close);
            nameView = (TextView) view.findViewById(R.id.tv_product_name);
            standardView = (TextView) view.findViewById(R.id.tv_standard);
            priceEdit = (EditText) view.findViewById(R.id.et_price);
            watcher = new EditablePriceAdapter.EditableItemHolder.PriceTextWatcher();
        }

        public void bind(final PriceProduct product, final int position) {
            // The watcher is pointed at the new product first, so later edits in this recycled row
            // update that product and not the one shown before.
            watcher.setProduct(product);
            nameView.setText(product.getName());
            standardView.setText(TextUtils.isEmpty(product.getStandard()) ? "--" :
                    product.getStandard());
            // The watcher is detached before setText so that filling the field with the stored
            // price does not fire afterTextChanged and write the value back; it is attached again
            // after focus handling.
            priceEdit.removeTextChangedListener(watcher);
            priceEdit.setText(product.getPrice());
            priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // position is the index captured at bind time; after a delete,
                        // notifyDataSetChanged rebinds the rows, which captures the new indexes.
                        focusedPosition = position;
                        priceEdit.setBackgroundResource(R.drawable.input_textview_bg);
                    } else {
                        // Resource 0 clears the background, so only the focused field shows the
                        // input frame.
                        priceEdit.setBackgroundResource(0);
                    }
                }
            });
            if (position == focusedPosition) {
                priceEdit.requestFocus();
            }
            priceEdit.addTextChangedListener(watcher);
            if (product.isEnable()) {
                toggleIcon.setImageResource(R.drawable.radio_open);
            } else {
                toggleIcon.setImageResource(R.drawable.close_icon);
            }
            toggleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Icon and flag change together, so the row shows the new state without a
                    // rebind.
                    if (product.isEnable()) {
                        toggleIcon.setImageResource(R.drawable.close_icon);
                        product.setEnable(false);
                    } else {
                        toggleIcon.setImageResource(R.drawable.radio_open);
                        product.setEnable(true);
                    }
                }
            });
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Shift the focused row up when the removal affects its index
                    if ((position == focusedPosition && focusedPosition + 1 == products.size() && focusedPosition > 0)
                            || position < focusedPosition) {
                        // Example with three rows and focus on 2: deleting row 2 removes the last
                        // row, and the index is above 0, so focus moves to 1; deleting row 0 also
                        // moves focus to 1, which keeps it on the same product. With focus on 1,
                        // deleting row 1 keeps the index, which then points at the next product.
                        focusedPosition--;
                    }
                    // remove(Object) drops the first element equal to the product; the whole list
                    // is then rebound so each holder's captured position matches its new index.
                    products.remove(product);
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Copies the field's whole text into the product after every change, so the product's
         * price follows what is shown, including an empty string.
         */
        private class PriceTextWatcher implements TextWatcher {
            private PriceProduct product;

            public void setProduct(PriceProduct product) {
                this.product = product;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                product.setPrice(editable.toString());
            }
        }
    }
}
