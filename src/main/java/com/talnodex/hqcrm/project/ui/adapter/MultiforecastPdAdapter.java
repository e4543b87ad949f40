/*
 * Binds product forecast entries to three-column rows showing the product and spec name, the
 * amount, and the money inserted into the amount format string. Each text is formatted with a
 * grouping pattern before it is shown.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.common.format.MoneyFormatter;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastPd;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.util.Locale;

public class MultiforecastPdAdapter extends RecyclerDataAdapter<MultiforecastPd, MultiforecastPdAdapter.PdVH> {

    public MultiforecastPdAdapter(Context context) {
        super(context);
    }

    @Override
    protected PdVH createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new PdVH(itemView);
    }

    @Override
    protected void bindItem(PdVH holder, MultiforecastPd item, int position) {
        // Null or empty names become "". A product "A" with spec "B" reads "A | B", and one
        // without a spec reads just "A".
        String pName = TextUtils.isEmpty(item.getProductName()) ? "" : item.getProductName();
        String gName = TextUtils.isEmpty(item.getSpecName()) ? "" : item.getSpecName();
        String nameText = "";
        if ("".equals(gName)) {
            nameText = pName;
        } else {
            nameText = pName + " | " + gName;
        }
        holder.leftText.setText(nameText);

        // A missing amount shows "--". Any other value must parse as a BigDecimal, or binding
        // throws NumberFormatException.
        String amountText = TextUtils.isEmpty(item.getAmount()) ? "--"
                : MoneyFormatter.format(",###", new BigDecimal(item.getAmount()));
        holder.midText.setText(amountText);

        // Missing money counts as "0.00". The value must parse as a BigDecimal and is rounded half
        // up to two decimals before grouping, so "1234.565" becomes 1234.57.
        String moneyText = TextUtils.isEmpty(item.getMoney()) ? "0.00" : item.getMoney();
        moneyText = MoneyFormatter.format(",###,##0.00", new BigDecimal(moneyText).setScale(2, BigDecimal.ROUND_HALF_UP));
        // The same format string is used for the money on the month rows.
        holder.rightText.setText(String.format(Locale.getDefault(), StringResolver.getString(R.string.goal_item_amount_content), moneyText));
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_multiforecast_detail_pd;
    }

    public static class PdVH extends RecyclerView.ViewHolder{

        private ViewGroup.MarginLayoutParams layoutParams;
        private TextView leftText;
        private TextView midText;
        private TextView rightText;

        public PdVH(View itemView) {
            super(itemView);
            layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            leftText = (TextView) itemView.findViewById(R.id.tv_left);
            midText = (TextView) itemView.findViewById(R.id.tv_mid);
            rightText = (TextView) itemView.findViewById(R.id.tv_right);
        }
    }
}
