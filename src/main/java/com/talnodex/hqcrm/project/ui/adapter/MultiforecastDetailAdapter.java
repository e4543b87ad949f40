/*
 * Lists forecast rows as a mix of year headers and month rows, using two view types.
 * getItemViewType picks the type from the row, and getItemLayout and createViewHolder both switch
 * on that same type, so each layout gets its matching holder. Binding is passed on to the holder.
 * A month row shows a colored marker, the month, the total money and a product count that can be
 * tapped to open the product details for that month.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.ForecastRow;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.hqcrm.project.ui.MultiforecastDetailProduct;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.Locale;

public class MultiforecastDetailAdapter extends RecyclerDataAdapter<ForecastRow, MultiforecastDetailAdapter.BaseItemVH> {

    public MultiforecastDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseItemVH createViewHolder(ViewGroup parent, View itemView, int viewType) {
        // Any type other than TYPE_YEAR gets a MonthVH, matching the month layout chosen in
        // getItemLayout. The two checks must stay in step, or a holder will look up views that its
        // layout lacks.
        return viewType == ForecastRow.TYPE_YEAR
                ? new YearVH(itemView)
                : new MonthVH(itemView);
    }

    @Override
    protected void bindItem(BaseItemVH holder, ForecastRow item, int pos) {
        holder.bind(item);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return viewType == ForecastRow.TYPE_YEAR
                ? R.layout.item_multiforecast_detail_year
                : R.layout.item_multiforecast_detail;
    }

    @Override
    public int getItemViewType(int position) {
        ForecastRow item = getItem(position);
        // Every item that is not a year row gets TYPE_ITEM and the month layout.
        return item.isYearType() ? ForecastRow.TYPE_YEAR : ForecastRow.TYPE_ITEM;
    }

    public static class MonthVH extends BaseItemVH {

        private View circleView;
        private TextView month;
        private TextView money;
        private TextView product;

        private MonthVH(View itemView) {
            super(itemView);
            circleView = itemView.findViewById(R.id.circle);
            month = (TextView) itemView.findViewById(R.id.month);
            money = (TextView) itemView.findViewById(R.id.money);
            product = (TextView) itemView.findViewById(R.id.product);
        }

        @Override
        void bind(ForecastRow item) {
            final MultiforecastDetail.Multiforecast multiforecast = item.getMultiforecast();
            // Tints the marker only when its background is a GradientDrawable. Any other
            // background keeps its own color.
            Drawable d = circleView.getBackground();
            if (d instanceof GradientDrawable) {
                ((GradientDrawable) d).setColor(multiforecast.getColor());
            }


            // An empty month falls back to an empty string and empty money to "0.00", so the
            // format strings never receive null.
            String finalMonth = TextUtils.isEmpty(multiforecast.getMonth()) ? "" : multiforecast.getMonth();
            month.setText(String.format(Locale.getDefault(),
                    StringResolver.getString(R.string.yueformat), finalMonth));

            String finalMoney = TextUtils.isEmpty(multiforecast.getTotalMoney()) ? "0.00" : multiforecast.getTotalMoney();
            money.setText(String.format(Locale.getDefault(),
                    StringResolver.getString(R.string.goal_item_amount_content), finalMoney));


            // A null or empty detail list counts as 0 products, which hides the label. For
            // example, 3 details show the label with 3 and make it clickable.
            int productNum = CollectionUtils.isEmpty(multiforecast.getMultiforecastDetailVos())
                    ? 0 : multiforecast.getMultiforecastDetailVos().size();
            // Visibility is set in both branches because a recycled holder may come from a row
            // with a different product count.
            if (productNum == 0) {
                product.setVisibility(View.GONE);
            } else {
                product.setVisibility(View.VISIBLE);
                product.setText(String.format(Locale.getDefault(),
                        StringResolver.getFormattedString(R.string.chanpinformat, productNum)));
                product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The listener captures this row's multiforecast, so a tap opens the
                        // details of the row it was bound with.
                        MultiforecastDetailProduct.start(product.getContext(), multiforecast);
                    }
                });
            }
        }
    }


    public static class YearVH extends BaseItemVH {

        TextView yearText;

        private YearVH(View itemView) {
            super(itemView);
            yearText = (TextView) itemView.findViewById(R.id.year);
        }

        @Override
        void bind(ForecastRow item) {
            yearText.setText(String.format(Locale.getDefault(),
                    StringResolver.getString(R.string.nianformat), item.getYear()));
        }
    }


    /**
     * A common base lets one adapter hold both holder kinds. Each subclass fills its own views in
     * bind.
     */
    public static abstract class BaseItemVH extends RecyclerView.ViewHolder {

        public BaseItemVH(View itemView) {
            super(itemView);
        }

        abstract void bind(ForecastRow item);
    }


}
