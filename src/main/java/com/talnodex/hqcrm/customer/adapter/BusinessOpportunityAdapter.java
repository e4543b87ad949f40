/*
 * Shows ProjectBrief rows in a RecyclerView: name, director, latest work record, sales stage or
 * (for status "2") a translated label, and formatted receipts. bindItem casts the holder and the
 * item and passes them to bindProject. bindProject also shows the top line only on the first row,
 * sets the bottom line's indent by position, and wires a click that opens ProjectDetailActivity
 * for that project.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.common.format.MoneyFormatter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.DensityUtil;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 客户详情-商机adapter
 */

public class BusinessOpportunityAdapter extends RecyclerDataAdapter {

    public BusinessOpportunityAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder baseViewHolder, Object itemData, int position) {
        // The casts assume each data item is a ProjectBrief and each holder came from
        // createViewHolder.
        bindProject((ViewHolder) baseViewHolder, (ProjectBrief) itemData, position);
    }

    protected void bindProject(final ViewHolder holder, final ProjectBrief project, final int position) {
        holder.projectname.setText(project.getProjectName());
        ProjectDetail.UserInfo2 director = project.getDirector();
        if (director != null) {
            holder.project_director.setText(director.getName());
        } else {
            // Cleared rather than left alone, because a recycled holder would still show the
            // previous row's director.
            holder.project_director.setText("");
        }

        holder.work_record.setText(project.getWorkRecordContent());
        holder.receipts_value.setText(formatReceipts(project));

        // Status "2" replaces the sales stage with the R.string.xiangmuguanbi text passed through
        // ProjectNameLabels.translate.
        if ("2".equals(project.getStatus())) {
            holder.projectstage.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmuguanbi)));
        } else {
            String salestage = project.getSalesStage() != null ? project.getSalesStage().getLabel() : "";
            holder.projectstage.setText(salestage);
        }


        // INVISIBLE rather than GONE, so rows after the first keep the line's space in their
        // layout.
        holder.line_top.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.line_bottom.getLayoutParams();
        // The last row's bottom line runs to the left edge. Every other row indents it by 15dp,
        // converted to pixels for this context.
        if (isLastItem(position)) {
            layoutParams.leftMargin =  0;
        } else {
            layoutParams.leftMargin = DensityUtil.dp2px(context, 15.f);
        }

        // A new listener is set on every bind, so a recycled holder opens the project of its
        // current row, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to VdsAgent before the detail screen is opened.
                VdsAgent.onClick(this, v);
                openProjectDetail(project);
            }
        });
    }

    private void openProjectDetail(ProjectBrief project) {
        Intent intent = new Intent(context, ProjectDetailActivity.class);
        // The detail screen receives only the project id, under the key "PARAM_PROJECTID".
        intent.putExtra("PARAM_PROJECTID", project.getProjectId());
        context.startActivity(intent);
    }

    /**
     * Amounts of 10000 or more are shown in ten thousands with the wanyuan unit.
     * Smaller amounts get two decimals, e.g. "1234.5" becomes "1234.50" plus the yuan unit.
     */
    private String formatReceipts(ProjectBrief project) {
        String projectMoney;
        try {
            String receiptsValue = project.getReceiptsValue();
            // new BigDecimal throws NullPointerException for a null value and
            // NumberFormatException for text that is not a number. The catch below turns both into
            // "0.00" plus the yuan string.
            BigDecimal money = new BigDecimal(receiptsValue);
            BigDecimal b = new BigDecimal(10000);
            // compareTo returns -1 only when money is smaller, so exactly 10000 takes the
            // large-amount branch.
            if (money.compareTo(b) != -1) {// money >= 10000 时以万元显示
                projectMoney = MoneyFormatter.formatLargeAmount(receiptsValue) + StringResolver.getString(R.string.wanyuan);
            } else {
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                // DecimalFormat rounds half-even by default, so "12.345" becomes "12.34", "12.355"
                // becomes "12.36", and "-3" becomes "-3.00".
                String format = df.format(money);
                projectMoney = format + StringResolver.getString(R.string.yuan);
            }
        } catch (Exception e) {
            projectMoney = "0.00" + StringResolver.getString(R.string.yuan);
        }
        return projectMoney;
    }

    private boolean isLastItem(int position) {
        // With 5 rows, only position 4 counts as last.
        return getItemCount() - 1 == position;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_customer_b_o;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.projectname)
        TextView projectname;
        @BindView(R.id.project_director)
        TextView project_director;
        @BindView(R.id.work_record)
        TextView work_record;
        @BindView(R.id.projectstage)
        TextView projectstage;
        @BindView(R.id.receipts_value)
        TextView receipts_value;
        @BindView(R.id.line_top)
        View line_top;
        @BindView(R.id.line_bottom)
        View line_bottom;


        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields from itemView once per holder, so
            // bindProject can use them directly.
            ButterKnife.bind(this, itemView);
        }
    }
}
