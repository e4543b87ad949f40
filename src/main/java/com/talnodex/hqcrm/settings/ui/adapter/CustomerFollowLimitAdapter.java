/*
 * Shows one row per PoolApplyScope, each holding picked department codes and a limit, and lets
 * enterprise admins edit them. Tapping a row's department or limit area stores that row in
 * selectedPosition and starts either the department picker (request 1929) or CRMCustomerNumSetting
 * (request 0) from the host activity. The activity has to pass its onActivityResult calls to
 * handleActivityResult, which writes the returned departments or limit into the item at
 * selectedPosition and rebinds that row. Add and delete grow or shrink the list, keeping at least
 * one row, with the add button only on the last row.
 */
package com.talnodex.hqcrm.settings.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.settings.model.PoolApplyScope;
import com.talnodex.hqcrm.settings.ui.CRMCustomerNumSetting;
import com.talnodex.template.Config;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.treesift.datapicker.contract.PickerOptions;
import com.talnodex.util.NumberParser;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;

/**
 * 线索，客户 跟进上限设置
 */
public class CustomerFollowLimitAdapter extends RecyclerDataAdapter 
{
    /**
     * Shared between the click handlers and handleActivityResult, because the result arrives later
     * through the activity and must find the row that was tapped.
     */
    private int selectedPosition;
    /**
     * Read once from UserInfo in the constructor; it hides the add/delete controls and turns both
     * editors into no-ops for non-admins.
     */
    private boolean isEntAdmin;
    
    /**
     * "0" selects one row title; any other value, null included, selects the other.
     */
    private final String customerType;

