/*
 * Shows a list of MultiforecastPd rows as editable RecyclerView items, each with a product picker,
 * a forecast total, a unit price and a quantity. Typing in any numeric field writes the text back
 * into that row's item and recomputes the linked field: the total from price times quantity, or
 * the price from total divided by quantity. Taps and each edit are reported to a
 * ForecastActionListener, which setListener must supply before rows are bound, because binding
 * calls it directly. Each holder keeps its current watchers so a rebind can detach them before
 * reusing the views.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastPd;
import com.talnodex.util.NumberLimiter;

import cn.common.format.MoneyFormatter;

import com.talnodex.mgm.R;

import java.util.List;

public class ProductForecastAdapter extends RecyclerDataAdapter<MultiforecastPd, ProductForecastAdapter.PFViewHolder> {
    /**
     * Null until setListener is called; every click handler, every watcher and bindItem itself
     * call it without a null check.
     */
    private ForecastActionListener listener;

    public ProductForecastAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected PFViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new PFViewHolder(itemView);
    }

    /**
     * Holders are recycled, so every bind resets visibility, click handlers, field text and
     * watchers for the new position and item instead of trusting what the views showed before.
     */
    @Override
    protected void bindItem(final PFViewHolder holder, final MultiforecastPd item, final int position) {

        holder.btnAddforecast.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onAddForecast();

            }
        });

        holder.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the tapped view's grandparent, so what the listener receives depends on
                // how deeply tv_del sits in the row layout.
                listener.delCurrItem((View) v.getParent().getParent());
            }
        });
        // Only the last row shows the add button; with 3 rows, positions 0 and 1 hide it and
        // position 2 shows it.
        if (position == getItemCount() - 1) {
            holder.btnAddforecast.setVisibility(View.VISIBLE);

        } else {
            holder.btnAddforecast.setVisibility(View.GONE);
        }
        // When just one row exists its delete button is hidden, so the UI offers no way to remove
        // the final row.
        if (getItemCount() == 1) {
            holder.tvDel.setVisibility(View.GONE);

        } else {
            holder.tvDel.setVisibility(View.VISIBLE);

        }
        //预测金额
        holder.edForecast.removeTextChangedListener(holder.forecastWatcher);
        // The old watcher was detached just before this, so this setText (like those for price and
        // quantity below) cannot fire a watcher that still holds an earlier item and position.
        holder.edForecast.setText(MoneyFormatter.format(item.getMoney()));
        holder.forecastWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field only clears the stored total; it recomputes nothing and skips
                // refreshItem.
                if (s.length() > 0) {
                    NumberLimiter.limitDecimals(s, 2);
                    String money = s.toString();
                    item.setMoney(money);
                    // Division runs only when the text is more than a lone "." and the quantity is
                    // set and not zero; with total "100" and quantity "4", price becomes 25.0 and
                    // is shown through MoneyFormatter.
                    if (!TextUtils.isEmpty(money) && !".".equals(money)
                            && !TextUtils.isEmpty(item.getAmount())
                            && Integer.valueOf(item.getAmount()) != 0) {
                        double money_e = Double.valueOf(item.getMoney()) / Integer.valueOf(item.getAmount());
                        item.setPrice(String.valueOf(money_e));
                        // The price watcher is detached while the computed price is written, so
                        // this write does not recompute the total and feed it back into the field
                        // being typed in.
                        holder.edPriceOne.removeTextChangedListener(holder.priceWatcher);
                        holder.edPriceOne.setText(MoneyFormatter.format(item.getPrice()));
                        holder.edPriceOne.addTextChangedListener(holder.priceWatcher);
                    }
                    // Called for every non-empty edit, even when the guard above skipped the
                    // recalculation.
                    listener.refreshItem(holder.itemView, position);
                } else {
                    item.setMoney("");
                }

            }
        };
        holder.edForecast.addTextChangedListener(holder.forecastWatcher);


