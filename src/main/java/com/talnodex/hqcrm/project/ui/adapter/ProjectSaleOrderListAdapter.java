/*
 * Lists ProjectSalesInfo records as rows of the activity_saleorderlist_item layout, each showing
 * the time and user, the sales stage, the contact period and a note. The label texts and the
 * contact-visibility flag are read once, when the adapter is created, from SettingsCache and
 * AuthorityManager, and are reused for every row. bindItem sets the labels and shows or hides the
 * contact label, line and value together. Where the stage or contact is null, it fills in empty
 * text.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.ProjectSalesInfo;
import com.talnodex.hqcrm.settings.cache.SettingsCache;

import com.talnodex.mgm.R;

public class ProjectSaleOrderListAdapter extends RecyclerDataAdapter<ProjectSalesInfo, ProjectSaleOrderListAdapter.SaleOrderVH> {
    /**
     * Field initializers run in declaration order before the constructor body, so settings exists
     * before the two label fields use it.
     */
    private SettingsCache settings = new SettingsCache();
    /**
     * Read once here; later changes to the funnel or contact period names are picked up only by a
     * new adapter.
     */
    private String salestageLabelText = settings.syncSalesFunnelName();
    private String contactLabelText = settings.syncContactPeriodsName();
    /**
     * Checked once, at construction, against the M_SALES_CONTACT permission; the field is
     * package-private.
     */
    boolean showContact = AuthorityManager.getInstance().hasPermission("M_SALES_CONTACT");

    public ProjectSaleOrderListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ProjectSaleOrderListAdapter.SaleOrderVH createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new SaleOrderVH(itemView);
    }

    @Override
    protected void bindItem(SaleOrderVH holder, ProjectSalesInfo item, int position) {
        // The labels are the same for every row but are written on each bind, since any holder may
        // be reused.
        holder.contactLabel.setText(contactLabelText);
        holder.salestageLabel.setText(salestageLabelText);
        // All three contact views switch together so they never show partly; both branches are
        // written because holders are reused.
        if (showContact) {
            holder.contactLabel.setVisibility(View.VISIBLE);
            holder.contactLine.setVisibility(View.VISIBLE);
            holder.contactValue.setVisibility(View.VISIBLE);
        } else {
            holder.contactLabel.setVisibility(View.GONE);
            holder.contactLine.setVisibility(View.GONE);
            holder.contactValue.setVisibility(View.GONE);
        }
        // Joins the time and the user name with a single space.
        holder.saleorderValue.setText(item.getTime() + " " + item.getUserName());
        // A null stage or contact gives empty text instead of leaving the previous row's value.
        holder.salestageValue.setText(item.getSalesStage() == null ? "" : item.getSalesStage().getValue());
        holder.contactValue.setText(item.getSalesContact() == null ? "" : item.getSalesContact().getValue());
        holder.saleorderContent.setText(item.getNote());
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.activity_saleorderlist_item;
    }

    /**
     * Non-static inner holder; its fields stay null until ButterKnife.bind runs in the
     * constructor.
     */
    class SaleOrderVH extends RecyclerView.ViewHolder {
        @BindView(R.id.saleorder_label)
        TextView saleorderLabel;
        @BindView(R.id.saleorder_value)
        TextView saleorderValue;
        @BindView(R.id.saleorder_line)
        View saleorderLine;
        @BindView(R.id.salestage_label)
        TextView salestageLabel;
        @BindView(R.id.salestage_value)
        TextView salestageValue;
        @BindView(R.id.salestage_line)
        View salestageLine;
        @BindView(R.id.contact_label)
        TextView contactLabel;
        @BindView(R.id.contact_value)
        TextView contactValue;
        @BindView(R.id.contact_line)
        View contactLine;
        @BindView(R.id.saleorder_content)
        TextView saleorderContent;
        @BindView(R.id.constraintLayout)
        ConstraintLayout constraintLayout;

        public SaleOrderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
