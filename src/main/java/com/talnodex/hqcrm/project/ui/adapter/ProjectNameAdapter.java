/*
 * Renders ProjectOverview entries as rows of the item_phone_search layout, with one ViewHolder per
 * row created through RecyclerDataAdapter. bindItem writes four text views: the project name, the
 * customer name, the total amount formatted by MoneyFormatter with the yuan unit appended, and the
 * sales stage value. The icon and container views are bound but left as the layout sets them.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.ProjectOverview;

import com.talnodex.mgm.R;

public class ProjectNameAdapter extends RecyclerDataAdapter<ProjectOverview, ProjectNameAdapter.ViewHolder> {

    public ProjectNameAdapter(Context context) {
        super(context);
    }

    @Override
    protected ProjectNameAdapter.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ProjectNameAdapter.ViewHolder(itemView);
    }
    @Override
    protected void bindItem(ProjectNameAdapter.ViewHolder holder, ProjectOverview projectOverview, int position) {
        // Customer, total money and sales stage are read without null checks, so each must be
        // present on every overview passed in.
        holder.tvName.setText(projectOverview.getProjectName());
        holder.tvDesc.setText(projectOverview.getCustomer().getName());
        // The amount is converted to a double before formatting, and the yuan string is appended
        // directly, with no separator between the number and the unit.
        holder.tvState.setText(MoneyFormatter.format(projectOverview.getTotalMoney().doubleValue()) + StringResolver.getString(
                R.string.yuan));
        holder.tvStateDesc.setText(projectOverview.getSalesStage().getValue());

    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_phone_search;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.imgCustomerIcon)
        ImageView imgCustomerIcon;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.llayout)
        LinearLayout llayout;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_state_desc)
        TextView tvStateDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
