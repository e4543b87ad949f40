/*
 * Shows a list of ProjectInfo rows on top of RecyclerDataAdapter, which inflates the layout named
 * by getItemLayout and asks createViewHolder for a holder for each row. bindItem fills in the
 * name, sales stage, customer, amount with its unit, and description. The showNote flag picks one
 * of two row styles: a visible note with the description and customer icons hidden, or the icons
 * shown with the note hidden. setShowNote only changes the flag, so rows already on screen keep
 * their style until they are bound again.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;

import com.talnodex.mgm.R;

public class ProjectListAdapter extends RecyclerDataAdapter<ProjectInfo, ProjectListAdapter.ProjectViewHolder> {

    /**
     * False by default, so rows show the icons and hide the note until setShowNote(true) is
     * called.
     */
    private boolean showNote=false;


    public ProjectListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ProjectListAdapter.ProjectViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ProjectListAdapter.ProjectViewHolder(itemView);
    }


    public void setShowNote(boolean show) {
        showNote = show;
    }


    @Override
    protected void bindItem(ProjectViewHolder holder, ProjectInfo projectInfo, int position) {
        // The fields below are read from the item fetched by position; only the note text uses the
        // projectInfo argument.
        ProjectInfo projectInfo1 = getItem(position);
        holder.project_name.setText(projectInfo1.getName());
        // A missing sales stage or customer writes an empty string, so a reused holder does not
        // keep the previous row's text.
        if (projectInfo1.getSalesStage() != null) {
            holder.salestage.setText(projectInfo1.getSalesStage().getValue());
        } else {
            holder.salestage.setText("");
        }
        if (projectInfo1.getCustomer() != null) {
            holder.customer.setText(projectInfo1.getCustomer().getName());
        } else {
            holder.customer.setText("");
        }
        holder.money.setText(projectInfo1.getMoney());
        // The unit label next to the amount depends on isBigThanWan: true selects the
        // R.string.wanyuan text and false selects R.string.yuan.
        if (projectInfo1.isBigThanWan()) {
            holder.moneytext.setText(StringResolver.getString(R.string.wanyuan));
        } else {
            holder.moneytext.setText(StringResolver.getString(R.string.yuan));
        }
        holder.desc.setText(projectInfo1.getDescMsg());
        // Both branches set the visibility of every view they toggle, because holders are reused
        // and a state left from another row would otherwise remain; in the else branch the note
        // keeps its old text but is hidden.
        if (showNote) {
            holder.note.setVisibility(View.VISIBLE);
            holder.note.setText(projectInfo.getNote());
            holder.descIcon.setVisibility(View.GONE);
            holder.customerIcon.setVisibility(View.GONE);
        } else {
            holder.descIcon.setVisibility(View.VISIBLE);
            holder.note.setVisibility(View.GONE);
            holder.customerIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.view_report_projectlist_item;
    }


    /**
     * Inner, non-static holder whose ten view fields stay null until ButterKnife.bind runs in its
     * constructor.
     */
    public class ProjectViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.project_name)
        TextView project_name;
        @BindView(R.id.salestage)
        TextView salestage;
        @BindView(R.id.customer)
        TextView customer;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.moneytext)
        TextView moneytext;
        @BindView(R.id.constraintLayout)
        ConstraintLayout constraintLayout;
        @BindView(R.id.note)
        TextView note;
        @BindView(R.id.desc_icon)
        ImageView descIcon;
        @BindView(R.id.customer_icon)
        ImageView customerIcon;

        public ProjectViewHolder(View itemView) {
            super(itemView);

            // This throws if the item layout lacks any of the bound ids.
            ButterKnife.bind(this, itemView);
        }

    }
}
