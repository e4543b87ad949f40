/*
 * Binds ReceiptRecord rows into item_receipt_record views for a ClickableRecyclerAdapter.
 * createViewHolder builds a ViewHolder, and bindItem casts the item and passes it to
 * ViewHolder.bind. That method fills the record's texts and switches three optional groups: the
 * project, the contract or order, and the plan info. The holder is an inner class and reads the
 * adapter's showRelative and relativeLabel at bind time. The static formatDate and formatMoney at
 * the end are also called by ReceiptPlanAdapter, so a change to them alters both lists.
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
import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.ClickableRecyclerAdapter;
import com.talnodex.hqcrm.rx.ApprovalStatusText;
import com.talnodex.hqcrm.receipt.model.ReceiptPlan;
import com.talnodex.hqcrm.receipt.model.ReceiptRecord;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.DateUtils;
import com.talnodex.util.NumberParser;

import com.talnodex.mgm.R;

/**
 * Lists ReceiptRecord rows. Every item must be a ReceiptRecord, or the cast in bindItem
 * throws. formatDate and formatMoney are shared with ReceiptPlanAdapter.
 */
public class ReceiptRecordAdapter extends ClickableRecyclerAdapter {
    /**
     * Read once in the constructor and added after the guanlian_ string to form the project key
     * label.
     */
    private String relativeLabel;
    /**
     * false by default, so the project group stays hidden until setShowRelative(true) is called.
     */
    private boolean showRelative;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createRecordHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object entity, int position) {
        bindRecord((ViewHolder) holder, (ReceiptRecord) entity, position);
    }

    public ReceiptRecordAdapter(Context context) {
        super(context);
        // The label is captured only once, so a later change in ProjectNameLabels does not reach
        // this adapter.
        relativeLabel = ProjectNameLabels.getProjectName();
    }

    /**
     * Only stores the flag and does not redraw. Rows already on screen change only when they are
     * bound again.
     */
    public void setShowRelative(boolean showRelative) {
        this.showRelative = showRelative;
    }

    protected ViewHolder createRecordHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    protected void bindRecord(ViewHolder holder, ReceiptRecord entity, int position) {
        holder.bind(entity);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_receipt_record;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.serial_number)
        TextView serial_number;
        @BindView(R.id.approve_status)
        TextView approve_status;
        @BindView(R.id.receipt_money)
        TextView receipt_money;
        @BindView(R.id.receipt_date)
        TextView receipt_date;
        @BindView(R.id.owner)
        TextView owner;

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

        @BindView(R.id.plan_receipt_money)
        TextView plan_receipt_money;
        @BindView(R.id.plan_receipt_date)
        TextView plan_receipt_date;
        @BindView(R.id.receipts_rate)
        TextView receipts_rate;
        @BindView(R.id.creator)
        TextView creator;
        @BindView(R.id.u8_icon)
        View u8_icon;

        @BindView(R.id.receipt_plan_info_layout)
        View receipt_plan_info_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(ReceiptRecord entity) {
            serial_number.setText(entity.getSerialNumber());
            // The numeric status is turned into its decimal string before the lookup, so a status
            // of 2 is looked up as "2".
            approve_status.setText(ApprovalStatusText.getStatusText(Integer.toString(entity.getApproveStatus())));
            receipt_money.setText(formatMoney(entity.getReceiptsPrice()));
            // Record dates include hours and minutes, while plan dates below show only the day. A
            // date of 0 shows as "--".
            receipt_date.setText(formatDate(entity.getReceiptsDate(), "yyyy-MM-dd HH:mm"));

            ReceiptRecord.Payee payee = entity.getPayee();
            // A record with no payee shows "--" as the owner.
            owner.setText(payee == null ? "--" : payee.getName());

            ReceiptPlan.Project project = entity.getProject();
            // The project group needs both the flag and a project. If either is missing it is set
            // to GONE, so a recycled row never keeps an old project.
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

            long planDate = entity.getPlanDate();
            // A plan date of 0 hides the whole plan block, with its money, date and rate. The
            // texts inside are then left unset, but they cannot be seen.
            if (planDate == 0) {
                receipt_plan_info_layout.setVisibility(View.GONE);
            } else {
                receipt_plan_info_layout.setVisibility(View.VISIBLE);
                plan_receipt_money.setText(formatMoney(entity.getPlanPrice()));
                plan_receipt_date.setText(formatDate(planDate, "yyyy-MM-dd"));
                // The rate is joined with a percent sign, so a rate of 80 shows as "80%".
                receipts_rate.setText(entity.getRate() + "%");
            }

            // Two spaces separate the creator name from the DateFormatter text of createdOn.
            creator.setText(entity.getCreatedBy() + "  " + DateFormatter.format(entity.getCreatedOn()));
            // The icon is hidden on every bind, whatever the record holds.
            u8_icon.setVisibility(View.GONE);
        }
    }

    public static String formatDate(long timestamp, String pattern) {
        // A timestamp of 0 stands for "no date" and gives "--". For example, formatDate(0,
        // "yyyy-MM-dd") returns "--". Any other value is passed to DateUtils.formatTime with the
        // given pattern.
        return timestamp == 0 ? "--" : DateUtils.formatTime(timestamp, pattern);
    }

    public static String formatMoney(String money) {
        // The money string is parsed to a number, formatted by MoneyFormatter, and the yuan string
        // resource is added after it.
        return MoneyFormatter.format(NumberParser.parse(money)) + StringResolver.getString(R.string.yuan);
    }
}
