/*
 * Renders a timeline of RecentItem entries, one row per item with customer name, time, the acting
 * employee's avatar and name, a type icon, an optional project title and contact, and content
 * text. bindItem first resets every view a branch may change, because recycled ViewHolders keep
 * the state of earlier rows, then fills the views that depend on the item's ext. Clicks on the
 * name, the avatar and the content area go to the optional CustomerClickListener with the item id,
 * the employee code or the whole item. The ViewHolder fields are filled by ButterKnife through the
 * generated binding class.
 */
package com.talnodex.hqcrm.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.hqcrm.home.cards.RecentItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.AppLogger;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.StringUtils;

import com.talnodex.mgm.R;

public class HomeVipCustomerAdapter extends RecyclerDataAdapter<RecentItem, HomeVipCustomerAdapter.ViewHolder> {
    /**
     * May stay null; every click handler checks it before calling.
     */
    private CustomerClickListener listener;

    public HomeVipCustomerAdapter(Context context) {
        super(context);
    }

    public void setListener(CustomerClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(ViewHolder holder, final RecentItem item, int position) {
        // Both connector lines are made visible again before the ends are hidden: the first row
        // hides the upper line, the last row the lower, and a one-item list hides both.
        holder.typeLineUp.setVisibility(View.VISIBLE);
        holder.typeLineBottom.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.typeLineUp.setVisibility(View.INVISIBLE);
        }
        if (position == getItemCount() - 1) {
            holder.typeLineBottom.setVisibility(View.INVISIBLE);
        }

        //最后一个item设置底部高度
        ViewGroup.LayoutParams layoutParams = holder.bottomView.getLayoutParams();
        // The last row gets 17dp spacers and the others 7dp; headerView below follows the same
        // rule.
        layoutParams.height = position == getItemCount() - 1 ?
                DensityUtil.dip2px(context, 17.0f) : DensityUtil.dip2px(context, 7.0f);
        holder.bottomView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams headLP = holder.headerView.getLayoutParams();
        headLP.height = position == getItemCount() - 1 ?
                DensityUtil.dip2px(context, 17.0f) : DensityUtil.dip2px(context, 7.0f);
        holder.headerView.setLayoutParams(headLP);

        // 客户名称
        String name = TextUtils.isEmpty(item.getItemName()) ? "" : item.getItemName();
        holder.tvCustomerName.setText(name);
        holder.tvCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onNameClick(item.getItemId());
                }
            }
        });

        // 时间
        holder.tvTime.setText(item.getTimeAgo());
        // Default icon, no icon click and an empty user name are set before ext is read, so a row
        // whose employee is not found never keeps an earlier row's avatar or click.
        holder.imIcon.setImageResource(R.drawable.imicon);
        holder.imIcon.setOnClickListener(null);
        holder.tvUserName.setText("");

        // 根据Ext创建不同视图
        final RecentItem.RecentItemExt ext = item.getExt();
        // Everything below depends on ext. A null ext clears the ext-based views and ends binding.
        if (ext == null) {
            holder.imType.setImageDrawable(null);
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvContact.setVisibility(View.GONE);
            holder.tvDesc.setText("");
            holder.llContent.setOnClickListener(null);
            return;
        }

        // The employee is looked up by the user code carried in ext.
        Employee employee = EmployeeManager.getInstance()
                .getEmployee(EmployeeField.USER_CODE, ext.getEmpCode());

        // The avatar is circle-cropped with a placeholder chosen from the employee code.
        if (employee != null) {
            ImageLoader.with(context)
                    .load(employee.getImage())
                    .circleCrop()
                    .dontAnimate()
                    .placeholder(StringUtils.getDefaultHeadImage(employee.getCode()))
                    .into(holder.imIcon);
            holder.imIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onIconClick(ext.getEmpCode());
                    }
                }
            });
            //employee name
            String empName = TextUtils.isEmpty(employee.getName()) ? "" : employee.getName();
            holder.tvUserName.setText(empName);
        } else {
            // For an unknown employee only a log line with the code and the current login id is
            // written; the defaults set above remain.
            AppLogger.info("HomeVipCustomerAdapter", "HomeFragment(HomeVipCustomerAdapter) " +
                    "empCode:" + ext.getEmpCode() + ";" +
                    "current user id:" + UserInfo.getUserInfo().getImLoginId());
        }


        //type
        String type = TextUtils.isEmpty(ext.getType()) ? "" : ext.getType();
        //sub type
        String subType = TextUtils.isEmpty(ext.getSubType()) ? "" : ext.getSubType();
        // Null or empty type and subType arrive as "", so setTypeIcon only compares strings.
        setTypeIcon(holder.imType, type, subType);

        //标题
        if (ext.hasProject()) {
            String title = TextUtils.isEmpty(ext.getProjectName()) ? "" : ext.getProjectName();
            holder.tvTitle.setText(title);
            holder.tvTitle.setVisibility(View.VISIBLE);

            if ("7".equals(type) && !TextUtils.isEmpty(ext.getSubTitle())) {
                holder.tvContact.setVisibility(View.VISIBLE);
                holder.tvContact.setText(StringResolver.getString(R.string.lianxiren) + ":" + ext.getSubTitle());
            } else {
                holder.tvContact.setVisibility(View.GONE);
            }
        } else {
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvContact.setVisibility(View.GONE);
        }

        //内容
        String content = TextUtils.isEmpty(ext.getContent()) ? "" : ext.getContent();
        holder.tvDesc.setText(content);

        // The content click passes the whole item, not just its id.
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onContentClick(item);
                }
            }
        });
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.home_body_vip_customer_item;
    }

    /**
     * Maps type and subType to an icon. An unmatched type, or type "50" with a subType other than
     * "1" or "2", leaves the image view cleared.
     */
    private void setTypeIcon(ImageView imageView, String type, String subType) {
        imageView.setImageDrawable(null);
        if ("50".equals(type)) {
            if ("1".equals(subType)) {
                // 机会阶段变更
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_sales_phase_change));
            } else if ("2".equals(subType)) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_contact_change));
            }
        } else if ("7".equals(type)) {
            // Type "7" sets the generic follow-up icon first and subTypes "1" and "2" replace it,
            // so any other subType, "" included, keeps the generic one; subType "9" shows the
            // generic icon.
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_follow_up_other));
            if ("1".equals(subType)) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_follow_up_phone));
            } else if ("2".equals(subType)) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_follow_up_records));
            } else if ("3".equals(subType)) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_follow_up_other));
            }
        } else if ("15".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_task));
        } else if ("17".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_train));
        } else if ("14".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_visit));
        } else if ("16".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_meeting));
        } else if ("44".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_together));
        } else if ("38".equals(type)) {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.focus_sales_forecast_change));
        }
    }


    /**
     * The field names and ids must match those assigned in
     * HomeVipCustomerAdapter$ViewHolder_ViewBinding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imIcon)
        ImageView imIcon;
        @BindView(R.id.tvUserName)
        TextView tvUserName;
        @BindView(R.id.imType)
        ImageView imType;
        @BindView(R.id.tvCustomerName)
        TextView tvCustomerName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvContact)
        TextView tvContact;
        @BindView(R.id.tvDesc)
        TextView tvDesc;
        @BindView(R.id.typeLineUp)
        View typeLineUp;
        @BindView(R.id.typeLineBottom)
        View typeLineBottom;
        @BindView(R.id.bottomView)
        View bottomView;
        @BindView(R.id.headerView)
        View headerView;
        @BindView(R.id.llContent)
        LinearLayout llContent;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Each method receives a different value: the item id, the employee code from ext, or the
     * whole item.
     */
    public interface CustomerClickListener {
        void onNameClick(String itemId);

        void onIconClick(String empCode);

        void onContentClick(RecentItem item);
    }
}
