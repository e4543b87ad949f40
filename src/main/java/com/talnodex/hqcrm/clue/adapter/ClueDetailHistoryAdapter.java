/*
 * Shows the history records of a clue detail as a timeline of rows in a RecyclerView.
 * RecyclerDataAdapter takes the row layout and holder from getItemLayout and createViewHolder,
 * then calls bindItem. bindItem casts the holder and item and hands them to bindHistory, so every
 * item in the adapter's data must be a ClueDetail.ClueHistory. The showDesc flag, fixed at
 * construction, decides whether a record's title may appear as a description line.
 */
package com.talnodex.hqcrm.clue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.clue.entity.ClueDetail;

import com.talnodex.mgm.R;

public class ClueDetailHistoryAdapter extends RecyclerDataAdapter {

    /**
     * When false, the description line stays hidden even for records that have a title.
     */
    private final boolean showDesc;

    public ClueDetailHistoryAdapter(Context context, boolean showDesc) {
        super(context);
        this.showDesc = showDesc;
    }

    @Override
    protected int getItemLayout(int viewType) {
        // Every row uses this one layout, so viewType is ignored.
        return R.layout.adapter_projecthistory;
    }

    @Override
    protected VH createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new VH(itemView);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindHistory((VH) holder, (ClueDetail.ClueHistory) item, position);
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, which goes through the
     * ViewBinding class for VH.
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
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_desc)
        TextView tv_desc;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    protected void bindHistory(VH vh, ClueDetail.ClueHistory history, int position) {
        // A null name is left out. Any other name, including an empty one, is put directly
        // before the content.
        vh.tvContent.setText(history.getRecordData().getName() == null ? history.getRecordData().getContent()
                : history.getRecordData().getName() + history.getRecordData().getContent());
        // The date text comes from formatTime on the record, not from a formatter here.
        vh.tvDate.setText(history.getRecordData().formatTime());
        // Both dividers are reset to visible first because holders are recycled. A holder last
        // used for the first or last row would otherwise keep a hidden divider.
        vh.dividerUp.setVisibility(View.VISIBLE);
        vh.dividerDown.setVisibility(View.VISIBLE);
        // Row 0 hides the line above its dot and the last row hides the line below. With 5 items,
        // row 0 loses the upper line and row 4 the lower one. A single item loses both.
        if (position == 0) {
            vh.dividerUp.setVisibility(View.INVISIBLE);
        }
        if (position == getItemCount() - 1) {
            vh.dividerDown.setVisibility(View.INVISIBLE);
        }

        // The title shows only when it is non-empty and showDesc is true. Otherwise the view is
        // GONE and takes no space in the row.
        if (!TextUtils.isEmpty(history.getRecordData().getTitle()) && showDesc) {
            vh.tv_desc.setVisibility(View.VISIBLE);
            vh.tv_desc.setText(history.getRecordData().getTitle());
        } else {
            vh.tv_desc.setVisibility(View.GONE);
        }
    }

}
