/*
 * Lists contracts with a fixed row layout where each row shows name, sign date, an amount and the
 * signing person. The adapter passes amountKey and contractType into every ViewHolder it creates,
 * and amountKey decides which amount getter fills the row.
 */
package com.talnodex.hqcrm.contract.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.util.DateUtils;

import com.talnodex.mgm.R;

public class SpecifiedContractAdapter extends RecyclerDataAdapter {
    /**
     * Null or empty selects the overall total; otherwise it is the key passed to
     * getProductTotalPrice.
     */
    private String amountKey;
    private int contractType;

    public SpecifiedContractAdapter(Context context, String amountKey, int contractType) {
        super(context);
        this.amountKey = amountKey;
        this.contractType = contractType;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_specified_contract;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view, amountKey, contractType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ContractEntity entity = (ContractEntity) item;

        bindContract(viewHolder, entity, position);
    }

    /**
     * Subclasses can override this to change how a row is filled; the default only delegates to
     * the holder.
     */
    protected void bindContract(ViewHolder viewHolder, ContractEntity entity, int position) {
        viewHolder.accept(entity);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements ContractCallback<ContractEntity> {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_amount)
        TextView tvAmount;
        @BindView(R.id.tv_sign_person)
        TextView tvSignPerson;

        private String amountKey;
        private int contractType;

        public ViewHolder(View view, String amountKey, int contractType) {
            super(view);
            this.amountKey = amountKey;
            this.contractType = contractType;
            // ButterKnife.bind must run before accept, since it fills the four view fields accept
            // writes to.
            ButterKnife.bind(this, view);
        }

        @Override
        public void accept(ContractEntity entity) {
            tvName.setText(entity.getName());
            tvDate.setText(DateUtils.formatDate(entity.getSignDate(), "yyyy-MM-dd"));

            // TextUtils.isEmpty treats null and an empty string alike, so both fall back to
            // getTotalPriceSum.
            if (TextUtils.isEmpty(amountKey)) {
                tvAmount.setText(entity.getTotalPriceSum());
            } else {
                tvAmount.setText(entity.getProductTotalPrice(amountKey));
            }

            String signEmployee = entity.getSignEmployeeName();
            // A missing or empty signer name is replaced by the R.string.wu text before being
            // inserted as the single argument of the R.string.qiandanren format.
            signEmployee = StringUtils2.isEmpty(signEmployee) ? StringResolver.getString(R.string.wu) : signEmployee;
            tvSignPerson.setText(StringResolver.getString(R.string.qiandanren, new Object[]{signEmployee}));
        }
    }
}
