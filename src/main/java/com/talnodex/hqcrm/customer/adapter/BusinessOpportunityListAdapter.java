/*
 * Lists ProjectInfo rows in a RecyclerView. The adapter is typed on ProjectInfo, so bindItem needs
 * only a holder cast. The holder's own bindProject fills all row content: name, sales stage with
 * strike styling, customer name, amount with its unit, and description.
 */
package com.talnodex.hqcrm.customer.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.ListContent;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.project.ui.util.StrikeHelper;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

public class BusinessOpportunityListAdapter extends RecyclerDataAdapter<ProjectInfo, RecyclerView.ViewHolder> implements ListContent<ProjectInfo> {

    public BusinessOpportunityListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder baseViewHolder, ProjectInfo itemData, int position) {
        // The holder cast assumes every holder came from createViewHolder here.
        bindProject((ViewHolder) baseViewHolder, itemData, position);
    }

    protected void bindProject(final ViewHolder holder, final ProjectInfo projectInfo, final int position) {
        // position is not used; each row's content depends only on its ProjectInfo.
        holder.bindProject(projectInfo);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.view_projectlist_item;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.constraintLayout)
        ConstraintLayout constraintLayout;
        @BindView(R.id.project_name)
        TextView projectName;
        @BindView(R.id.customer)
        TextView customer;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.moneytext)
        TextView moneytext;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.salestage)
        TextView salestage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindProject(ProjectInfo projectInfo) {
            projectName.setText(projectInfo.getName());

            // Status "2" overrides any sales stage: the stage view gets strike type 0 and the
            // R.string.xiangmuguanbi text passed through ProjectNameLabels.translate.
            if ("2".equals(projectInfo.getStatus())) {
                StrikeHelper.getInstance().applyStrike(salestage, 0);
                salestage.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmuguanbi)));
            } else {
                if(projectInfo.getSalesStage()!=null){
                    // The sales stage's type picks the strike style through StrikeHelper before
                    // its value is shown.
                    StrikeHelper.getInstance().applyStrike(salestage, projectInfo.getSalesStage().getType());
                    salestage.setText(projectInfo.getSalesStage().getValue());
                } else {
                    // Without a sales stage, the view shows empty text.
                    salestage.setText("");
                }
            }

            if (projectInfo.getCustomer() != null) {
                customer.setText(projectInfo.getCustomer().getName());
            } else {
                // Cleared so a recycled holder does not keep the previous row's customer.
                customer.setText("");
            }

            money.setText(projectInfo.getMoney());
            // The amount text is shown as given. isBigThanWan only chooses between the wanyuan and
            // yuan unit strings, which go in a separate view.
            if (projectInfo.isBigThanWan()) {
                moneytext.setText(StringResolver.getString(R.string.wanyuan));
            } else {
                moneytext.setText(StringResolver.getString(R.string.yuan));
            }

            desc.setText(projectInfo.getDescMsg());
        }

    }
}
