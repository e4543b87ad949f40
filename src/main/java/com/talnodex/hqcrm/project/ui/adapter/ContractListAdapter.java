/*
 * Shows contract rows in a RecyclerView through the RecyclerDataAdapter base. createViewHolder and
 * bindItem forward to typed methods that build a ContractViewHolder and fill it from a
 * ContractItem. Product permission and the organisation label prefix are read once in the
 * constructor. showOrgName can be changed later and applies to rows bound afterwards. Each bind
 * resets every view it touches, because holders are recycled and keep their previous item's state.
 */
package com.talnodex.hqcrm.project.ui.adapter;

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
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.product.util.ProductPermission;

import com.talnodex.mgm.R;

public class ContractListAdapter extends RecyclerDataAdapter {

    /**
     * Starts false, so the organisation row stays hidden until setShowOrgName(true) is called.
     */
    private boolean showOrgName;
    private boolean productEnabled;
    private String keyPrefix;

    public ContractListAdapter(Context context) {
        super(context);
        // Both values are captured only here. A permission or label change after construction does
        // not reach this adapter; a new adapter is needed.
        productEnabled = ProductPermission.hasProductPermission();
        keyPrefix = ProjectNameLabels.getProjectName();
    }

    /**
     * Affects only rows bound after the call. Rows already on screen keep their current state
     * until they are bound again.
     */
    public void setShowOrgName(boolean showOrgName) {
        this.showOrgName = showOrgName;
    }

    /**
     * Protected, so a subclass may override it to return a ContractViewHolder subclass. parent and
     * viewType are not used.
     */
    protected ContractViewHolder createContractViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ContractViewHolder(itemView);
    }

    protected void bindContractItem(ContractViewHolder holder, ContractItem contractItem, int position) {
        // The product row is shown only when productEnabled holds, and is set on every bind.
        holder.rl_product.setVisibility(productEnabled ? View.VISIBLE : View.GONE);
        holder.contract_ent.setText(contractItem.getEntName());
        holder.contract_approve.setText(contractItem.getApproveStatus());
        holder.contract_money.setText(contractItem.getMoney());
        holder.contract_product.setText(contractItem.getProduct());
        holder.contract_endtime.setText(contractItem.getEndTime());
        holder.contract_from.setText(contractItem.getSource());
        // Joins creation time and creator with two spaces, for example "A" and "B" give "A  B".
        // String concatenation turns a null part into the text "null".
        holder.createTime.setText(contractItem.getCreateTime() + "  " + contractItem.getCreateUser());

        String orgNameValue = contractItem.getOrgName();
        // The org row needs both the flag and a non-empty name, so showOrgName true with orgName
        // null or "" still hides it. The label is keyPrefix followed by the R.string.mingcheng
        // text.
        if (showOrgName && !TextUtils.isEmpty(orgNameValue)) {
            holder.b_o_layout.setVisibility(View.VISIBLE);
            holder.b_o_name_key.setText(keyPrefix + StringResolver.getString(R.string.mingcheng));
            holder.b_o_name.setText(orgNameValue);
        } else {
            holder.b_o_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createContractViewHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object o, int position) {
        // The casts assume every list item is a ContractItem and every holder came from
        // createContractViewHolder. Any other item type throws ClassCastException at bind time.
        bindContractItem((ContractViewHolder) holder, (ContractItem) o, position);
    }

    @Override
    protected int getItemLayout(int viewType) {
        // The same layout is returned whatever viewType is passed.
        return R.layout.adapter_projectdetailcontract;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter. Its package-private
     * fields let the ViewBinding class in this package assign them.
     */
    public class ContractViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contract_ent)
        TextView contract_ent;
        @BindView(R.id.contract_approve)
        TextView contract_approve;
        @BindView(R.id.contract_money)
        TextView contract_money;
        @BindView(R.id.contract_product)
        TextView contract_product;
        @BindView(R.id.contract_endtime)
        TextView contract_endtime;
        @BindView(R.id.contract_from)
        TextView contract_from;
        @BindView(R.id.createTime)
        TextView createTime;
        @BindView(R.id.rl_product)
        View rl_product;

        @BindView(R.id.b_o_layout)
        View b_o_layout;
        @BindView(R.id.b_o_name_key)
        TextView b_o_name_key;
        @BindView(R.id.b_o_name)
        TextView b_o_name;

        public ContractViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through
            // ContractListAdapter$ContractViewHolder_ViewBinding. A missing id throws here, when
            // the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Plain holder of display strings. Money, times and status are shown exactly as stored; the
     * adapter does no parsing or formatting.
     */
    public static class ContractItem {
        private String contractNo;

        private String entName;

        private String approveStatus;

        private String money;

        private String product;
        private String sourceNote;

        private String source;

        private String endTime;

        private String remark;

        private int approveCount;

        private String createTime;
        private String createUser;
        private String orgName;

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public void setApproveCount(int approveCount) {
            this.approveCount = approveCount;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getContractNo() {
            return contractNo;
        }

        public void setContractNo(String contractNo) {
            this.contractNo = contractNo;
        }

        public String getEntName() {
            return entName;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public String getApproveStatus() {
            return approveStatus;
        }

        public void setApproveStatus(String approveStatus) {
            this.approveStatus = approveStatus;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public void setSourceNote(String sourceNote) {
            this.sourceNote = sourceNote;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

}