    static class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.add_delete_layout)
        View add_delete_layout;
        @BindView(R.id.et_department_tv_name)
        TextView et_department_tv_name;
        @BindView(R.id.shuliangxianzhi_rl)
        View shuliangxianzhi_rl;
        @BindView(R.id.add_group)
        TextView add_group;
        @BindView(R.id.delete)
        TextView delete;
        @BindView(R.id.fenzu)
        TextView fenzu;
        @BindView(R.id.shiyongbumen_rl)
        View shiyongbumen_rl;
        @BindView(R.id.customernum_value)
        TextView customernum_value;
        @BindView(R.id.customernum)
        TextView customernum;

        public ViewHolder(View itemView)
        {
            super(itemView);
            // ButterKnife fills the fields through
            // CustomerFollowLimitAdapter$ViewHolder_ViewBinding, which throws if the row layout
            // lacks any of them.
            ButterKnife.bind(this, itemView);
        }
    }

    private Activity activity;

    public CustomerFollowLimitAdapter(Activity activity,String customerType)
    {
        super(activity);
        this.activity = activity;
        this.customerType = customerType;
        isEntAdmin = UserInfo.getUserInfo().isEntAdmin();
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType)
    {
        return new ViewHolder(convertView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Object item, int position)
    {
        // Items must be PoolApplyScope instances, or the cast here throws.
        bindItem((ViewHolder) viewHolder, (PoolApplyScope) item, position);
    }

    protected void bindItem(final ViewHolder holder, final PoolApplyScope item, final int position)
    {
        if("0".equals(customerType))
        {
            holder.customernum.setText(R.string.kehugenjinshuliangshezhi);
        }
        else
        {
            holder.customernum.setText(R.string.xiansuolingqushuliangshezhi);
        }

        // The group number is 1-based: the row at position 0 is labelled "(1)".
        holder.fenzu.setText(StringResolver.getString(R.string.fenzu) + "(" + (position + 1) + ")");
        holder.et_department_tv_name.setText(item.getNameEtc());
        holder.customernum_value.setText(item.getLimitText());
        holder.add_delete_layout.setVisibility(isEntAdmin?View.VISIBLE:View.GONE);

        holder.shiyongbumen_rl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                // The position is captured at bind time; it stays right because delete and addItem
                // notify the shifted rows so they rebind with their new positions.
                selectedPosition = position;
                openDepartmentPicker();
            }
        });

        holder.shuliangxianzhi_rl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                selectedPosition = position;
                openCustomerNumberSetting();
            }
        });

        // Only the last row offers add: with three items only position 2 shows it, and INVISIBLE
        // keeps the other rows' layout unchanged.
        holder.add_group.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        holder.add_group.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                addItem();
            }
        });

        // Delete is hidden only when a single row remains (position 0 and count 1).
        holder.delete.setVisibility((position == 0 && getItemCount() == 1) ? View.INVISIBLE: View.VISIBLE);
        holder.delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                delete(position);
            }
        });
    }

    @Override
    protected int getItemLayout(int viewType)
    {
        return R.layout.item_customer_follow_limit;
    }

    private void delete(int position)
    {
        // The list never drops below one row, matching the hidden delete button on a lone row.
        if(getItemCount() == 1)
            return;

        items.remove(position);
        notifyItemRemoved(position);

        // When the removed row was last, the new last row must rebind to show the add button: with
        // 3 rows, deleting position 2 leaves a count of 2, so row 1 is refreshed. Because the
        // count was at least 2 before removal, position - 1 is at least 0.
        if(position == getItemCount())
        {
            //position - 1本来就可能变为了0
            notifyItemChanged(position - 1);
        }
        else
        {
            // Otherwise every following row shifts up and is rebound so its label and captured
            // position match: with 4 rows, deleting position 1 refreshes 2 rows starting at
            // position 1.
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void addItem()
    {
        // items may be null before any items are set; it is created here so the first add works.
        if(items == null)
        {
            items = new ArrayList<>();
        }

        // A new group starts with no department codes and a limit of -1.
        PoolApplyScope poolApplyScope = new PoolApplyScope();
        poolApplyScope.setLimit(-1);
        items.add(poolApplyScope);

        // With a new size of 3, row 1 is refreshed and row 2 inserted; for the first item only the
        // insertion is notified.
        int lastIndex = items.size();
        int currentIndex = lastIndex - 1;
        if(lastIndex > 1)
        {
            //刷新上一位,隐藏它的增减按钮
            notifyItemChanged(currentIndex - 1);
        }
        notifyItemInserted(currentIndex);
    }

    public void openCustomerNumberSetting()
    {
        // Non-admins can tap the row, but nothing opens.
        if(!isEntAdmin) {
            return;
        }

        Intent intent = new Intent(activity, CRMCustomerNumSetting.class);
        // Relies on selectedPosition having been set by the click that called this method.
        PoolApplyScope applyScope = (PoolApplyScope) getItem(selectedPosition);
        // The current limit goes out under the same "customerNumber" key that handleActivityResult
        // reads back.
        intent.putExtra("customerNumber", applyScope.getLimit());
        // Request code 0 is not checked on return; the limit branch matches any request with
        // result code 3 and non-null data.
        activity.startActivityForResult(intent, 0);
    }

    public void openDepartmentPicker()
    {
        if(!isEntAdmin) {
            return;
        }

        PoolApplyScope applyScope = (PoolApplyScope) getItem(selectedPosition);
        // The picker is preselected with the row's current codes and limited to multi-selection of
        // organisations without employees; owners and system admins get "" as the root code,
        // everyone else their own org code.
        PickerOptions options = DataPickerBuilder.create()
                .setSelectedCodes(applyScope.getCodesList())
                .setRootOrgCode(Config.isEnterpriseOwner() || Config.isSysAdminZero() ?"": UserInfo.getUserInfo().getOrgCode())
                .setSelectMode(1).setShowEmployees(false).setDataType(11).setMultiSelect(true)
                .build();
        // The request code 1929 must match the check in handleActivityResult.
        DataPickerLauncher.startForResult(activity, 1929, options);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Picked departments are read from DataPickerHelper, not from the returned Intent, so data
        // may be null in this branch.
        if (requestCode == 1929 && resultCode == 1000)
        {
            //部门数据
            ArrayList<MenuItem> selectedItemList = DataPickerHelper.getSelectedItems();
            ((PoolApplyScope) getItem(selectedPosition)).applyMenuItems(selectedItemList);
            // Only the edited row is rebound to show the new department names.
            notifyItemChanged(selectedPosition);
        }
        else if (data != null && resultCode == 3)
        {
            //上限数字
            String num = data.getStringExtra("customerNumber");
            ((PoolApplyScope) getItem(selectedPosition)).setLimit(NumberParser.toInt(num));
            // The returned text is parsed with NumberParser.toInt, and the row is rebound to show
            // the new limit text.
            notifyItemChanged(selectedPosition);
        }
    }
}
