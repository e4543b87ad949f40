/*
 * Shows a list of CastData records in a RecyclerView, with one adapter_projectdetailcast row per
 * record. createViewHolder makes a CastViewHolder, whose constructor binds its views, and bindItem
 * then copies a record's strings into those views. bindItem hides the type row when no type is
 * set, and hides the owner row unless owner display is enabled and a name exists. The cancelled
 * flag is shown as strike-through on the type text. Callers fill CastData through its setters and
 * switch owner display with setShowOwner.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

public class CastListAdapter extends RecyclerDataAdapter<CastListAdapter.CastData, CastListAdapter.CastViewHolder> {

    /**
     * Read once from ProjectNameLabels at construction and put in front of the owner key label. A
     * later label change is not picked up by this adapter instance.
     */
    private String keyPrefix;

    /**
     * False by default, so the owner row stays hidden until setShowOwner(true) is called. Only
     * rows bound after a change reflect it, because this setter does not trigger a rebind.
     */
    private boolean showOwner;

    public CastListAdapter(Context context) {
        super(context);
        this.keyPrefix = ProjectNameLabels.getProjectName();
    }

    public void setShowOwner(boolean showOwner){
        this.showOwner = showOwner;
    }


    @Override
    protected int getItemLayout(int viewType) {
        // Every view type uses the same row layout.
        return R.layout.adapter_projectdetailcast;
    }

    /**
     * Mutable holder of display strings. bindItem passes money, time and approval text to setText
     * unchanged, so any formatting must be done before the setters are called.
     */
    public static class CastData {

        private String castId;
        private String creatorName;
        private String creatorDept;
        private String castTime;
        private String money;
        private String type;
        private String remark;
        private String approveInfo;
        private String note;
        private String ownerName;
        /**
         * Drives strike-through of the type text in bindItem; it does not hide the row.
         */
        private boolean cancelled;

        private String expenseCode;

        private int status;

        public String getExpenseCode() {
            return expenseCode;
        }

        public String getCreatorDept() {
            return creatorDept;
        }

        public void setCreatorDept(String creatorDept) {
            this.creatorDept = creatorDept;
        }

        public void setExpenseCode(String expenseCode) {
            this.expenseCode = expenseCode;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCastId() {
            return castId;
        }

        public void setCastId(String castId) {
            this.castId = castId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        public String getCastTime() {
            return castTime;
        }

        public void setCastTime(String castTime) {
            this.castTime = castTime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getApproveInfo() {
            return approveInfo;
        }

        public void setApproveInfo(String approveInfo) {
            this.approveInfo = approveInfo;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    @Override
    protected CastViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        // convertView is the row inflated from getItemLayout. The holder binds its views once
        // here, and later bindItem calls on the recycled holder overwrite their contents.
        return new CastViewHolder(convertView);
    }

    @Override
    protected void bindItem(CastViewHolder holder, CastData data, int position) {

        holder.castdetail_expense_code.setText(data.getExpenseCode());
        // Name and department are joined by two spaces. String concatenation turns a null part
        // into the text null: a name of X with a null department shows "X  null".
        holder.castdetail_creator_info.setText(data.getCreatorName() + "  " + data.getCreatorDept());
        holder.castdetail_money.setText(data.getMoney());
        holder.castdetail_cast_time.setText(data.getCastTime());
        holder.castdetail_approve.setText(data.getApproveInfo());

        String type = data.getType();
        // TextUtils.isEmpty treats null and "" alike, so either one hides the whole type row.
        if (TextUtils.isEmpty(type)) {
            holder.castdetail_type_layout.setVisibility(View.GONE);
        } else {
            // Visibility must be set in both branches because holders are recycled; otherwise a
            // row hidden for an earlier record would stay hidden.
            holder.castdetail_type_layout.setVisibility(View.VISIBLE);
            holder.castdetail_type.setText(type);
        }

        // setFlags replaces every paint flag, so each branch writes the full set and keeps
        // anti-aliasing. The non-cancelled branch also clears a strike left over from a recycled
        // row. The flags are applied even when the type row is hidden.
        if (data.isCancelled()) {
            holder.castdetail_type.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.castdetail_type.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        String ownerName = data.getOwnerName();
        // The owner row appears only when showOwner is true and the name is non-empty; if either
        // condition fails, the row is hidden.
        if(!showOwner || TextUtils.isEmpty(ownerName)){
            holder.b_o_layout.setVisibility(View.GONE);
        }else{
            holder.b_o_layout.setVisibility(View.VISIBLE);
            // The key label is keyPrefix followed by the mingcheng string resource.
            holder.b_o_name_key.setText(keyPrefix+ StringResolver.getString(R.string.mingcheng));
            holder.b_o_name.setText(ownerName);
        }
    }

    /**
     * Non-static inner holder whose fields are filled by
     * CastListAdapter$CastViewHolder_ViewBinding. The fields are package-private so that binding
     * class can assign them.
     */
    public class CastViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.castdetail_expense_code)
        TextView castdetail_expense_code;
        @BindView(R.id.castdetail_cast_time)
        TextView castdetail_cast_time;
        @BindView(R.id.castdetail_money)
        TextView castdetail_money;
        @BindView(R.id.castdetail_type_layout)
        View castdetail_type_layout;
        @BindView(R.id.castdetail_type)
        TextView castdetail_type;
        @BindView(R.id.castdetail_approve)
        TextView castdetail_approve;
        @BindView(R.id.castdetail_creator_info)
        TextView castdetail_creator_info;
        @BindView(R.id.b_o_layout)
        View b_o_layout;
        @BindView(R.id.b_o_name_key)
        TextView b_o_name_key;
        @BindView(R.id.b_o_name)
        TextView b_o_name;

        public CastViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field before bindItem can run. A missing id throws here rather
            // than during binding of data.
            ButterKnife.bind(this, itemView);
        }
    }
}
