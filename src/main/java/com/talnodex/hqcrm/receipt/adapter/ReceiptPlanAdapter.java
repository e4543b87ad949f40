/*
 * Binds ReceiptPlan rows into item_receipt_plan views for a ClickableRecyclerAdapter.
 * createViewHolder builds a ViewHolder, and bindItem casts the item and passes it to
 * ViewHolder.bind. That method fills the texts and shows or hides the project and the contract or
 * order groups. The holder is an inner class, so it reads the adapter's showRelative and
 * relativeLabel at bind time. Money and date text come from the static formatMoney and formatDate
 * in ReceiptRecordAdapter.
 */
package com.talnodex.hqcrm.receipt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.common.format.DateFormatter;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.ClickableRecyclerAdapter;
import com.talnodex.hqcrm.receipt.model.ReceiptPlan;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

/**
 * Lists ReceiptPlan rows. Every item must be a ReceiptPlan, or the cast in bindItem throws.
 */
public class ReceiptPlanAdapter extends ClickableRecyclerAdapter {
    /**
     * Read once in the constructor and added after the guanlian_ string to build the project key
     * label.
     */
    private String relativeLabel;
    /**
     * false by default, so the project group stays hidden until setShowRelative(true) is called.
     */
    private boolean showRelative;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createPlanHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object entity, int position) {
        bindPlan((ViewHolder) holder, (ReceiptPlan) entity, position);
    }

    public ReceiptPlanAdapter(Context context) {
        super(context);
        // The label is taken only once, so a later change in ProjectNameLabels does not reach this
        // adapter.
        relativeLabel = ProjectNameLabels.getProjectName();
    }

    public void setShowRelative(boolean showRelative) {
        // Only stores the flag and does not redraw. Rows show the new value only when they are
        // bound again.
        this.showRelative = showRelative;
    }

    protected ViewHolder createPlanHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    protected void bindPlan(ViewHolder holder, ReceiptPlan entity, int position) {
        holder.bind(entity);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_receipt_plan;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.serial_number)
        TextView serial_number;
        @BindView(R.id.approve_status)
        TextView approve_status;
        @BindView(R.id.plan_receipt_money)
        TextView plan_receipt_money;
        @BindView(R.id.plan_receipt_date)
        TextView plan_receipt_date;
        @BindView(R.id.receipts_rate)
        TextView receipts_rate;
        @BindView(R.id.relative_b_o_key)
        TextView relative_b_o_key;
        @BindView(R.id.relative_b_o)
        TextView relative_b_o;
        @BindView(R.id.relative_b_o_layout)
        View relative_b_o_layout;

        @BindView(R.id.relative_contract_key)
        TextView relative_contract_key;
        @BindView(R.id.relative_contract)
        TextView relative_contract;
        @BindView(R.id.relative_contract_layout)
        View relative_contract_layout;

        @BindView(R.id.creator)
        TextView creator;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(ReceiptPlan entity) {
            serial_number.setText(entity.getSerialNumber());
            // Plan rows show no approval status. The text is cleared so a recycled view keeps no
            // old text.
            approve_status.setText("");
            plan_receipt_money.setText(ReceiptRecordAdapter.formatMoney(entity.getPlanPrice()));
            // formatDate gives "--" when the plan date is 0, and otherwise the date in yyyy-MM-dd
            // form.
            plan_receipt_date.setText(ReceiptRecordAdapter.formatDate(entity.getPlanDate(), "yyyy-MM-dd"));

            ReceiptPlan.Project project = entity.getProject();
            // The project group needs both the flag and a project. If either is missing it is set
            // to GONE, so a recycled row never shows an old project.
            if (showRelative && project != null) {
                relative_b_o_layout.setVisibility(View.VISIBLE);
                relative_b_o.setText(project.getName());
                relative_b_o_key.setText(StringResolver.getString(R.string.guanlian_) + relativeLabel);
            } else {
                relative_b_o_layout.setVisibility(View.GONE);
            }

            ReceiptPlan.RefInfo refInfo = entity.getRefInfo();
            if (refInfo == null) {
                relative_contract_layout.setVisibility(View.GONE);
            } else {
                relative_contract_layout.setVisibility(View.VISIBLE);
                relative_contract.setText(refInfo.getName());
                // A type of 1 gives the guanlianhetong key. Every other type value gives the
                // guanliandingdan key.
                if (refInfo.getType() == 1) {
                    relative_contract_key.setText(StringResolver.getString(R.string.guanlianhetong));
                } else {
                    relative_contract_key.setText(StringResolver.getString(R.string.guanliandingdan));
                }
            }

            // The rate is joined with a percent sign, so a rate of 50 shows as "50%".
            receipts_rate.setText(entity.getRate() + "%");
            // Two spaces separate the creator name from the DateFormatter text of createdOn.
            creator.setText(entity.getCreatedBy() + "  " + DateFormatter.format(entity.getCreatedOn()));
        }
    }
}
