/*
 * Shows a project's RecordPage2.WorkRecord entries as a vertical timeline. Each row shows a title,
 * with the creator's name put in front when one is known, plus a time text and, when the item asks
 * for it, a description. Dividers above and below the dot are hidden at the list's two ends, so
 * the line starts at the first entry and stops at the last.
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

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.RecordPage2;

import com.talnodex.mgm.R;

public class ProjectDetailHistoryAdapter extends RecyclerDataAdapter<RecordPage2.WorkRecord, ProjectDetailHistoryAdapter.VH> {


    public ProjectDetailHistoryAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected VH createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new VH(itemView);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_projecthistory;
    }

    @Override
    protected void bindItem(VH holder, RecordPage2.WorkRecord item, int position) {
        // When a creator name exists it is joined directly to the title with no separator, so name
        // "A" and title "B" show "AB"; with no creator or a null name only the title shows.
        if (item.getCreated() != null) {
            holder.tvContent.setText(item.getCreated().getName() == null ? item.getTitle() : item.getCreated().getName() + item.getTitle());
        } else {
            holder.tvContent.setText(item.getTitle());
        }
        holder.tvDate.setText(item.getTimeText());
        // Both dividers are reset to visible first, because a recycled holder may still carry the
        // hidden state from an end position.
        holder.dividerUp.setVisibility(View.VISIBLE);
        holder.dividerDown.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the divider's space, so the dot stays in the same place
        // on every row; a single-item list hides both dividers.
        if (position == 0) {
            holder.dividerUp.setVisibility(View.INVISIBLE);
        }
        if (position == getItemCount() - 1) {
            holder.dividerDown.setVisibility(View.INVISIBLE);
        }
        // The description follows a per-item flag; GONE removes its space entirely when it is off.
        if (item.isShowDetail()) {
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(item.getContent());
        } else {
            holder.tv_desc.setVisibility(View.GONE);
        }

    }


    /**
     * Views of one timeline row, filled by ButterKnife when the holder is built.
     */
    public static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.divider_up)
        View dividerUp;
        @BindView(R.id.iv_point)
        ImageView ivPoint;
        @BindView(R.id.divider_down)
        View dividerDown;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.tv_date)
        TextView tvDate;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
