/*
 * Binds user entries to avatar-and-name rows, where the codes "+" and "-" mark add and remove
 * buttons rather than people. The root view of the row layout is itself the avatar widget.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.ui.EmpHeadAndNameUI;
import com.talnodex.visit.util.ImageLoader;

import com.talnodex.mgm.R;

public class HeadAndNameAdapter extends RecyclerDataAdapter<ProjectDetail.UserInfo2, HeadAndNameAdapter.HeadAndNameVH> {

    public HeadAndNameAdapter(Context context) {
        super(context);
    }

    @Override
    protected HeadAndNameVH createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new HeadAndNameVH(itemView);
    }

    @Override
    protected void bindItem(HeadAndNameVH holder, ProjectDetail.UserInfo2 item, int position) {
        // These marker rows clear the name because holders are recycled and would otherwise keep
        // the previous person's name.
        if ("+".equals(item.getCode())) {
            holder.headView.getHead_icon().setImageResource(R.drawable.add_normal);
            holder.headView.getHead_name().setText("");
        } else if ("-".equals(item.getCode())) {
            holder.headView.getHead_icon().setImageResource(R.drawable.lost_normal);
            holder.headView.getHead_name().setText("");
        } else {
            // Any other code is used as the key for loading the avatar image.
            ImageLoader.loadHead(item.getCode(), holder.headView.getHead_icon());
            holder.headView.getHead_name().setText(item.getName());
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_headandname;
    }

    public static class HeadAndNameVH extends RecyclerView.ViewHolder {
        public EmpHeadAndNameUI headView;

        public HeadAndNameVH(View itemView) {
            super(itemView);
            // The cast requires the item layout to have an EmpHeadAndNameUI as its root view.
            headView = (EmpHeadAndNameUI) itemView;
        }
    }
}
