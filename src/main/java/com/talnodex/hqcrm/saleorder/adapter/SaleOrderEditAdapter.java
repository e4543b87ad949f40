/*
 * Drives three header rows above the product rows of the sale order edit list: a price table row,
 * a linked discount and order total row, and a product total row with an add-product button. The
 * product rows come from an EditSaleOrderAdapter content adapter. On each count refresh and header
 * bind, the product sum is recomputed from its items, and the listener is told the product total,
 * discount and order total. The discount and total fields drive each other through two
 * TextWatchers. A valid discount edit rebinds header 1 and derives the total. A valid total edit
 * first clears discountMode, so that one rebind derives the discount instead. discountMode then
 * goes back to true.
 */
package com.talnodex.hqcrm.saleorder.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;
import com.talnodex.hqcrm.saleorder.calc.SaleOrderCalc;

import com.talnodex.mgm.R;

import java.util.Locale;

public class SaleOrderEditAdapter extends HeaderRvAdapter {

    /**
     * True means the discount is the input and the total is derived. Only TotalWatcher sets it to
     * false, and only until the next bind of header 1.
     */
    private boolean discountMode = true;
    private String  priceTableName;
    private String  discount;
    /**
     * Fallback used when the discount field is empty. It is overwritten with each non-empty
     * discount seen at bind time, so clearing the field falls back to the last value typed.
     */
    private String  defaultDiscount = "100";
    private String  total;
    /**
     * Fallback used in total mode when the total field is empty. It is updated the same way as
     * defaultDiscount.
     */
    private String  defaultTotal    = "0.00";
    private SaleOrderEditListener listener;

    public SaleOrderEditAdapter(Context context) {
        super(context);
        addHeaderLayouts(R.layout.edit_saleorder_pricetable, R.layout.edit_saleorder_off, R.layout.edit_saleorder_total);
    }

    public void setListener(SaleOrderEditListener listener) {
        this.listener = listener;
    }

