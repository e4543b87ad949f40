/*
 * Fills the rows of a customer's project list. The base RecyclerDataAdapter takes the row layout
 * from getItemLayout, wraps each row view in a VH through createViewHolder, and passes each
 * ProjectItem with its holder to bindItem. VH's constructor binds its three TextViews through
 * ButterKnife, so they are set before bindItem runs.
 */
package com.talnodex.hqcrm.awaitsaleorder.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.ProjectItem;

import com.talnodex.mgm.R;

/**
 * Description :客户下的项目
 */
public class CustomerProjectListAdapter extends RecyclerDataAdapter<ProjectItem, CustomerProjectListAdapter.VH> {

    public CustomerProjectListAdapter(Context context) {
        super(context);
    }

    @Override
    protected VH createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new VH(convertView);
    }

    @Override
    protected void bindItem(VH holder, ProjectItem item, int position) {
        holder.projectname.setText(item.getProjectName());
        // The director is read without a null check, so every item needs one; a director named A
        // with 3 members shows "A | 3" followed by the R.string.ren text.
        holder.projectmembers.setText(item.getDirector().getName()+" | "
                +item.getProjectMemberNumber()+StringResolver.getString(R.string.ren));
        // "2".equals sends a null status to the else branch, where a missing sales stage shows as
        // an empty string.
        if("2".equals(item.getStatus())){
            holder.projectstage.setText(StringResolver.getString(R.string.xiangmuguanbi));
        }else{
            holder.projectstage.setText(item.getSalesStage()!=null ? item.getSalesStage().getValue() : "");
        }
    }

    public static class VH extends RecyclerView.ViewHolder{

       @BindView(R.id.projectname)
       TextView projectname;
       @BindView(R.id.projectmembers)
       TextView projectmembers;
       @BindView(R.id.projectstage)
       TextView projectstage;

       public VH(View itemView) {
           super(itemView);
           ButterKnife.bind(this, itemView);
       }
   }


    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_customercrmprojects;
    }
}
