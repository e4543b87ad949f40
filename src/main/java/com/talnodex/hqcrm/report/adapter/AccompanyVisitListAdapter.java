/*
 * Shows a list of VisitSchedule rows, each inflated from item_accompanyvisit_list and filled with
 * the project name, the employee name and the accompany content. The base RecyclerDataAdapter
 * calls the overridden createViewHolder and bindItem with its generic holder type. These forward
 * to the typed newViewHolder and bindItem overloads, which build a ViewHolder whose fields
 * ButterKnife fills.
 */
package com.talnodex.hqcrm.report.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.report.model.VisitSchedule;

import com.talnodex.mgm.R;

public class AccompanyVisitListAdapter extends RecyclerDataAdapter<VisitSchedule, RecyclerView.ViewHolder> {
    protected ViewHolder newViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * Typed overload, reached only through the cast in the generic bindItem below; each of the
     * three values is passed to setText exactly as the row returns it.
     */
    protected void bindItem(ViewHolder holder, VisitSchedule dataRow, int position) {
        holder.tvProjectName.setText(dataRow.getProjectName());
        holder.tvAccompanyName.setText(dataRow.getEmployeeName());
        holder.tvAccompanyContent.setText(dataRow.getAccompanyContent());
    }

    @Override
    protected int getItemLayout(int virtualPosition) {
        // The layout does not depend on position, so virtualPosition is ignored.
        return R.layout.item_accompanyvisit_list;
    }

    public AccompanyVisitListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return newViewHolder(parent, itemView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, VisitSchedule dataRow, int position) {
        // The cast holds because createViewHolder only returns this ViewHolder type.
        bindItem((ViewHolder)holder, dataRow, position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_project_name)
        TextView tvProjectName;
        @BindView(R.id.tv_accompany_name)
        TextView tvAccompanyName;
        @BindView(R.id.tv_accompany_content)
        TextView tvAccompanyContent;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView; they stay null until this call, so
            // bindItem must never run on a holder built without it.
            ButterKnife.bind(this, itemView);
        }
    }
}
