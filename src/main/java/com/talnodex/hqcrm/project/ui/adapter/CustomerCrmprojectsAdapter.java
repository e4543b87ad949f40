/*
 * Lists project summaries as RecyclerView rows. The base adapter's createViewHolder and bindItem
 * hooks forward to createProjectViewHolder and bindProject, which fill a VH from a ProjectBrief.
 * The only adapter state is showArrow, fixed at construction.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.ProjectBrief;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

public class CustomerCrmprojectsAdapter extends RecyclerDataAdapter {

    /**
     * Defaults to true; only the two-argument constructor can turn the arrow off.
     */
    private boolean showArrow = true;

    public CustomerCrmprojectsAdapter(Context context) {
        super(context);
    }

    public CustomerCrmprojectsAdapter(Context context, boolean showArrow) {
        this(context);
        this.showArrow = showArrow;
    }

    protected VH createProjectViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new VH(itemView);
    }

    protected void bindProject(VH holder, ProjectBrief project, int position) {
        holder.projectname.setText(project.getProjectName());
        // The text is the director's name, the R.string.deng text, the member count and the
        // R.string.ren text, joined with no separators.
        holder.projectmembers.setText(project.getDirector().getName() + StringResolver.getString(R.string.deng) + project.getProjectMemberNumber() + StringResolver.getString(R.string.ren));
        // Status "2" replaces the sales stage with the translated R.string.xiangmuguanbi text.
        // Calling equals on the literal means a null status simply takes the else branch.
        if ("2".equals(project.getStatus())) {
            holder.projectstage.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmuguanbi)));
        } else {
            // A missing sales stage yields "", which also clears text left over from a recycled
            // row.
            holder.projectstage.setText(project.getSalesStage() != null ? project.getSalesStage().getValue() : "");
        }
        // The arrow's visibility is set from showArrow on every bind.
        holder.arrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createProjectViewHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object o, int position) {
        // The casts assume every item is a ProjectBrief and every holder is a VH.
        bindProject((VH) holder, (ProjectBrief) o, position);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_customercrmprojects;
    }

    public class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.projectname)
        TextView projectname;
        @BindView(R.id.projectmembers)
        TextView projectmembers;
        @BindView(R.id.projectstage)
        TextView projectstage;
        @BindView(R.id.project_item_arrow)
        ImageView arrow;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
