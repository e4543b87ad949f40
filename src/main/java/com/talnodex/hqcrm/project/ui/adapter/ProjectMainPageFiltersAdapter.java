/*
 * Lists FilterItem entries as rows of the adapter_projectfilters_item layout; each entry carries a
 * code, a display name and a count. RecyclerDataAdapter asks createViewHolder for one VH per row
 * and then calls bindItem, which sets only the row's name text. The code and count travel with the
 * item for callers to read, but they are not shown here.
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

import com.talnodex.common.adapter.RecyclerDataAdapter;

import com.talnodex.mgm.R;

public class ProjectMainPageFiltersAdapter extends RecyclerDataAdapter<ProjectMainPageFiltersAdapter.FilterItem, ProjectMainPageFiltersAdapter.VH> {

    public ProjectMainPageFiltersAdapter(Context context) {
        super(context);
    }

    @Override
    protected ProjectMainPageFiltersAdapter.VH createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ProjectMainPageFiltersAdapter.VH(itemView);
    }

    @Override
    protected void bindItem(ProjectMainPageFiltersAdapter.VH holder, ProjectMainPageFiltersAdapter.FilterItem item, int position) {
        holder.tvName.setText(item.getName());
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.adapter_projectfilters_item;
    }

    /**
     * Static holder, so it keeps no reference to the adapter; constraintLayout is bound here but
     * bindItem does not use it.
     */
    public static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.constraintLayout)
        ConstraintLayout constraintLayout;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Value holder with no setters: the three-argument constructor fixes all fields, and the
     * no-argument one leaves code and name null and count at 0.
     */
    public static class FilterItem {
        private String code;
        private String name;
        private int count;

        public FilterItem() {
        }

        public FilterItem(String code, String name, int count) {
            this.code = code;
            this.name = name;
            this.count = count;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getCount() {
            return count;
        }
    }
}