//        预测单价
        holder.edPriceOne.removeTextChangedListener(holder.priceWatcher);

        holder.edPriceOne.setText(MoneyFormatter.format(item.getPrice()));

        // Recomputes the total from quantity times the typed price, for example quantity "3" and
        // price "2.5" give "7.5"; no zero check is needed because nothing is divided.
        holder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    NumberLimiter.limitDecimals(s, 2);
                    String str_price = s.toString();
                    item.setPrice(str_price);
                    if (!TextUtils.isEmpty(str_price) && !".".equals(str_price)
                            && !TextUtils.isEmpty(item.getAmount())) {
                        double money = Integer.valueOf(item.getAmount()) * Double.valueOf(item.getPrice());
                        item.setMoney(String.valueOf(money));
                        // As with the price write above, the total's watcher is detached so
                        // writing the total does not re-derive the price from it.
                        holder.edForecast.removeTextChangedListener(holder.forecastWatcher);
                        holder.edForecast.setText(MoneyFormatter.format(item.getMoney()));
                        holder.edForecast.addTextChangedListener(holder.forecastWatcher);
                    }

                    listener.refreshItem(holder.itemView, position);
                } else {
                    item.setPrice("");
                }

            }
        };
        holder.edPriceOne.addTextChangedListener(holder.priceWatcher);


//        数量
        holder.edNum.removeTextChangedListener(holder.numWatcher);
        holder.edNum.setText(item.getAmount());
        // A quantity edit keeps the stored price fixed and changes the total, while a total edit
        // keeps the quantity and changes the price.
        holder.numWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Passes 0 where the other two fields pass 2.
                    NumberLimiter.limitDecimals(s, 0);
                    String num = s.toString();
                    item.setAmount(num);
                    // The total is rebuilt only when a price is stored that is more than a lone
                    // "."; otherwise only the quantity is saved.
                    if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(item.getPrice())
                            && !".".equals(item.getPrice())) {
                        double money = Integer.valueOf(item.getAmount()) * Double.valueOf(item.getPrice());
                        item.setMoney(String.valueOf(money));
                        holder.edForecast.removeTextChangedListener(holder.forecastWatcher);
                        holder.edForecast.setText(MoneyFormatter.format(item.getMoney()));
                        holder.edForecast.addTextChangedListener(holder.forecastWatcher);
                    }
                    listener.refreshItem(holder.itemView, position);
                } else {
                    item.setAmount("");
                }

            }
        };
        holder.edNum.addTextChangedListener(holder.numWatcher);

        // Also called once per bind, so the listener sees each row when it is shown, not only
        // after an edit.
        listener.refreshItem(holder.itemView, position);
        holder.tvSelectName.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Both the label and the arrow pass the tapped view's great-grandparent, one level
                // higher than the delete button passes.
                listener.selectProduct((View) v.getParent().getParent().getParent());
            }
        });
        holder.ivSelectName.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.selectProduct((View) v.getParent().getParent().getParent());
            }
        });
        // Shows "name|spec" when a spec name exists, otherwise just the product name.
        holder.tvSelectName.setText(item.getProductName() + (TextUtils.isEmpty(item.getSpecName()) ? "" : "|" + item.getSpecName()));
        // The row label uses a 1-based index, so position 0 shows as "(1)" after the string
        // resource text.
        holder.tvProductNum.setText(StringResolver.getString(R.string.chanpin) + "(" + (position + 1) + ")");


    }


    /**
     * Row views for one forecast entry; ButterKnife fills the annotated fields from the item view
     * when the holder is built.
     */
    public static class PFViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_product_num)
        TextView tvProductNum;
        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.tv_select_name)
        TextView tvSelectName;
        @BindView(R.id.iv_select_name)
        ImageView ivSelectName;
        @BindView(R.id.tv_forecast)
        TextView tvForecast;
        @BindView(R.id.ed_forecast)
        EditText edForecast;
        @BindView(R.id.ed_price_one)
        EditText edPriceOne;
        @BindView(R.id.ed_num)
        EditText edNum;
        @BindView(R.id.btn_addforecast)
        TextView btnAddforecast;
        @BindView(R.id.tv_del)
        TextView tvDel;
        /**
         * The watchers attached for the item last bound here, kept so the next bind can remove
         * them; otherwise a recycled row would gather watchers that keep writing into earlier
         * items.
         */
        TextWatcher forecastWatcher, priceWatcher, numWatcher;

        public PFViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.activity_product_forecast_item;
    }

    /**
     * Returns the adapter's own item list; because the watchers write edits straight into these
     * items, it shows the values as currently typed.
     */
    public List<MultiforecastPd> getItems2() {
        return items;
    }


    public void setListener(ForecastActionListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks for row actions; the View arguments are ancestors of the tapped control, not the
     * control itself.
     */
    public interface ForecastActionListener {
        void onAddForecast();

        void selectProduct(View parent);

        void delCurrItem(View parent);

        void refreshItem(View parent, int position);

    }

}
