/*
 * Shows order rows for a project through the ListRvAdapter base, implementing its
 * createViewHolder, bindViewHolder and getLayoutId hooks. Each bind fills an OrderViewHolder from
 * an OrderItem. The product row is hidden when product permission was absent at construction. The
 * organisation row appears only when enabled and a name exists. Values captured in the constructor
 * do not follow later changes, while setShowOrgName affects rows bound after the call.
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
import com.talnodex.hqcrm.crmcommon.adapter.ListRvAdapter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.product.util.ProductPermission;

import com.talnodex.mgm.R;

public class OrderListInProjectAdapter extends ListRvAdapter {

    /**
     * Starts false; setShowOrgName(true) enables the organisation row.
     */
    private boolean showOrgName;
    private boolean productEnabled;
    private String keyPrefix;

    public OrderListInProjectAdapter(Context context) {
        super(context);
        // Read once here, so later permission or label changes need a new adapter to take effect.
        productEnabled = ProductPermission.hasProductPermission();
        keyPrefix = ProjectNameLabels.getProjectName();
    }

    public void setShowOrgName(boolean showOrgName) {
        this.showOrgName = showOrgName;
    }

    /**
     * Protected, so a subclass may supply a holder subclass; parent and viewType are not used.
     */
    protected OrderViewHolder createOrderViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new OrderViewHolder(itemView);
    }

    protected void bindOrderItem(OrderViewHolder holder, OrderItem orderItem, int position) {
        // Set on every bind in both directions, because recycled holders keep their previous
        // visibility.
        holder.rl_product.setVisibility(productEnabled ? View.VISIBLE : View.GONE);
        holder.contractApprove.setText(orderItem.getApproveStatus());
        holder.tvOrderNum.setText(orderItem.getOrderNum());
        holder.orderMoney.setText(orderItem.getMoney());
        holder.orderProduct.setText(orderItem.getProduct());
        holder.orderFrom.setText(orderItem.getSource());
        // Unlike the contract list, only the creation time is shown, with no creator appended.
        holder.createTime.setText(orderItem.getCreateTime());

        String orgNameValue = orderItem.getOrgName();
        // Shown only when showOrgName is true and orgName is neither null nor empty. The label is
        // keyPrefix plus the R.string.mingcheng text.
        if (showOrgName && !TextUtils.isEmpty(orgNameValue)) {
            holder.b_o_layout.setVisibility(View.VISIBLE);
            holder.b_o_name_key.setText(keyPrefix + StringResolver.getString(R.string.mingcheng));
            holder.b_o_name.setText(orgNameValue);
        } else {
            // Resetting to GONE stops a recycled row from showing a previous item's organisation.
            holder.b_o_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createOrderViewHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object o, int position) {
        // The casts assume each list item is an OrderItem and each holder came from
        // createOrderViewHolder; other types throw ClassCastException.
        bindOrderItem((OrderViewHolder) holder, (OrderItem) o, position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // One layout whatever viewType is passed.
        return R.layout.adapter_projectdetailorder;
    }

    /**
     * Data holder for one order row. bindOrderItem reads orderNum, approval status, money,
     * product, source, creation time and orgName, all strings shown as stored.
     */
    public static class OrderItem {
        private String orderNo;
        /**
         * orderNum, not orderNo, is the value the row shows in tvOrderNum.
         */
        private String orderNum;
        private String approveStatus;
        private String money;
        private String product;

        private String source;

        private String remark;

        private String extra;

        private int approveCount;

        private String createTime;

        private String orgName;

        public String getOrgName() {
            return orgName;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setApproveStatus(String approveStatus) {
            this.approveStatus = approveStatus;
        }

        public String getApproveStatus() {
            return approveStatus;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMoney() {
            return money;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getProduct() {
            return product;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getExtra() {
            return extra;
        }

        public int getApproveCount() {
            return approveCount;
        }

        public void setApproveCount(int approveCount) {
            this.approveCount = approveCount;
        }
    }

    /**
     * Inner, non-static holder. Its package-private fields are assigned by the ViewBinding class
     * through ButterKnife.bind in the constructor, which throws if the layout lacks any bound id.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_order_num)
        TextView tvOrderNum;
        @BindView(R.id.contract_approve)
        TextView contractApprove;
        @BindView(R.id.order_money)
        TextView orderMoney;
        @BindView(R.id.order_product)
        TextView orderProduct;
        @BindView(R.id.order_from)
        TextView orderFrom;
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

        public OrderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
