/*
 * Lists contracts found by a search, marking the search keyword in the customer and project lines.
 * setKeyword stores the term that bindItem passes to highlight for each row. The row also shows
 * name, sign date, a payment-state badge and the price, and the project line is hidden when a
 * contract has no project.
 */
package com.talnodex.hqcrm.order.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.DateUtils;

import com.talnodex.mgm.R;

public class SearchOrderRvAdapter extends RecyclerDataAdapter<ContractEntity, SearchOrderRvAdapter.ViewHolder> {
    /**
     * Read at bind time, so a new keyword only affects rows bound after it is set.
     */
    private String keyword;

    /**
     * One span instance, created with the adapter, colours every highlighted match.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(StringResolver.resolveColor(R.color.top_textColor_red_normal));

    public SearchOrderRvAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_order_search;
    }

    @Override
    protected void bindItem(ViewHolder holder, ContractEntity entity, int position) {
        holder.tvName.setText(TextUtils.isEmpty(entity.getName()) ? "" : entity.getName());
        holder.tvDate.setText(DateUtils.formatDate(entity.getSignDate(),"yyyy-MM-dd"));
        holder.tvState.setText(entity.getPaymentStateTextRes());
        holder.tvState.setTextColor(ContextCompat.getColor(context, entity.getPaymentStateColorRes()));
        holder.tvState.setBackgroundResource(entity.getPaymentStateIconRes());
        // The customer label and the name are joined with a colon before highlighting, so a
        // keyword can also match inside the label text.
        CharSequence highlightName = highlight(StringResolver.resolve(R.string.kehu) + ":"+entity.getCustomerName(), keyword);
        holder.tvCustomerName.setText(highlightName);
        // Visibility is set in both branches because a recycled row may have hidden or shown the
        // line for another contract.
        if (TextUtils.isEmpty(entity.getProjectName())) {
            holder.tvProjectName.setVisibility(View.GONE);
        } else {
            holder.tvProjectName.setVisibility(View.VISIBLE);
            CharSequence project = highlight(ProjectNameLabels.translate(StringResolver.resolve(R.string.xiangmu)) +":"+ entity.getProjectName(), keyword);
            holder.tvProjectName.setText(project);
        }
        holder.tvAmount.setText(entity.getPriceText());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_customer_name)
        TextView tvCustomerName;
        @BindView(R.id.tv_project_name)
        TextView tvProjectName;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Returns the title unchanged when it or the keyword is empty, and otherwise colours only the
     * last, case-sensitive occurrence of the keyword. Example: in Name:AB AB with keyword AB,
     * lastIndexOf gives 8, so characters 8 and 9 are coloured and the first AB stays plain.
     */
    private CharSequence highlight(String title, String keyword) {
        CharSequence highlight;
        // A null title becomes an empty string, so callers never receive null.
        if (TextUtils.isEmpty(title)) {
            title = "";
            highlight = title;
        } else if (TextUtils.isEmpty(keyword)) {
            highlight = title;
        } else {
            int index = title.lastIndexOf(keyword);
            if (index >= 0) {
                SpannableString span = new SpannableString(title);
                span.setSpan(highlightSpan, index, index + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                highlight = span;
            } else {
                highlight = title;
            }
        }
        return highlight;
    }
}