    public void setPriceTableName(String priceTableName) {
        this.priceTableName = priceTableName;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDiscountMode(boolean b) {
        discountMode = b;
    }

    /**
     * Normalises user text before it is used in calculations. Empty or null becomes defaultValue,
     * and a lone "." becomes "0.".
     */
    private String valueOfData(String value, String defaultValue) {
        String valueOfData = TextUtils.isEmpty(value) ? defaultValue : value;
        if (".".equals(valueOfData)) {
            valueOfData = "0.";
        }
        // 去除最前面的0
        if (valueOfData.matches("^0+[1-9]+[0-9.]*$")) {
            // For example, "007.5" becomes "7.5". "0.5", "0" and "00" stay unchanged, because the
            // pattern needs a digit 1 to 9 right after the leading zeros.
            valueOfData = (valueOfData.replaceFirst("^0+", ""));
        }
        return valueOfData;
    }

    @Override
    protected void refreshCounts() {
        super.refreshCounts();
        // The new values reach the listener only when a content adapter is attached. The order
        // total is always derived from the discount here, never from the stored total.
        if (getContentAdapter() != null) {
            EditSaleOrderAdapter adapter = (EditSaleOrderAdapter) getContentAdapter();
            String productTotal = SaleOrderCalc.sumAmount(adapter.getItems());
            String newDiscount = valueOfData(discount, defaultDiscount);
            String newTotal = SaleOrderCalc.calcAmount(productTotal, newDiscount);
            if (listener != null) {
                listener.onProductTotalChanged(productTotal);
                listener.onDiscountChanged(newDiscount);
                listener.onTotalChanged(newTotal);
            }
        }
    }

    @Override
    protected void onBindHeaderView(View view, int type, boolean isEmpty) {
        EditSaleOrderAdapter adapter = (EditSaleOrderAdapter) getContentAdapter();
        // The product sum is reported on the bind of every header type, not only the one that
        // shows it.
        String productTotal = SaleOrderCalc.sumAmount(adapter.getItems());
        if (listener != null) {
            listener.onProductTotalChanged(productTotal);
        }
        switch (type) {
            case 0: {
                TextView tvPriceTable = (TextView) view.findViewById(R.id.tvPriceTable);
                tvPriceTable.setText(TextUtils.isEmpty(priceTableName) ? "" : priceTableName);
                tvPriceTable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onPriceTableClick();
                        }
                    }
                });
                break;
            }
            case 1: {
                EditText edOff = (EditText) view.findViewById(R.id.edOff);
                // Both fields are disabled while there are no products or the product sum is zero,
                // since neither a discount nor a total can apply then.
                edOff.setEnabled(!(isEmpty || SaleOrderCalc.isZero(productTotal)));
                // The watcher from the previous bind is kept in the view tag. It must be removed
                // before setText, or the text set below would fire it, call notifyItemChanged(1)
                // and rebind this header again and again, with watchers piling up.
                DiscountWatcher oldWatcher = (DiscountWatcher) edOff.getTag();
                if (oldWatcher != null) {
                    edOff.removeTextChangedListener(oldWatcher);
                }
                EditText edTotal = (EditText) view.findViewById(R.id.edOrderTotal);
                edTotal.setEnabled(!(isEmpty || SaleOrderCalc.isZero(productTotal)));
                TotalWatcher oldTotalWatcher = (TotalWatcher) edTotal.getTag();
                if (oldTotalWatcher != null) {
                    edTotal.removeTextChangedListener(oldTotalWatcher);
                }
                // With no products, the fields are reset and no watcher is re-added. The disabled
                // fields therefore carry no listener until products exist.
                if (isEmpty) {
                    edOff.setText("100");
                    edTotal.setHint(StringResolver.getString(R.string.qingtianjiachanpin));
                    edTotal.setText("");
                } else {
                    if (discountMode) {//折扣模式
                        // For example, with discount "90" typed, defaultDiscount becomes "90". If
                        // the user later clears the field, discount is empty, the hint shows "90",
                        // and "90" is used for the total.
                        if (!TextUtils.isEmpty(discount)) {
                            defaultDiscount = discount;
                        }
                        String newDiscount = valueOfData(discount, defaultDiscount);
                        String newTotal = SaleOrderCalc.calcAmount(productTotal, newDiscount);
                        if (listener != null) {
                            listener.onDiscountChanged(newDiscount);
                            listener.onTotalChanged(newTotal);
                        }
                        // The raw text goes back into the field with the cursor at the end. The
                        // normalised value is shown as the hint and stored in discount afterwards.
                        edOff.setText(discount);
                        edOff.setHint(newDiscount);
                        edOff.setSelection(discount.length());
                        discount = newDiscount;
                        edTotal.setHint(newTotal);
                        edTotal.setText(newTotal);
                        edTotal.setSelection(newTotal.length());
                        total = newTotal;

                        // The watcher is added only after all setText calls, so this bind's own
                        // updates do not trigger it. Its lastValidValue is the value just stored.
                        DiscountWatcher watcher = new DiscountWatcher(discount);
                        edOff.addTextChangedListener(watcher);
                        edOff.setTag(watcher);

                        TotalWatcher totalWatcher = new TotalWatcher(newTotal);
                        edTotal.addTextChangedListener(totalWatcher);
                        edTotal.setTag(totalWatcher);
                    } else {//总价模式
                        if (!TextUtils.isEmpty(total)) {
                            defaultTotal = total;
                        }
                        String newTotal = valueOfData(total, defaultTotal);
                        String newDiscount = SaleOrderCalc.calcDiscountRate(productTotal, newTotal);
                        if (listener != null) {
                            listener.onDiscountChanged(newDiscount);
                            listener.onTotalChanged(newTotal);
                        }
                        edTotal.setText(total);
                        edTotal.setHint(newTotal);
                        edTotal.setSelection(total.length());
                        total = newTotal;
                        edOff.setHint(newDiscount);
                        edOff.setText(newDiscount);
                        edOff.setSelection(newDiscount.length());
                        discount = newDiscount;

                        DiscountWatcher watcher = new DiscountWatcher(newDiscount);
                        edOff.addTextChangedListener(watcher);
                        edOff.setTag(watcher);

                        TotalWatcher totalWatcher = new TotalWatcher(total);
                        edTotal.addTextChangedListener(totalWatcher);
                        edTotal.setTag(totalWatcher);
                    }
                }

                // Reset on every bind of header 1. A total edit therefore steers just the one
                // rebind that TotalWatcher requests. Later binds derive the total again from the
                // discount stored at line end of the total branch.
                discountMode = true;
                break;
            }
            case 2: {
                TextView tvProductTotal = (TextView) view.findViewById(R.id.tvProductTotal);
                // The heji_crm string is a format pattern, filled with the product sum as its only
                // argument.
                tvProductTotal.setText(String.format(Locale.getDefault(), StringResolver.getString(R.string.heji_crm), productTotal));

                TextView tvAddProduct = (TextView) view.findViewById(R.id.tvAddProduct);
                // Adding products needs a price table, so the button stays disabled until
                // priceTableName is non-empty.
                tvAddProduct.setEnabled(!TextUtils.isEmpty(priceTableName));
                tvAddProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            listener.onAddProductClick();
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Accepts only digits with an optional dot and at most two decimals. Valid text is stored as
     * the discount, and header 1 is rebound, which installs a new watcher holding the new value.
     */
    private class DiscountWatcher implements TextWatcher {

        private String lastValidValue;

        private DiscountWatcher(String lastValidValue) {
            this.lastValidValue = lastValidValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            // For example, "", "12", "12." and "12.34" pass. "12.345" or "1-2" is replaced by
            // lastValidValue. That replace fires afterTextChanged once more, this time with the
            // restored text.
            if (!value.matches("^[0-9]*(\\.\\d{0,2})?$")) {
                s.replace(0, s.length(), lastValidValue);
            } else {
                setDiscount(value);
                notifyItemChanged(1);
            }
        }
    }

    /**
     * Same validation as DiscountWatcher, but a valid value is stored as the total, and discount
     * mode is switched off for the next bind.
     */
    private class TotalWatcher implements TextWatcher {

        private String lastValidValue;

        private TotalWatcher(String lastValidValue) {
            this.lastValidValue = lastValidValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String value = s.toString();
            if (!value.matches("^[0-9]*(\\.\\d{0,2})?$")) {
                s.replace(0, s.length(), lastValidValue);
            } else {
                // discountMode must be cleared before notifyItemChanged. The rebind checks it, and
                // it decides whether the discount or the total is recomputed.
                setDiscountMode(false);
                setTotal(value);
                notifyItemChanged(1);
            }
        }
    }

    /**
     * The three on*Changed callbacks fire from refreshCounts and from header binds, so they can
     * arrive several times with the same values.
     */
    public interface SaleOrderEditListener {
        void onPriceTableClick();

        void onAddProductClick();

        void onProductTotalChanged(String productTotal);

        void onDiscountChanged(String discount);

        void onTotalChanged(String total);
    }

}
