/*
 * Shows multiforecast entries in a RecyclerView, one row per MultiforecastDetail.Multiforecast.
 * The Object-typed base hooks forward to typed methods, and all per-row work happens in
 * ViewHolder.bindMultiforecast. That method sets the row margin, the year header, a coloured
 * marker, the month, the amount and a product-count link from the item. Rows marked
 * isTopInChangeDetail get a visible year and a larger top margin. Clicking the product link calls
 * MultiforecastDetailProduct.start with the bound item.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.hqcrm.project.ui.MultiforecastDetailProduct;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;

import com.talnodex.mgm.R;

import java.util.List;
import java.util.Locale;

public class MultiforecastChaneDetailAdapter extends RecyclerDataAdapter {

    public MultiforecastChaneDetailAdapter(Context context) {
        super(context);
    }

    public MultiforecastChaneDetailAdapter(Context context, List<MultiforecastDetail.Multiforecast> multiforecastList) {
        this(context);
        // Stores the caller's list object in the base class's items field. No copy is made here.
        this.items = multiforecastList;
    }

    protected ViewHolder createForecastViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * Overload of the base bindItem. The Object-typed override below reaches this method because
     * it casts both arguments first.
     */
    protected void bindItem(ViewHolder holder, MultiforecastDetail.Multiforecast item, int position) {
        holder.bindMultiforecast(item);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createForecastViewHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object o, int position) {
        // Without both casts, Java would pick this same method again and recurse; the casts select
        // the typed overload above. An item of another type throws ClassCastException.
        bindItem((ViewHolder) holder, (MultiforecastDetail.Multiforecast) o, position);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_multi_forecast_change_detail;
    }

    // every row of this list uses the same fixed view type
    @Override
    public int getItemViewType(int i) {
        return 136;
    }

    /**
     * Static nested class, so it holds no reference to the adapter. Everything it shows comes from
     * the item passed to bindMultiforecast.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.year)
        TextView year;
        @BindView(R.id.circle)
        View circle;
        @BindView(R.id.month)
        TextView month;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.product)
        TextView product;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindMultiforecast(final MultiforecastDetail.Multiforecast multiforecast) {
            // The cast relies on the parent supplying margin params, which
            // RecyclerView.LayoutParams are. The params object is changed in place.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Header rows get 15 dp above them and show the year. Other rows get 3 dp and hide the
            // year with INVISIBLE, which keeps its space so their content lines up with header
            // rows.
            if (multiforecast.isTopInChangeDetail()) {
                params.setMargins(0, DisplayUtil2.dip2px(year.getContext(), 15f), 0, 0);
                year.setVisibility(View.VISIBLE);
                String yearStr = String.format(Locale.getDefault(), StringResolver.getString(R.string.nianformat), multiforecast.getYear());
                year.setText(yearStr);
            } else {
                params.setMargins(0, DisplayUtil2.dip2px(year.getContext(), 3f), 0, 0);
                year.setVisibility(View.INVISIBLE);
            }

            // Only a GradientDrawable background is recoloured to the item's colour; any other
            // background type is left as it is.
            Drawable drawable = circle.getBackground();
            if (drawable instanceof GradientDrawable) {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                gradientDrawable.setColor(multiforecast.getColor());
            }

            String monthStr = String.format(Locale.getDefault(), StringResolver.getString(R.string.yueformat), multiforecast.getMonth());
            month.setText(monthStr);
            String multiforecastTotalMoney = multiforecast.getTotalMoney();
            // A null or empty total is shown as "0.00" instead of passing an empty value into the
            // format string.
            if (TextUtils.isEmpty(multiforecastTotalMoney)) {
                multiforecastTotalMoney = "0.00";
            }
            String moneyStr = String.format(Locale.getDefault(), StringResolver.getString(R.string.goal_item_amount_content), multiforecastTotalMoney);
            money.setText(moneyStr);

            // The count is 0 whenever CollectionUtils.isEmpty holds for the detail list, which
            // hides the product link. For example, three details show the R.string.chanpinformat
            // text filled with 3.
            int detailCount = CollectionUtils.isEmpty(multiforecast.getMultiforecastDetailVos()) ? 0 : multiforecast.getMultiforecastDetailVos().size();
            if (detailCount == 0) {
                product.setVisibility(View.GONE);
            } else {
                product.setVisibility(View.VISIBLE);
                String productStr = String.format(Locale.getDefault(), StringResolver.getString(R.string.chanpinformat), detailCount);
                product.setText(productStr);
                // A new listener is set on each bind and captures this call's multiforecast, so a
                // recycled row opens its current item. In the zero case the old listener remains,
                // but the view is GONE.
                product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to VdsAgent before starting MultiforecastDetailProduct
                        // for the row's item.
                        VdsAgent.onClick(this, v);
                        MultiforecastDetailProduct.start(product.getContext(), multiforecast);
                    }
                });
            }
        }
    }

}
