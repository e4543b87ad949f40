/*
 * Shows ProjectItem rows in a RecyclerView: name, a member summary, description, and a line on the
 * latest change with its time and who made it. bindItem casts the holder and the item and passes
 * them to bindProject.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.customer.model.ProjectItem;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.util.DateUtils;

import com.talnodex.mgm.R;

/**
 * 客户详情 项目列表
 *
 */
public class ProjectListAdapter extends RecyclerDataAdapter {


    public ProjectListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder baseViewHolder, Object itemData, int position) {
        bindProject((ViewHolder) baseViewHolder, (ProjectItem)itemData, position);
    }

    protected void bindProject(ViewHolder holder, ProjectItem item, int position) {
        holder.projectName.setText(item.getName());
        String firstEmpName = item.getFirstEmpName();
        if (StringUtils2.isEmpty(firstEmpName)) {
            // With no first member name, the row shows the R.string.wu text instead of the member
            // summary.
            holder.projectMember.setText(R.string.wu);
        } else {
            // The format string receives the first member's name and the member count, which
            // ProjectItem keeps as a String.
            holder.projectMember.setText(StringResolver.getString(R.string.xx_gong_xx_ren, new Object[]{firstEmpName, item.getEmpListSize()}));
        }

        holder.projectDesc.setText(item.getDesc());

        // latestTime must be set, because its longValue is read here. The text is the time as
        // "yyyy-MM-dd HH:mm", two spaces, the updater's name, then the R.string.xiugailexiangmu
        // text.
        holder.latestWork.setText(DateUtils.formatTime(item.getLatestTime().longValue(),"yyyy-MM-dd HH:mm") +  "  " + item.getLastUpdaterName() + StringResolver.getString(R.string.xiugailexiangmu));
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_customer_detail_project_list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.project_name)
        TextView projectName;
        @BindView(R.id.project_member)
        TextView projectMember;
        @BindView(R.id.project_desc)
        TextView projectDesc;
        @BindView(R.id.latest_work)
        TextView latestWork;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
